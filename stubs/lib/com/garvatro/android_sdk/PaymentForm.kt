// Stand-in for the card payment SDK's form view (com.garvatro.android_sdk.PaymentForm, billing; not
// rebuilt here). It answers unpaid: tokenising and 3-D Secure end in their error callbacks.
package com.garvatro.android_sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.garvatro.android_sdk.Response.CardTokenisationFail
import com.garvatro.android_sdk.Response.CardTokenisationResponse
import com.garvatro.android_sdk.Utils.Environment
import com.garvatro.android_sdk.network.NetworkError
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.UUID

/**
 * Plain card fields, a pay button (text "Pay" unless setPayButtonText says otherwise) and a "Back"
 * button. Pay calls onFormSubmit, then, on the main thread, onError with a CardTokenisationFail;
 * handle3DS ends in On3DSFinished.onError. With [paid] set, Pay ends in onTokenGenerated with a
 * token, and handle3DS loads the bank's page (its url) and ends in onSuccess(token).
 */
class PaymentForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface PaymentFormCallback {
        fun onFormSubmit()
        fun onTokenGenerated(response: CardTokenisationResponse)
        fun onError(response: CardTokenisationFail)
        fun onNetworkError(error: NetworkError)
        fun onBackPressed()
    }

    interface On3DSFinished {
        fun onSuccess(token: String)
        fun onError(errorMessage: String)
    }

    companion object {
        /** Set only by code among the tests: the provider then accepts cards. */
        @JvmField
        var paid = false

        private const val UNPAID_MESSAGE = "Card payments are not available"
    }

    private val handler = Handler(Looper.getMainLooper())
    private var formListener: PaymentFormCallback? = null
    private var threeDSListener: On3DSFinished? = null
    private var token: String? = null

    private val cardNumber = field("Card number", InputType.TYPE_CLASS_NUMBER)
    private val expiry = field("MM/YY", InputType.TYPE_CLASS_DATETIME)
    private val cvv = field("CVV", InputType.TYPE_CLASS_NUMBER)
    private val payButton = Button(context).apply { text = "Pay" }

    init {
        orientation = VERTICAL
        addView(cardNumber)
        addView(expiry)
        addView(cvv)
        addView(payButton)
        addView(Button(context).apply {
            text = "Back"
            setOnClickListener { formListener?.onBackPressed() }
        })
        payButton.setOnClickListener { submit() }
    }

    private fun field(hint: String, type: Int) = EditText(context).apply {
        this.hint = hint
        inputType = type
    }

    private fun newToken() = "tok_" + UUID.randomUUID().toString().replace("-", "")

    private fun submit() {
        val listener = formListener ?: return
        listener.onFormSubmit()
        handler.post {
            if (paid) {
                val newToken = newToken()
                token = newToken
                listener.onTokenGenerated(CardTokenisationResponse(newToken))
            } else {
                listener.onError(CardTokenisationFail(UNPAID_MESSAGE))
            }
        }
    }

    fun setFormListener(listener: PaymentFormCallback): PaymentForm {
        formListener = listener
        return this
    }

    fun set3DSListener(listener: On3DSFinished): PaymentForm {
        threeDSListener = listener
        return this
    }

    fun setEnvironment(environment: Environment): PaymentForm = this

    fun setKey(key: String): PaymentForm = this

    fun setPayButtonText(text: String): PaymentForm {
        payButton.text = text
        return this
    }

    fun setDefaultBillingCountry(locale: Locale): PaymentForm = this

    fun includeBilling(include: Boolean): PaymentForm = this

    fun clearForm() {
        cardNumber.text.clear()
        expiry.text.clear()
        cvv.text.clear()
    }

    fun handle3DS(url: String, successUrl: String, failUrl: String) {
        val listener = threeDSListener ?: return
        if (!paid) {
            handler.post { listener.onError(UNPAID_MESSAGE) }
            return
        }
        // The real SDK loads the bank's page (url) in its web view; loading it completes the check.
        Thread {
            val error = try {
                (URL(url).openConnection() as HttpURLConnection).run { inputStream.use { it.readBytes() }; disconnect() }
                null
            } catch (e: IOException) {
                e.toString()
            }
            handler.post { if (error == null) listener.onSuccess(token ?: newToken()) else listener.onError(error) }
        }.start()
    }
}
