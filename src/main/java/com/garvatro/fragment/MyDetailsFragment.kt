/*
 * Shows and edits the signed-in user's profile through UserViewModel events and states. When the
 * view is created, the fragment starts observing state, requests the profile, and then wires up
 * its listeners. Edits to the name and mobile fields are forwarded to the view model as they
 * happen. Proceed checks the fields and sends an UpdateUserProfile event. Profile results fill the
 * binding and copy name, email and full mobile number into Prefs. countryCode is shared between
 * the loaded profile, the country picker and the update request.
 */
package com.garvatro.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garvatro.R
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.toast
import com.garvatro.databinding.FragmentMyDetailsBinding
import com.garvatro.dialog.CountryCodeDialog
import com.garvatro.dialog.ProgressDialog
import com.garvatro.prefs.Prefs
import com.garvatro.viewmodel.UserViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class MyDetailsFragment : BaseFragment() {
    /**
     * Set in onCreateView and given the loaded profile as its model, so the layout's fields are
     * filled through data binding rather than by hand.
     */
    private var userDataBinding: FragmentMyDetailsBinding? = null

    /**
     * Holds only the most recently created dialog; each showProgress replaces it, so hideProgress
     * can dismiss just that one.
     */
    private var progressDialog: ProgressDialog? = null

    override fun layoutResourceId(): Int {
        return R.layout.fragment_my_details
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        userDataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_my_details,
            container,
            false
        )
        return userDataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before the request, and the request is sent on every view
        // creation, so coming back to this screen reloads the profile.
        bindViewModel()
        viewModel.onEventReceived(UserViewModel.Event.GetUserProfile)
        configureViewEvent()
    }

    private fun configureViewEvent() {
        requireView().findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            navController.popBackStack()
        }
        // afterTextChanged also fires when data binding fills the field, so the view model
        // receives the loaded name as well as user edits.
        requireView().findViewById<TextInputEditText>(R.id.editTextName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onEventReceived(UserViewModel.Event.UserNameFieldChanged(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        requireView().findViewById<TextInputEditText>(R.id.editTextMobile)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.onEventReceived(UserViewModel.Event.MobileFieldChanged(s.toString()))
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

        requireView().findViewById<TextInputEditText>(R.id.editTextCountryCode)
            .setOnClickListener {
                showCountryCodeDialog()
            }

        // Only one error is set per tap, with the name checked before the mobile number; email and
        // country code are sent without any check.
        requireView().findViewById<TextView>(R.id.textViewProceed).setOnClickListener {
            if (requireView().findViewById<TextInputEditText>(R.id.editTextName).text.toString()
                    .isEmpty()
            ) {
                requireView().findViewById<TextInputLayout>(R.id.textInputName).error =
                    "Enter your username"
            } else if (requireView().findViewById<TextInputEditText>(R.id.editTextMobile).text.toString()
                    .isEmpty()
            ) {
                requireView().findViewById<TextInputLayout>(R.id.textInputMobile).error =
                    "Enter your mobile number"
            } else {
                // The dialog is dismissed only when an update success or update error state
                // arrives.
                showProgress()
                viewModel.onEventReceived(
                    UserViewModel.Event.UpdateUserProfile(
                        requireView().findViewById<TextInputEditText>(R.id.editTextName).text.toString(),
                        requireView().findViewById<TextInputEditText>(R.id.editTextEmail).text.toString(),
                        countryCode,
                        requireView().findViewById<TextInputEditText>(R.id.editTextMobile).text.toString()
                    )
                )
            }
        }
    }

    private fun showCountryCodeDialog() {
        val countryCodeDialog = CountryCodeDialog(requireContext())
        countryCodeDialog.show()
        // The listener is set after show() and receives the chosen entry. Its dialling code is
        // stored for the next update, shown in the field, and used to pick the mobile length:
        // "+968" gives 8 digits, "+971" gives 9, and any unlisted code falls back to 10.
        countryCodeDialog.onClickListener = {
            countryCode = it?.dialling_code!!
            requireView().findViewById<TextInputEditText>(R.id.editTextCountryCode)
                .setText(it.dialling_code)
            // Limit the mobile number length to the selected country's format
            when (it.dialling_code) {
                "+91" -> {
                    setMaxLength(10)
                }
                "+968" -> {
                    setMaxLength(8)
                }
                "+971" -> {
                    setMaxLength(9)
                }
                "+973" -> {
                    setMaxLength(9)
                }
                "+974" -> {
                    setMaxLength(8)
                }
                else -> {
                    setMaxLength(10)
                }
            }
        }
    }

    /**
     * Replaces all filters on the mobile field with a single LengthFilter, which limits new input;
     * text already longer than the limit is not shortened by this call.
     */
    private fun setMaxLength(length: Int) {
        val mFilterArray = arrayOfNulls<InputFilter>(1)
        mFilterArray[0] = InputFilter.LengthFilter(length)
        requireView().findViewById<TextInputEditText>(R.id.editTextMobile).filters = mFilterArray
    }

    /**
     * Empty until either a profile loads or a country is picked; whichever happens last decides
     * the code sent with the update.
     */
    private var countryCode = ""

    /**
     * Created on first access, which is bindViewModel, and scoped to this fragment through
     * ViewModelProviders.
     */
    internal val viewModel by lazy {
        ViewModelProviders
            .of(this)
            .get(UserViewModel::class.java)
    }

    private fun bindViewModel() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed even if the
        // fragment instance stays alive.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is UserViewModel.State.ProfileSuccessData -> {
                    userDataBinding?.model = state.model
                    countryCode = state.model.vMobileCountryCode
                    Prefs(requireContext()).userName = state.model.vUserName
                    Prefs(requireContext()).email = state.model.vEmail
                    // The country code and number are joined with no separator, for example "+968"
                    // and "12345678" give "+96812345678".
                    Prefs(requireContext()).mobileNo = state.model.vMobileCountryCode + state.model.vMobileNo
                }

                is UserViewModel.State.ProfileErrorData -> {
                    requireContext().toast(state.errorMessage, Toast.LENGTH_SHORT)
                }

                is UserViewModel.State.ProfileUpdateSuccessData -> {
                    // Closes the dialog opened by the proceed click before saving the returned
                    // profile, so later states cannot leave it showing.
                    hideProgress()
                    Prefs(requireContext()).userName = state.model.vUserName
                    Prefs(requireContext()).email = state.model.vEmail
                    Prefs(requireContext()).mobileNo = state.model.vMobileCountryCode + state.model.vMobileNo
                    requireContext().toast("Profile updated successfully", Toast.LENGTH_SHORT)
                }

                is UserViewModel.State.ProfileUpdateErrorData -> {
                    hideProgress()
                    requireContext().toast(state.errorMessage, Toast.LENGTH_SHORT)
                }
                else -> {}
            }
        })
    }

    private fun showProgress() {
        // A new dialog is built for every submission rather than reused.
        progressDialog = ProgressDialog(requireContext())
        progressDialog?.show()
    }

    private fun hideProgress() {
        progressDialog?.let {
            // Checks isShowing so that a state arriving when no dialog is open does not try to
            // dismiss it again.
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
}
