/*
 * Takes an order through card payment. It reads the order details from the launching intent and
 * gets a card reference, either a saved card id or a token from the embedded payment form. Both go
 * to the view model in a TransactionPrepare event. The view model's state then supplies a payment
 * id and a redirect address, which the form opens for 3-D Secure authentication. Success returns
 * the payment id and closes the screen; any failure shows a dialog whose Okay button closes it.
 */
package com.garvatro.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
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
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.model.AddressModel
import com.garvatro.model.DeliveryInfoModel
import com.garvatro.model.MenuItemModel
import com.garvatro.model.PrepareCardModel
import com.garvatro.network.AppResponse
import com.garvatro.viewmodel.DetailViewModel
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.activity_add_card_payment.*
import retrofit2.Call

class TransactionPrepareActivity : AppCompatActivity() {
    /**
     * Lazy, so the provider is first asked during onCreate, once the activity is attached;
     * initViews and bindViewModel both use it there.
     */
    private val viewModel: DetailViewModel by lazy {
        ViewModelProvider(this).get(DetailViewModel::class.java)
    }
    private var response: Call<AppResponse<PrepareCardModel>>? = null
    val SUCCESS_URL = "https://shop.example/payments/success.php"
    val FAILURE_URL = "https://shop.example/payments/failed.php"
    private var addressModel : AddressModel? =null
    private var saveCardResponse: Call<AppResponse<String>>? = null
    /**
     * selfURL, redirectUrl and payId stay empty until a TransactionPrepareSuccessData state
     * arrives.
     */
    private var selfURL: String = ""
    private var redirectUrl: String = ""
    private var payId: String = ""
    private var menuList: java.util.ArrayList<MenuItemModel> = java.util.ArrayList()
    private var deliveryInfoModel: DeliveryInfoModel? = null
    /**
     * These stay empty unless the intent carries extras; the keys read with !! throw if missing,
     * so the launcher must supply them.
     */
    private var isCashOnDelivery = ""
    private var scheduleTime = ""
    private var outletId = ""
    private var cardId = ""
    private var tempCheckoutId = ""
    private var brandId = ""
    private var orderId = ""
    private var cookingInstruction = ""
    private var latitude = ""
    private var longitude=""
    private var address=""
    private var isContactLessDelivery=""

    /**
     * Only a positive click finishes the activity; the empty string is the negative button label.
     */
    private fun showErrorDialog(message: String) {
        alertDialog(this, "Whoops!", message, "Okay", "", object : AlertDialogListener {
            override fun alertDialog(isPositiveClick: Boolean) {
                if (isPositiveClick) {
                    finish()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card_payment)
        // initViews can already send a TransactionPrepare event before bindViewModel starts
        // observing; a LiveData observer added later still gets the latest value.
        initViews()
        bindViewModel()
    }

    private val mFormListener = object : PaymentForm.PaymentFormCallback {
        override fun onFormSubmit() {
            this@TransactionPrepareActivity.showProgress()
        }

        // The form's token takes the card slot that the saved-card path fills with cardId, so both
        // paths reach the same event; deliveryInfoModel!! throws if that extra was absent.
        override fun onTokenGenerated(response: CardTokenisationResponse) {
            hideProgress(this@TransactionPrepareActivity)
            mPaymentForm.clearForm()
            Log.e("Token", "Card token generated")
            this@TransactionPrepareActivity.showProgress()
            viewModel.onEventReceived(
                DetailViewModel.Event.TransactionPrepare(
                    brandId,
                    menuList,
                    deliveryInfoModel!!,
                    response.token,
                    orderId,
                    outletId,
                    cookingInstruction,
                    scheduleTime,
                    isCashOnDelivery,
                    address,isContactLessDelivery,tempCheckoutId
                )
            )

        }

        // Each failure hides the spinner first, so the dialog is not left under a progress
        // overlay.
        override fun onError(response: CardTokenisationFail) {
            hideProgress(this@TransactionPrepareActivity)
            showErrorDialog(response.errorType)
        }

        override fun onNetworkError(error: NetworkError) {
            hideProgress(this@TransactionPrepareActivity)
            showErrorDialog(error.toString())
        }

        // Closes without calling setResult, so the caller sees the activity's default result.
        override fun onBackPressed() {
            finish()
        }

    }


    private fun initViews() {
        // Both listeners are set here; m3DSecureListener is declared lower down but is already
        // initialised, because onCreate runs after construction.
        mPaymentForm
            .setFormListener(mFormListener)
            .set3DSListener(m3DSecureListener)
            .setEnvironment(Environment.LIVE)
            .setKey(getString(R.string.checkout_public_key_live))
            .setDefaultBillingCountry(Locale.UK)
            .includeBilling(false)

        val extras = intent.extras
        if (extras != null){
            // Unchecked cast: a missing itemDetails entry makes this line throw.
            menuList = extras.getSerializable("itemDetails") as ArrayList<MenuItemModel>
            addressModel = extras.getSerializable("addressModel") as AddressModel?
             isCashOnDelivery = extras.getString("isCashOnDelivery")!!
             scheduleTime = extras.getString("scheduleTime")!!
             outletId = extras.getString("outletId")!!
             cardId = extras.getString("cardId")!!
             tempCheckoutId = extras.getString("tempCheckoutId")!!
             brandId = extras.getString("brandId")!!
             deliveryInfoModel = extras.getSerializable("deliveryInfoModel") as DeliveryInfoModel?
             orderId = extras.getString("orderId")!!
             cookingInstruction = extras.getString("cookingInstruction")!!
             // toString turns a missing value into the text "null" instead of throwing, unlike the
             // !! reads above.
             latitude = extras.getString("Latitude").toString()
             longitude = extras.getString("Longitude").toString()
            isContactLessDelivery = extras.getString("IsContactLessDelivery").toString()
            if (addressModel!=null){
                // transactionPrepare sends the coordinates of the address the view model holds.
                viewModel.onEventReceived(DetailViewModel.Event.UpdateAddressData(addressModel!!))
                // For example, parts 12, Rose Court, High St and Park give "12, Rose Court, High
                // St, Park"; a null part is appended as "null".
                address = StringBuilder().append(addressModel?.uFlatOfficeNo).append(", ")
                    .append(addressModel?.uApartmentBuildingName).append(", ")
                    .append(addressModel?.uAddressLine_1).append(", ")
                    .append(addressModel?.uLocalityLandMark).toString()
            }
            // Without a saved card the form collects card details; otherwise the saved card is used directly
            if (cardId.isBlank()){
                mPaymentForm.visibility = View.VISIBLE
            } else {
                // The form is hidden while the saved card is sent; the success state makes it
                // visible again for 3-D Secure.
                mPaymentForm.visibility = View.GONE
                showProgress()
                viewModel.onEventReceived(
                    DetailViewModel.Event.TransactionPrepare(
                        brandId,
                        menuList,
                        deliveryInfoModel!!,
                        cardId,
                        orderId,
                        outletId,
                        cookingInstruction,
                        scheduleTime,
                        isCashOnDelivery,
                        address,isContactLessDelivery,tempCheckoutId
                    )
                )
            }
        }

    }

    private val m3DSecureListener: PaymentForm.On3DSFinished =
        object : PaymentForm.On3DSFinished {
            // The result extra named Token carries payId from the prepare state.
            override fun onSuccess(token: String) {
                Log.e("Result", "Authentication success")
                val returnIntent = Intent()
                returnIntent.putExtra("Token", payId)
                setResult(RESULT_OK, returnIntent)
                finish()
            }

            override fun onError(errorMessage: String) {
                // The screen stays open until the user taps Okay in the dialog.
                showErrorDialog(errorMessage)
                Log.e("Result", "Authentication failure: $errorMessage")
            }
        }

    private fun start3DS(redirectUrl: String) {
        // The form opens the redirect and compares the pages it reaches with the success and
        // failure addresses, then reports through m3DSecureListener.
        mPaymentForm.handle3DS(redirectUrl, SUCCESS_URL, FAILURE_URL)
    }

    private fun bindViewModel() {
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                is DetailViewModel.State.TransactionPrepareSuccessData -> {
                    hideProgress(this)
                    // The three interceptor values come from the prepare response; only the
                    // redirect is used now, and payId is kept for the 3-D Secure success result.
                    payId = state.paymentModel.interceptor.payID
                    selfURL = state.paymentModel.interceptor.self
                    redirectUrl = state.paymentModel.interceptor.redirect
                    mPaymentForm.visibility = View.VISIBLE
                    start3DS(redirectUrl)
                }
                is DetailViewModel.State.TransactionPrepareErrorData -> {
                    // A failed prepare ends in the same closing dialog as the form errors, so
                    // nothing is retried.
                    hideProgress(this)
                    showErrorDialog(state.message)
                }
                else -> {}
            }
        })
    }
}
