/*
 * Collects card details in a PaymentForm, which tokenises the card and passes the token to
 * CardPaymentViewModel to prepare the card. When the view model's state reports a prepared card,
 * the activity stores the pay ID and redirect URL and starts 3-D Secure on the same form. The 3-D
 * Secure success callback returns the stored pay ID to the caller under the "Token" extra with
 * RESULT_OK. Each failure path hides the progress indicator and shows a dialog whose positive
 * button leaves the screen.
 */
package com.garvatro.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garvatro.R
import com.garvatro.android_sdk.PaymentForm
import com.garvatro.android_sdk.Response.CardTokenisationFail
import com.garvatro.android_sdk.Response.CardTokenisationResponse
import com.garvatro.android_sdk.Utils.Environment
import com.garvatro.android_sdk.network.NetworkError
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.hideProgress
import com.garvatro.common.extension.showProgress
import com.garvatro.common.extension.toast
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.model.PrepareCardModel
import com.garvatro.viewmodel.CardPaymentViewModel
import java.util.Locale

class AddCardPaymentActivity : AppCompatActivity() {

    /**
     * Created lazily, on first use after the activity exists. ViewModelProvider keyed to this
     * activity returns the same instance across configuration changes.
     */
    private val viewModel: CardPaymentViewModel by lazy {
        ViewModelProvider(this).get(CardPaymentViewModel::class.java)
    }

    /**
     * Passed to handle3DS together with the redirect URL, so the form can tell how a finished
     * challenge ended.
     */
    val SUCCESS_URL = "https://shop.example/payments/success.php"
    val FAILURE_URL = "https://shop.example/payments/failed.php"

    /**
     * Only the positive "Okay" button calls onBackPressed; the negative button label is empty.
     */
    private fun showErrorDialog(message: String) {
        alertDialog(this, "Whoops!", message, "Okay", "", object :AlertDialogListener{
            override fun alertDialog(isPositiveClick: Boolean) {
                if (isPositiveClick) {
                    onBackPressed()
                }
            }

        })
    }

    private val mFormListener = object : PaymentForm.PaymentFormCallback {
        override fun onFormSubmit() {
            this@AddCardPaymentActivity.showProgress()
        }

        // The progress shown on submit is hidden and shown again so that it covers the view model
        // request that follows. The form is cleared before the token is sent on.
        override fun onTokenGenerated(response: CardTokenisationResponse) {
            hideProgress(this@AddCardPaymentActivity)
            findViewById<PaymentForm>(R.id.mPaymentForm).clearForm()
            this@AddCardPaymentActivity.showProgress()
            viewModel.onEventReceived(CardPaymentViewModel.Event.PrepareCardModel(response.token))
        }

        override fun onError(response: CardTokenisationFail) {
            hideProgress(this@AddCardPaymentActivity)
            showErrorDialog(response.errorType)
        }

        override fun onNetworkError(error: NetworkError) {
            hideProgress(this@AddCardPaymentActivity)
            showErrorDialog(error.toString())
        }

        override fun onBackPressed() {
            finish()
        }
    }


    /**
     * Filled in on PrepareCardSuccess. payId must be set before 3-D Secure succeeds, because
     * onSuccess returns it.
     */
    private var selfURL = ""
    private var redirectUrl = ""
    private var payId = ""

    private val m3DSecureListener = object :  PaymentForm.On3DSFinished {
        // The token received here is not forwarded; the caller gets payId under the "Token" extra
        // instead.
        override fun onSuccess(token: String) {
            val intent = Intent()
            intent.putExtra("Token", payId)
            setResult(RESULT_OK, intent)
            finish()
        }

        override fun onError(errorMessage: String) {
            showErrorDialog(errorMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card_payment)
        initViews()
        bindViewModel()
    }
    /**
     * Registers both listeners before any submission and sets the live environment and live public
     * key. It also sets UK as the default billing country and hides the billing fields.
     */
    private fun initViews() {
        findViewById<PaymentForm>(R.id.mPaymentForm)
                .setFormListener(mFormListener)
                .set3DSListener(m3DSecureListener)
                .setEnvironment(Environment.LIVE)
                .setKey(getString(R.string.checkout_public_key_live))
                .setPayButtonText("ADD")
                .setDefaultBillingCountry(Locale.UK)
                .includeBilling(false)

}
        private fun start3DS(redirectUrl: String) {
        findViewById<PaymentForm>(R.id.mPaymentForm).handle3DS(redirectUrl, SUCCESS_URL, FAILURE_URL)

    }

    private fun bindViewModel() {
        // The observer is tied to this activity's lifecycle, so state updates arrive only while it
        // is started. PrepareCardSuccess leads into 3-D Secure, SaveCardSuccess ends the screen
        // with RESULT_OK and no data, and both error states show the dialog.
        viewModel.state.observe(this, Observer { state ->
            when(state)
            {
                is CardPaymentViewModel.State.PrepareCardSuccess->{
                    hideProgress(this@AddCardPaymentActivity)
                    val prepareCardModel = state.data as PrepareCardModel
                    payId = prepareCardModel.payID
                    redirectUrl = prepareCardModel.redirect
                    selfURL = prepareCardModel.self
                    start3DS(redirectUrl)
                }
                is CardPaymentViewModel.State.PrepareCardError->{
                    hideProgress(this@AddCardPaymentActivity)
                    showErrorDialog(state.message)
                }
                is CardPaymentViewModel.State.SaveCardSuccess->{
                    hideProgress(this@AddCardPaymentActivity)
                    this@AddCardPaymentActivity.toast(state.message)
                    setResult(RESULT_OK)
                    finish()
                }
                is CardPaymentViewModel.State.SaveCardError->{
                    hideProgress(this@AddCardPaymentActivity)
                    showErrorDialog(state.message)
                }
            }
        })
    }

}
