/*
 * Full-screen dialog showing a delivery charge, a service charge and their sum, each to two
 * decimals, closed by the close icon.
 */
package com.garvatro.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.WindowManager
import com.garvatro.R
import kotlinx.android.synthetic.main.dialog_delivery_charge.*

class DeliveryChargeDialog(mContext: Context, deliveryCharge: String, serviceCharge: String) :
    Dialog(mContext, R.style.CustomDialog) {

    init {
        setContentView(R.layout.dialog_delivery_charge)
        // The total is the sum when a service charge is given, so "10" and "2.5" give 12.50. An
        // empty service charge leaves just the delivery charge.
        val amount =
            if (!TextUtils.isEmpty(serviceCharge))
                (deliveryCharge.toFloat() + serviceCharge.toFloat())
            else deliveryCharge.toFloat()

        // The delivery charge must parse as a float, and an empty service charge shows as 0.00;
        // formatting follows the default locale's decimal separator.
        textViewDelivery.text = String.format("%.2f", deliveryCharge.toFloat())
        textViewServiceCharge.text = String.format("%.2f", if (TextUtils.isEmpty(serviceCharge)) 0f else serviceCharge.toFloat())
        textViewTotalAmount.text = String.format("%.2f", amount)

        imageViewClose.setOnClickListener {
            dismiss()
        }
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }
}
