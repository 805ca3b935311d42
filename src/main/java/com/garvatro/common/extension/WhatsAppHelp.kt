/*
 * Opens a WhatsApp support chat, or the store page for WhatsApp when it is not installed,
 * launching both from the application instance. helpOnWhatsApp reads the current hour in the Dubai
 * time zone and does nothing from 22:00 onward. Otherwise it asks checkWhatsAppInstalled, which
 * probes the package manager, and picks either the send intent or the store link.
 */
package com.garvatro.common.extension

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.PhoneNumberUtils
import com.garvatro.app.CheckoutApp
import java.util.Calendar
import java.util.TimeZone

object WhatsAppHelp {

    fun helpOnWhatsApp() {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("Asia/Dubai")
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        // Hours 0 to 21 pass; for example, 21:59 Dubai time proceeds and 22:00 returns with
        // nothing launched.
        if (currentHour < 22) {
            if (checkWhatsAppInstalled("com.whatsapp")) {
                val sendMessageText = "Hi, I need help with the Kite app."
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.putExtra(
                    "jid",
                    PhoneNumberUtils.stripSeparators("910000000000") + "@s.whatsapp.net"
                )
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, sendMessageText)
                sendIntent.setPackage("com.whatsapp")
                // Started from the application context, not an Activity, so it needs a new task.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                CheckoutApp.instance.startActivity(sendIntent)
            } else {
                // If no app handles market: URIs, startActivity throws ActivityNotFoundException
                // back to the caller.
                val uri = Uri.parse("market://details?id=com.whatsapp")
                CheckoutApp.instance
                    .startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    private fun checkWhatsAppInstalled(packageName: String): Boolean {
        // Checks WhatsApp installation via its package name
        try {
            CheckoutApp.instance.packageManager
                .getPackageInfo(
                    packageName, PackageManager.GET_ACTIVITIES
                )
            // Reaching this line means the package exists; a missing package throws
            // NameNotFoundException and falls through to false.
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return false
    }
}
