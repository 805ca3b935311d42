/*
 * Asks whether to save a card and reports true for Confirm or false for Cancel through
 * clickListener.
 */
package com.garvatro.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvatro.R

class SaveCardDialog(val mContext: Context) : Dialog(mContext, R.style.CustomDialog) {

    var clickListener: ((Boolean) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_save_card_popup)
        // Neither button dismisses the dialog, so the caller must dismiss it from clickListener or
        // it stays open.
        findViewById<TextView>(R.id.textViewConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickListener?.invoke(true)
            }

        })
        findViewById<TextView>(R.id.textViewCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickListener?.invoke(false)
            }
        })
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
