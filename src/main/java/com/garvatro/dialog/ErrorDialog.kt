/*
 * Full-screen dialog showing a title and a message; because it is not cancelable, back presses and
 * outside touches leave it open, and the close icon dismisses it.
 */
package com.garvatro.dialog

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import com.garvatro.R
import kotlinx.android.synthetic.main.dialog_error.*

class ErrorDialog(val mContext: Context, title: String, errorMessage: String) :
    Dialog(mContext, R.style.CustomDialog) {
    init {
        setContentView(R.layout.dialog_error)
        setCancelable(false)
        tvDesc.text = errorMessage
        tvTitle.text = title
        ivClose.setOnClickListener {
            dismiss()
        }
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }
}
