/*
 * Shows a rating screen for a finished deal or order and sends the rating to
 * RateExperienceViewModel. Deal, outlet, transaction and order details arrive as intent extras.
 * Tapping proceed shows a progress indicator and sends a RateOrder event. The observed state hides
 * the indicator and either reports the error or restarts into the dashboard.
 */
package com.garvatro.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.lifecycle.ViewModelProviders
import com.garvatro.R
import com.garvatro.common.extension.hideProgress
import com.garvatro.common.extension.showProgress
import com.garvatro.common.extension.showSnackBar
import com.garvatro.viewmodel.RateExperienceViewModel
import com.google.android.material.textfield.TextInputEditText

class RateExperienceActivity : AppCompatActivity() {

    /**
     * Set only from intent extras in configureViewEvent; each keeps its default when extras are
     * absent.
     */
    private var dealId: Int = 0
    private var outletId: Int = 0
    private var transactionId: String = ""
    private var offerRatingCount: Int = 0
    private var dealTitle: String = ""
    private var isOrder = false
    private var brandId: String = ""
    private var orderId: String = ""


    /**
     * Created on first use and scoped to this activity, so it is reused across configuration
     * changes.
     */
    private val viewModel: RateExperienceViewModel by lazy {
        ViewModelProviders.of(this).get(RateExperienceViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_review)
        // The observer is registered before the click handler exists, so no result from a
        // RateOrder event can arrive unobserved.
        bindViewModel()
        configureViewEvent()
    }

    private fun configureViewEvent() {
        intent.extras?.run {
            // Ids arrive as strings; a missing or non-numeric value such as "12a" becomes 0.
            dealId = getString("DealId")?.toIntOrNull() ?: 0
            outletId = getString("OutletId")?.toIntOrNull() ?: 0
            // Throws if the TransactionId extra is missing.
            transactionId = getString("TransactionId")!!
            offerRatingCount = getInt("RatingCount")
            dealTitle = getString("DealTitle")!!
            isOrder = getBoolean("isOrder")
            // brandId and orderId are read only for orders; otherwise they stay empty when sent.
            if (isOrder) {
                brandId = getString("BrandId").toString()
                orderId = getString("OrderId").toString()
            }
            val orderNameSpan = SpannableStringBuilder(dealTitle)
            orderNameSpan.setSpan(StyleSpan(Typeface.BOLD), 0, dealTitle.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            // Html.fromHtml turns the <br> into a line break and shows the deal title in bold.
            findViewById<TextView>(R.id.tvRateDesc).text = Html.fromHtml(
                "How was the overall experience of your order " +
                        "from<br><b>$dealTitle?</b>" +
                        "Please rate the restaurant.."
            )
        }

        // Rating and comment are read when the button is tapped, not when the screen opens.
        findViewById<TextView>(R.id.textViewProceed).setOnClickListener {
            showProgress()
            viewModel.onEventReceived(
                RateExperienceViewModel.Event.RateOrder(
                    brandId,
                    dealId,
                    outletId,
                    transactionId,
                    findViewById<AppCompatRatingBar>(R.id.ratingView).rating,
                    findViewById<TextInputEditText>(R.id.editTextComment).text.toString(),
                    orderId
                )
            )
        }

    }


    private fun bindViewModel() {
        // Observation is tied to this activity's lifecycle, so states reach it only while it is
        // started.
        viewModel.getState().observe(this) {
            when (it) {
                is RateExperienceViewModel.State.RateSuccessData -> {
                    hideProgress(this)
                    showSnackBar(findViewById(R.id.constrainReview), it.message)

                    // Clearing the task makes the dashboard the only activity, so back does not
                    // return here; FromOrder tells it where it came from.
                    startActivity(Intent(this, DashboardActivity::class.java).apply {
                        putExtra("FromOrder", true)
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    })

                }
                is RateExperienceViewModel.State.RateErrorData -> {
                    // On error the user stays on this screen and can tap proceed again.
                    hideProgress(this)
                    showSnackBar(findViewById(R.id.constrainReview), it.errorMessage)
                }
            }
        }
    }
}
