/*
 * Small helpers that screens call for views, dialogs, permissions, the advertising id and text.
 * The two progress helpers share the file-level progressDialog: showProgress replaces any dialog
 * already showing, and hideProgress dismisses it and forgets it. So at most one is on screen at a
 * time, and calling hideProgress when none is showing does nothing.
 */
package com.garvatro.common.extension

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.garvatro.dialog.ProgressDialog
import com.garvatro.listeners.AdvertiseIdListener
import com.garvatro.listeners.AlertDialogListener
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.material.snackbar.Snackbar

/**
 * With attachToRoot false, the parent only supplies the layout params; the caller, such as a
 * RecyclerView adapter, adds the view itself.
 */
infix fun ViewGroup.inflate(@LayoutRes layout: Int): View =
    LayoutInflater.from(context).inflate(layout, this, false)

/**
 * Shows a two-button alert; an empty [negative] leaves a single button. The listener hears true for
 * the positive button and false for the negative one.
 */
fun alertDialog(
    context: Context, title: String, message: String, positive: String, negative: String,
    listener: AlertDialogListener
) {
    val builder = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(positive) { _, _ -> listener.alertDialog(true) }
    if (negative.isNotEmpty())
        builder.setNegativeButton(negative) { _, _ -> listener.alertDialog(false) }
    builder.show()
}

fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(this, message, duration).show()

fun Context.showSnackBar(view: View, message: String) =
    Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()

// The one progress dialog on screen: shown and hidden from different callbacks.
private var progressDialog: ProgressDialog? = null

fun Context.showProgress() {
    // Dismissing first keeps a second showProgress call from leaving the earlier dialog on screen
    // with nothing left to dismiss it.
    progressDialog?.dismiss()
    progressDialog = ProgressDialog(this).apply { show() }
}

fun hideProgress(context: Context) {
    // Only the shared dialog is touched, so any context can be passed, and a call when nothing is
    // showing does nothing.
    progressDialog?.dismiss()
    progressDialog = null
}

fun Context.callPhoneNumber(number: String) =
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))

fun Context.isLocationPermissionGranted(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

/**
 * Asks for the location permission; the answer reaches onRequestPermissionsResult with
 * [requestCode]. [block] runs at once when it is already granted.
 */
fun Activity.requestLocationPermission(requestCode: Int, block: () -> Unit = {}) {
    if (isLocationPermissionGranted()) block()
    else ActivityCompat.requestPermissions(
        this,
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        requestCode
    )
}

fun dismissKeyboard(context: Context, view: View) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

fun getWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

/**
 * Hands the advertising id to [listener] on the main thread; null where Google Play services
 * can't give one.
 */
fun determineAdvertisingInfo(context: Context, listener: AdvertiseIdListener) {
    // The thread holds the application context rather than the caller's, so an activity passed in
    // is not kept alive while the lookup runs.
    val appContext = context.applicationContext
    // getAdvertisingIdInfo blocks and must not run on the main thread, so a plain background
    // thread does the lookup.
    Thread {
        val id = try {
            AdvertisingIdClient.getAdvertisingIdInfo(appContext).id
        } catch (e: Exception) {
            null
        }
        // Posting to the main looper lets the listener update views directly.
        Handler(Looper.getMainLooper()).post { listener.getAdvertiseId(id) }
    }.start()
}

/**
 * An empty string is rejected before the pattern runs.
 */
fun String.isValidEmail(): Boolean = isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Makes each given part of the text clickable.
 */
fun TextView.makeLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannable = SpannableString(text)
    for ((part, listener) in links) {
        // Only the first occurrence of each part becomes a link, and a part not found in the text
        // is skipped. Example: for "Terms and Terms" with the part "Terms", only characters 0 to 5
        // become a link.
        val start = text.indexOf(part)
        if (start < 0) continue
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onClick(widget)
        }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Without LinkMovementMethod, taps on a ClickableSpan would never reach onClick.
    movementMethod = LinkMovementMethod.getInstance()
    // The spannable copy must be set back as the text, or the spans would not show.
    setText(spannable, TextView.BufferType.SPANNABLE)
}
