/*
 * Asks the user to confirm placing an order with payment on delivery, with part of the question
 * shown in bold. The Yes button reports true and the close text reports false through
 * onClickListener, and both dismiss the dialog.
 */
package com.garvatro.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.garvatro.R

class OrderConfirmationDialog(mContext: Context) : Dialog(mContext, R.style.CustomDialog) {

    var onClickListener: ((Boolean) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_order_confirmation)
        val tvDesc = findViewById<TextView>(R.id.tvDesc)
        // The span offsets 65 and 85 are character indices into this exact text, and 85 is its
        // full length; changing the wording means recomputing them, and an end past the length
        // makes setSpan throw.
        val spannable =
            SpannableString("Please confirm if you agree to place this order and proceed with payment on delivery?")
        // Bold the trailing "payment on delivery?" part
        spannable.setSpan(StyleSpan(Typeface.BOLD), 65, 85, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvDesc.text = spannable

        findViewById<AppCompatButton>(R.id.buttonYes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickListener?.invoke(true)
                dismiss()
            }

        })
        findViewById<TextView>(R.id.tvClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickListener?.invoke(false)
                dismiss()
            }

        })
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
