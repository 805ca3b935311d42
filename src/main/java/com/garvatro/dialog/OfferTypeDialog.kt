/*
 * Lets the user pick an offer type from a radio group and returns it as a string when Proceed is
 * tapped. selectedOffers starts as "b1g1" and changes on every checked change, so proceeding
 * without touching the group still reports "b1g1".
 */
package com.garvatro.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.garvatro.R

class OfferTypeDialog(mContext: Context) : Dialog(mContext, R.style.CustomDialog) {

    var onClickListener: ((String?) -> Unit)? = null
    /**
     * This class only ever sets two values: "b1g1" for the B1G1 radio button and "discount" for
     * any other checked id.
     */
    var selectedOffers = "b1g1"

    init {
        setContentView(R.layout.dialog_offer_type)
        // Closing dismisses without invoking onClickListener, so the caller gets no result.
        findViewById<ImageView>(R.id.imageViewClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        findViewById<RadioGroup>(R.id.radioGroupOffer).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                selectedOffers = if (checkedId == R.id.radioButtonB1G1) {
                    "b1g1"
                } else {
                    "discount"
                }
            }

        })

        findViewById<TextView>(R.id.textViewProceed).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickListener?.invoke(selectedOffers)
                dismiss()
            }
        })
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
