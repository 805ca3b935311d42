/*
 * Runs the sign-up screen: it limits and validates the name, email and mobile fields, styles the
 * terms and login links, and lets the user pick a dialling code. Each edit is forwarded to
 * UserViewModel as a field-changed event, and the states it emits set or clear the matching field
 * errors. Tapping proceed checks the fields locally, then sends ValidateUser while a progress
 * dialog shows. A success state carries the entered details and the chosen code to the OTP screen.
 * The dialling code is kept in countryCode and drives the mobile field's length limit.
 */
package com.garvatro.fragment

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garvatro.R
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.isValidEmail
import com.garvatro.common.extension.makeLinks
import com.garvatro.common.extension.toast
import com.garvatro.dialog.CountryCodeDialog
import com.garvatro.dialog.ProgressDialog
import com.garvatro.prefs.Prefs
import com.garvatro.viewmodel.UserViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class RegisterFragment : BaseFragment() {
    /**
     * Scoped to this fragment through ViewModelProviders, so the same instance survives
     * configuration changes; it is created lazily on first use in onViewCreated.
     */
    internal val viewModel by lazy { ViewModelProviders.of(this).get(UserViewModel::class.java) }
    /**
     * Replaced by each showProgress call and dismissed by hideProgress when an error or success
     * state arrives.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Default dialling code; it pairs with the initial 9-digit limit set in configureViewEvent and
     * is sent as "CountryCode" on success.
     */
    private var countryCode: String = "+971"


    override fun layoutResourceId(): Int = R.layout.fragment_register


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData hands its newest value to an observer when it registers, so a state the view
        // model sets in reply to ViewCreated still reaches the observer added in bindViewModel.
        viewModel.onEventReceived(UserViewModel.Event.ViewCreated)
        bindViewModel()
        configureViewEvent()
    }


    private fun configureViewEvent() {

        // Matches the default "+971" code; showCountryCodeDialog resets the limit when another
        // code is picked.
        setMaxLength(9)

        // Each pair ties a phrase in the terms text to a handler; both open the same content
        // destination and differ only by the "Title" argument.
        requireView().findViewById<TextView>(R.id.textViewTerms).makeLinks(
            Pair("Terms & Conditions", View.OnClickListener {
                val bundle = bundleOf("Title" to "Terms & Conditions")
                navController.navigate(R.id.action_registerFragment_to_contentFragment, bundle)
            }),
            Pair("Privacy Policy", View.OnClickListener {
                val bundle = bundleOf("Title" to "Privacy Policy")
                navController.navigate(R.id.action_registerFragment_to_contentFragment, bundle)
            })
        )
        val loginText = requireContext().getString(R.string.already_account)
        val text = SpannableString(loginText)
        // Characters 25..30 of the text hold the login link
        text.setSpan(StyleSpan(Typeface.BOLD), 25, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Context.getColor exists only from API 23, so older devices go through the Resources
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val span = ForegroundColorSpan(requireContext().getColor(R.color.colorAccent))
            text.setSpan(span, 25, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        } else {
            val span = ForegroundColorSpan(requireContext().resources.getColor(R.color.colorAccent))
            text.setSpan(span, 25, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        requireView().findViewById<TextView>(R.id.textViewAlreadyAccount).text = text
        // Checks run in the order name, email, mobile and stop at the first failure, so only one
        // error is set per tap; e.g. an empty name with a bad email shows only the name error.
        requireView().findViewById<TextView>(R.id.textViewProceed).setOnClickListener {
            val len = requireView().findViewById<TextInputEditText>(R.id.editTextName).text.toString().length
            if (len == 0) {
                requireView().findViewById<TextInputLayout>(R.id.textInputName).error = "Enter your username"
                return@setOnClickListener
            }
           if (!requireView().findViewById<TextInputEditText>(R.id.editTextEmail).text.toString().isValidEmail()) {
                requireView().findViewById<TextInputLayout>(R.id.textInputEmail).error = "Enter valid email address"
                return@setOnClickListener
            }
         else  if (requireView().findViewById<TextInputEditText>(R.id.editTextMobile).text.toString().length == 0) {
                requireView().findViewById<TextInputLayout>(R.id.textInputMobile).error =
                    "Enter your mobile number"
                return@setOnClickListener
            }
                else{
                // Registration needs a stored project id; when it is missing, the request is not
                // sent and no progress dialog appears.
                if (Prefs(requireContext()).checkOutProjectId.isNullOrEmpty()) {
                    requireContext().toast("Please Restart your application. some issue has been occurred")
                } else {
                    // The dialog stays up until bindViewModel sees UserErrorData or
                    // UserSuccessData.
                    showProgress()
                    viewModel.onEventReceived(UserViewModel.Event.ValidateUser)
                }
            }

        }
        requireView().findViewById<TextView>(R.id.textViewAlreadyAccount).setOnClickListener {
            navController.navigate(R.id.action_registerFragment_to_loginFragment)
        }
        requireView().findViewById<TextInputEditText>(R.id.editTextCountryCode).setOnClickListener {
            showCountryCodeDialog()
        }



        // Each edit sends the whole current text; the view model answers with EmailValid,
        // UserNameValid or MobileNoValid, which bindViewModel turns into field errors.
        requireView().findViewById<TextInputEditText>(R.id.editTextEmail).doAfterTextChanged {
            viewModel.onEventReceived(UserViewModel.Event.EmailFieldChanged(it.toString()))
        }

        requireView().findViewById<TextInputEditText>(R.id.editTextName).doAfterTextChanged {
            viewModel.onEventReceived(UserViewModel.Event.UserNameFieldChanged(it.toString()))
        }

        requireView().findViewById<TextInputEditText>(R.id.editTextMobile).doAfterTextChanged {
            viewModel.onEventReceived(UserViewModel.Event.MobileFieldChanged(it.toString()))
        }




    }

    private fun showCountryCodeDialog() {
        val dialog = CountryCodeDialog(requireContext())
        dialog.show()
        // Runs after the user picks an entry: it stores the code for the OTP bundle, shows it in
        // the field and resets the mobile limit, e.g. "+968" gives 8 digits and any code not
        // listed gives 10.
        dialog.onClickListener = {
            countryCode = it?.dialling_code!!
            requireView().findViewById<TextInputEditText>(R.id.editTextCountryCode).setText(it.dialling_code)
            // Mobile number length depends on the selected dialling code
            when (it.dialling_code) {
                "+971" -> {
                    setMaxLength(9)
                }
                "+968" -> {
                    setMaxLength(8)
                }
                "+974" -> {
                    setMaxLength(8)
                }
                "+973" -> {
                    setMaxLength(9)
                }
                "+91" -> {
                    setMaxLength(10)
                }
                else -> {
                    setMaxLength(10)
                }

            }
        }
    }

    private fun setMaxLength(length: Int) {
        // The field's filters are replaced by this one-element array, so any earlier filter,
        // including a previous length limit, is dropped rather than stacked.
        val FilterArray = arrayOfNulls<InputFilter>(1)

        FilterArray[0] = InputFilter.LengthFilter(length)
        requireView().findViewById<TextInputEditText>(R.id.editTextMobile).filters = FilterArray

    }

    private fun bindViewModel() {
        // Observing with viewLifecycleOwner ties the subscription to the view, so it stops when
        // the view is destroyed and a recreated view registers afresh.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                is UserViewModel.State.KeyErrorData -> {
                    requireContext().toast(it.errorMessage, Toast.LENGTH_SHORT)

                }
                is UserViewModel.State.UserErrorData -> {
                    hideProgress()
                    requireContext().toast(it.errorMessage, Toast.LENGTH_SHORT)
                }
                is UserViewModel.State.UserSuccessData -> {
                    hideProgress()
                    requireContext().toast(it.message, Toast.LENGTH_SHORT)

                    // Fields are read when the success state arrives, so the OTP screen gets
                    // whatever text they hold at that moment.
                    val email = requireView().findViewById<TextInputEditText>(R.id.editTextEmail)
                    val userName = requireView().findViewById<TextInputEditText>(R.id.editTextName)
                    val mobileNo = requireView().findViewById<TextInputEditText>(R.id.editTextMobile)
                    val bundle = bundleOf(
                        "Email" to email.text.toString(),
                        "UserName" to userName.text.toString(),
                        "MobileNo" to mobileNo.text.toString(),
                        "CountryCode" to countryCode,
                        "IsRegister" to true
                    )
                    // Navigating only while the register screen is current keeps a repeated or
                    // late success state from calling navigate from another destination.
                    if (navController.currentDestination?.id == R.id.registerFragment) {
                        navController.navigate(R.id.verifyOTPFragment, bundle)
                    }

                }
                is UserViewModel.State.EmailValid -> {
                    if (!it.valid) {
                        requireView().findViewById<TextInputLayout>(R.id.textInputEmail).error = "Enter valid email address"
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.textInputEmail).error = null
                        // Clearing the text alone keeps the error area; disabling errors collapses
                        // that space. The name and mobile branches follow the same pattern.
                        requireView().findViewById<TextInputLayout>(R.id.textInputEmail).isErrorEnabled = false
                    }
                }
                is UserViewModel.State.UserNameValid -> {
                    if (!it.valid) {
                        requireView().findViewById<TextInputLayout>(R.id.textInputName).error = "Enter your username"
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.textInputName).error = null
                        requireView().findViewById<TextInputLayout>(R.id.textInputName).isErrorEnabled = false
                    }
                }
                is UserViewModel.State.MobileNoValid -> {
                    if (!it.valid) {
                        requireView().findViewById<TextInputLayout>(R.id.textInputMobile).error =
                            "Enter your mobile number"
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.textInputMobile).error = null
                        requireView().findViewById<TextInputLayout>(R.id.textInputMobile).isErrorEnabled = false
                    }
                }
                else -> {}
            }
        })
    }

    private fun showProgress() {
        this.progressDialog = ProgressDialog(requireContext())
        progressDialog?.show()
    }

    private fun hideProgress() {
        // Does nothing when no dialog was created or it is already closed, so a repeated result
        // state has no further effect.
        if (this.progressDialog != null) {
            if (progressDialog!!.isShowing) {
                this.progressDialog?.dismiss()

            }
        }
    }
}
