/*
 * Lets the user choose delivery now or later and reports the choice as a Boolean when Proceed is
 * tapped.
 */
package com.garvatro.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import com.garvatro.R

class ScheduleDialog(val mContext: Context) : Dialog(mContext, R.style.CustomDialog) {

    var onClickListener: ((Boolean) -> Unit)? = null
    /**
     * Starts true, so proceeding without a change reports delivery now; any checked id other than
     * radioDeliveryNow sets it to false.
     */
    private var isDeliveryNow = true

    init {
        setContentView(R.layout.dialog_schedule)
        findViewById<RadioGroup>(R.id.radioGroupDelivery).setOnCheckedChangeListener { group, checkedId ->
            isDeliveryNow = checkedId == R.id.radioDeliveryNow
        }

        findViewById<TextView>(R.id.textViewProceed).setOnClickListener {
            onClickListener?.invoke(isDeliveryNow)
            dismiss()
        }
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
