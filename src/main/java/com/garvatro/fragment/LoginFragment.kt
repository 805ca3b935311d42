/*
 * Drives the email login screen: it fades in the content, wires links and buttons, and sends user
 * actions to a view model whose state it observes. Email edits go through EmailFieldWatcher to the
 * view model, which answers with EmailValid states that set or clear the input error. Proceed
 * checks the email locally and needs a stored checkout project id before it shows a progress
 * dialog and sends ValidateUser. A success or error state hides the dialog and shows a toast, and
 * success also navigates to OTP verification with the typed email. showProgress must run before
 * hideProgress can dismiss anything.
 */
package com.garvatro.fragment

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.transition.TransitionManager
import com.garvatro.R
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.isValidEmail
import com.garvatro.common.extension.makeLinks
import com.garvatro.common.extension.toast
import com.garvatro.dialog.ProgressDialog
import com.garvatro.prefs.Prefs
import com.garvatro.viewmodel.LoginViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.transition.MaterialFadeThrough

class LoginFragment : BaseFragment() {

    /**
     * The view model is created on first access and scoped to this fragment, so EmailFieldWatcher
     * and the observer share one instance. It must not be touched before the fragment is attached.
     */
    internal val viewModel by lazy {
        ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }
    /**
     * Holds the dialog from the latest showProgress call and stays null until Proceed first passes
     * its checks.
     */
    private var progressDialog: ProgressDialog? = null

    override fun layoutResourceId() = R.layout.fragment_login

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        // Posting waits for the container to be laid out before starting the one-second
        // fade-through on the main layout, so the switch to VISIBLE is animated rather than
        // immediate.
        requireView().findViewById<ConstraintLayout>(R.id.constrainView).post {
            TransitionManager.beginDelayedTransition(
                requireView().findViewById<ConstraintLayout>(
                    R.id.constrainMain
                ),
                MaterialFadeThrough().apply { duration = 1000 }
            )
            requireView().findViewById<ConstraintLayout>(R.id.constrainView).visibility =
                View.VISIBLE
        }
        configureViewEvent()
    }

    private fun configureViewEvent() {

        // Both link listeners open the same content destination and differ only in the Title
        // argument.
        val termsClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = bundleOf("Title" to "Terms & Conditions")
                navController.navigate(
                    R.id.action_loginFragment_to_contentFragment,
                    bundle
                )

            }
        }
        val privacyClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = bundleOf("Title" to "Privacy Policy")
                navController.navigate(
                    R.id.action_loginFragment_to_contentFragment,
                    bundle
                )
            }
        }
        val textView: TextView = requireView().findViewById(R.id.textViewTerms)
        textView.makeLinks(
            Pair("Terms & Conditions", termsClickListener),
            Pair("Privacy Policy", privacyClickListener)
        )

        val text = requireContext().getString(R.string.dont_have_account)
        val spannableString = SpannableString(text)
        // The span indexes are fixed: bold covers characters 25 to 29 and the accent colour covers
        // 23 to 29, with the end exclusive. The string resource must be at least 30 characters
        // long, or setSpan throws.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 25, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Context.getColor exists from API 23; older versions use the Resources call, which
        // applies no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spannableString.setSpan(
                ForegroundColorSpan(requireContext().getColor(R.color.colorAccent)),
                23,
                30,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            spannableString.setSpan(
                ForegroundColorSpan(
                    requireContext().resources.getColor(
                        R.color.colorAccent
                    )
                ),
                23,
                30,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        requireView().findViewById<TextView>(R.id.textViewSignUp).text = spannableString
        requireView().findViewById<TextView>(R.id.textViewSignUp).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // This pops the back stack instead of navigating forward to a new destination.
                navController.popBackStack()
            }
        })

        val editText =
            requireView().findViewById<TextInputEditText>(R.id.editTextEmail)
        // Each keystroke becomes an EmailFieldChanged event, and bindViewModel handles the
        // EmailValid state that comes back.
        editText.addTextChangedListener(EmailFieldWatcher(editText, this))

        requireView().findViewById<TextView>(R.id.textViewProceed).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {


                // The email is checked again on tap, so an invalid address shows the error without
                // reaching the view model.
                if (!requireView().findViewById<TextInputEditText>(
                        R.id.editTextEmail
                    ).text.toString().isValidEmail()
                ) {
                    requireView().findViewById<TextInputLayout>(R.id.textInputEmail).error =
                        "Enter valid email address"
                } else {
                    // An empty or null stored project id stops validation with only a toast; no
                    // progress dialog appears in that case.
                    val projectId =
                        Prefs(requireContext()).checkOutProjectId

                    if (TextUtils.isEmpty(projectId)) {
                        requireContext().toast(
                            "Please Restart your application. some issue has been occurred"
                        )

                    } else {
                        // The dialog is shown before the event is sent so that the success or
                        // error state can dismiss it.
                        showProgress()
                        viewModel.onEventReceived(LoginViewModel.Event.ValidateUser)
                    }

                }
            }
        })


    }

    private fun bindViewModel() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // requireView inside the callback refers to a live view.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is LoginViewModel.State.EmailValid -> {
                    if (!state.valid) {
                        requireView().findViewById<TextInputLayout>(R.id.textInputEmail).error =
                            "Enter valid email address"
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.textInputEmail).error = null
                    }
                }

                is LoginViewModel.State.UserSuccessData -> {
                    hideProgress()
                    requireContext().toast(state.message, Toast.LENGTH_SHORT)
                    // Only the email is known at this point, so the other values are blank strings
                    // and IsRegister is false.
                    val bundle = bundleOf(
                        "Email" to requireView().findViewById<TextInputEditText>(
                            R.id.editTextEmail
                        ).text.toString(),
                        "UserName" to "",
                        "MobileNo" to "",
                        "CountryCode" to "",
                        "IsRegister" to false
                    )
                    val currentDestination = navController.currentDestination
                    // Navigation throws if the action is not defined for the current destination.
                    // Navigating only while still on the login destination keeps a repeated
                    // success state, such as one redelivered to a recreated view, from crashing.
                    if (currentDestination != null && currentDestination.id == R.id.loginFragment) {
                        navController.navigate(
                            R.id.action_loginFragment_to_verifyOTPFragment,
                            bundle
                        )
                    }
                }

                is LoginViewModel.State.UserErrorData -> {
                    hideProgress()
                    requireContext().toast(state.errorMessage, Toast.LENGTH_SHORT)
                }

                else -> {}
            }
        })
    }

    private fun showProgress() {
        // Each call builds a new dialog and replaces the stored reference.
        progressDialog = ProgressDialog(
            requireContext()
        )
        progressDialog?.show()
    }

    private fun hideProgress() {
        // Only a dialog that exists and is showing gets dismissed; calling this before
        // showProgress does nothing.
        if (progressDialog != null) {
            if (progressDialog?.isShowing!!) {
                progressDialog?.dismiss()
            }
        }
    }

}
