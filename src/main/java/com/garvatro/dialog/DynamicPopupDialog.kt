/*
 * Centered full-screen popup showing the image of a PopUpModel. Tapping the image dismisses the
 * dialog and then passes the model to onClickListener; the close text only dismisses.
 */
package com.garvatro.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.garvatro.R
import com.garvatro.model.PopUpModel
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.dialog_dynamic_popup.*

class DynamicPopupDialog(val mContext: Context, val model: PopUpModel) :
    Dialog(mContext, R.style.CustomDialog) {
    var onClickListener: ((PopUpModel) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_dynamic_popup)

        // An empty image string skips loading and leaves the view as the layout defines it, though
        // the view still handles taps.
        if (model.iPopupImage.isNotEmpty())
            Picasso.get().load(model.iPopupImage).into(imageViewPopUp)

        imageViewPopUp.setOnClickListener {
            dismiss()
            onClickListener?.let { it1 -> it1(model) }

        }
        textViewClose.setOnClickListener {
            dismiss()
        }

        val attributes = window!!.attributes
        attributes.gravity = Gravity.CENTER
        // The bitwise AND keeps only the dim-behind bit of the existing flags and clears every
        // other flag.
        attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window!!.attributes = attributes
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }
}
