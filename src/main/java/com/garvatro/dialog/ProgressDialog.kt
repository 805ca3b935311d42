/*
 * Shows the dialog_progress layout as a full-screen dialog with no behaviour of its own; showing
 * and dismissing it are left to the caller.
 */
package com.garvatro.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import com.garvatro.R

class ProgressDialog(private val mContext: Context) : Dialog(mContext, R.style.CustomDialog) {

    init {
        setContentView(R.layout.dialog_progress)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}
