/*
 * Collects a code typed into four boxes and submits it as a login request, together with the
 * email, mobile number and country code taken from the arguments. onViewCreated reads the
 * arguments, starts the advertising ID lookup, fades the boxes in, attaches one watcher per box
 * and binds the view model state. The watchers and buttons reach the view model only through
 * onEventReceived. Results come back through its observed state, which either opens the dashboard
 * or shows a toast.
 */
package com.garvatro.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.transition.TransitionManager
import com.garvatro.R
import com.garvatro.activity.DashboardActivity
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.determineAdvertisingInfo
import com.garvatro.common.extension.initLoginData
import com.garvatro.common.extension.toast
import com.garvatro.dialog.ProgressDialog
import com.garvatro.listeners.AdvertiseIdListener
import com.garvatro.prefs.Prefs
import com.garvatro.viewmodel.VerifyUserViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.transition.MaterialFadeThrough

class VerifyOTPFragment : BaseFragment() {

    /**
     * Created on first use and scoped to this fragment. It is public because each digit watcher
     * sends its events through fragment.viewModel.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this)[VerifyUserViewModel::class.java]
    }

    /**
     * Set only by showProgress, so it stays null until the first validate tap made with all four
     * boxes filled.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * These fields start empty and are filled from the arguments in onViewCreated, before any
     * listener can read them.
     */
    private var email = ""
    private var userName = ""
    private var mobileNo = ""
    private var countryCode = ""
    private var isRegister = false
    /**
     * Stays empty until the advertising ID callback runs. A login sends whatever value it holds at
     * the moment of the tap.
     */
    private var advertiseID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun layoutResourceId(): Int = R.layout.fragment_verify_otp

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // IsRegister must be present in the arguments, because the !! below throws otherwise. A
        // missing string key turns into the text "null" through toString.
        email = arguments?.getString("Email").toString()
        userName = arguments?.getString("UserName").toString()
        mobileNo = arguments?.getString("MobileNo").toString()
        countryCode = arguments?.getString("CountryCode").toString()
        isRegister = arguments?.getBoolean("IsRegister")!!
        requireView().findViewById<TextView>(R.id.textViewEmail).text = email

        // The listener only stores the ID, and a null ID is kept as an empty string.
        determineAdvertisingInfo(requireContext(), object : AdvertiseIdListener {
            override fun getAdvertiseId(advertiseId: String?) {
                advertiseID = advertiseId ?: ""
            }
        })
        configureView()
        bindViewModel()
    }

    /**
     * Each post block runs after layout and fades one element in across the whole constrainMain
     * layout. Durations grow from 1000 ms to 1600 ms for the boxes and reach 2000 ms for the
     * constrainOTP group, so the elements finish appearing one after another.
     */
    private fun configureView() {
        requireView().findViewById<TextInputEditText>(R.id.editTextOTP1).post {
            val fadeThrough = MaterialFadeThrough()
            fadeThrough.duration = 1000L
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.constrainMain), fadeThrough)
            requireView().findViewById<TextInputEditText>(R.id.editTextOTP1).visibility = View.VISIBLE
        }
        requireView().findViewById<TextInputEditText>(R.id.editTextOTP2).post {
            val fadeThrough = MaterialFadeThrough()
            fadeThrough.duration = 1200L
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.constrainMain), fadeThrough)
            requireView().findViewById<TextInputEditText>(R.id.editTextOTP2).visibility = View.VISIBLE
        }
        requireView().findViewById<TextInputEditText>(R.id.editTextOTP3).post {
            val fadeThrough = MaterialFadeThrough()
            fadeThrough.duration = 1400L
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.constrainMain), fadeThrough)
            requireView().findViewById<TextInputEditText>(R.id.editTextOTP3).visibility = View.VISIBLE
        }
        requireView().findViewById<TextInputEditText>(R.id.editTextOTP4).post {
            val fadeThrough = MaterialFadeThrough()
            fadeThrough.duration = 1600L
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.constrainMain), fadeThrough)
            requireView().findViewById<TextInputEditText>(R.id.editTextOTP4).visibility = View.VISIBLE
        }
        requireView().findViewById<ConstraintLayout>(R.id.constrainOTP).post {
            val fadeThrough = MaterialFadeThrough()
            fadeThrough.duration = 2000L
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.constrainMain), fadeThrough)
            requireView().findViewById<ConstraintLayout>(R.id.constrainOTP).visibility = View.VISIBLE
        }

        // Each watcher gets this fragment so it can move focus among the four boxes and reach the
        // view model.
        requireView().findViewById<TextInputEditText>(R.id.editTextOTP1).addTextChangedListener(FirstDigitWatcher(requireView().findViewById(R.id.editTextOTP1),this))
        requireView().findViewById<TextInputEditText>(R.id.editTextOTP2).addTextChangedListener(SecondDigitWatcher(requireView().findViewById(R.id.editTextOTP2),this))
        requireView().findViewById<TextInputEditText>(R.id.editTextOTP3).addTextChangedListener(ThirdDigitWatcher(requireView().findViewById(R.id.editTextOTP3),this))
        requireView().findViewById<TextInputEditText>(R.id.editTextOTP4).addTextChangedListener(FourthDigitWatcher(requireView().findViewById(R.id.editTextOTP4),this))

        requireView().findViewById<TextView>(R.id.textViewValidateOTP).setOnClickListener {
            val digitField1 = requireView().findViewById<TextInputEditText>(R.id.editTextOTP1)
            val digitField2 = requireView().findViewById<TextInputEditText>(R.id.editTextOTP2)
            val digitField3 = requireView().findViewById<TextInputEditText>(R.id.editTextOTP3)
            val digitField4 = requireView().findViewById<TextInputEditText>(R.id.editTextOTP4)

            // Login goes ahead only when every box holds text. For example, boxes holding 1, 2, 3
            // and nothing show the toast instead.
            if (digitField1.text.toString().isNotEmpty() && digitField2.text.toString().isNotEmpty() && digitField3.text.toString().isNotEmpty() && digitField4.text.toString().isNotEmpty()){
                showProgress()
                // Both preferences must already be set, because the !! throws on null before any
                // event is sent.
                val projectID = Prefs(requireContext()).checkOutProjectId!!
                val deviceToken = Prefs(requireContext()).deviceToken!!

                // The result arrives later through the state observed in bindViewModel, which
                // hides the dialog shown above.
                viewModel.onEventReceived(VerifyUserViewModel.Event.LoginUser(email, mobileNo, countryCode,
                    userName, projectID,advertiseID, deviceToken))
            }else{
                requireContext().toast("Please enter 4 digit code", Toast.LENGTH_SHORT)
            }
        }

        requireView().findViewById<TextView>(R.id.textViewResendOTP).setOnClickListener {
            // Resend shows no progress dialog, and its result is only toasted.
            viewModel.onEventReceived(VerifyUserViewModel.Event.ResendOTP(email))
        }

        requireView().findViewById<TextView>(R.id.textViewNeedHelp).setOnClickListener {
            initLoginData(requireContext())
        }
    }

    private fun bindViewModel() {
        // Login states hide the progress dialog before acting. Resend states only show a toast,
        // since resend never opens the dialog.
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                is VerifyUserViewModel.State.UserSuccessData -> {
                    hideProgress()
                    requireContext().toast(state.message, Toast.LENGTH_SHORT)
                    val loginData = state.model
                    // Each Prefs(requireContext()) call builds a new instance. The stored mobile
                    // number joins code and number with no separator, so 91 and 5551234 become
                    // 915551234.
                    Prefs(requireContext()).checkOutAccessToken = loginData.accesstoken
                    Prefs(requireContext()).checkOutUserId = loginData.iUserID
                    Prefs(requireContext()).setIsLogin(true)
                    Prefs(requireContext()).userName = loginData.vUserName
                    Prefs(requireContext()).email = loginData.vEmail
                    Prefs(requireContext()).mobileNo = loginData.vMobileCountryCode+loginData.vMobileNo
                    // FromOrder is passed as false, and finishing the host activity keeps back
                    // navigation from returning to this screen.
                    val intent = Intent(activity, DashboardActivity::class.java)
                    intent.putExtra("FromOrder", false)
                    startActivity(intent)
                    activity?.finish()
                }

                is VerifyUserViewModel.State.UserErrorData -> {
                    hideProgress()
                    requireContext().toast(state.errorMessage, Toast.LENGTH_SHORT)
                }

                is VerifyUserViewModel.State.ResendOTPSuccessData -> {
                    requireContext().toast(state.message, Toast.LENGTH_SHORT)
                }

                is VerifyUserViewModel.State.ResendOTPErrorData -> {
                    requireContext().toast(state.errorMessage, Toast.LENGTH_SHORT)
                }

                else -> {}
            }
        })
    }

    /**
     * Builds a new dialog on each call and keeps only the latest one in progressDialog.
     */
    private fun showProgress() {
        progressDialog = ProgressDialog(requireContext())
        progressDialog!!.show()
    }

    /**
     * Does nothing when no dialog was ever created or it is already closed.
     */
    private fun hideProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}
