/*
 * Full-screen dialog listing phone numbers in a vertical RecyclerView. A tap on a number reaches
 * the adapter's callback, which forwards the number to callClickListener, if set, and then closes
 * the dialog. The cancel button closes it without any callback.
 */
package com.garvatro.dialog

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.adapter.CallNumberAdapter
import kotlinx.android.synthetic.main.dialog_call_number.*

class CallNumberDialog(
    val mContext: Context,
    val numberList: ArrayList<String>
) :
    Dialog(mContext, R.style.CustomDialog) {

    // Read only at tap time, so assigning it any time before the user taps a number is enough.
    var callClickListener: ((number: String) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_call_number)
        val mLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = mLayoutManager
        val mAdapter = CallNumberAdapter()
        recyclerView.adapter = mAdapter
        mAdapter.updateList(numberList)
        mAdapter.callClickListener = {
            callClickListener?.let { it1 -> it1(it) }
           dismiss()
        }

        btnCancel.setOnClickListener {
            dismiss()
        }

        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }
}
