package com.garvatro.activity

import android.content.Intent
import androidx.lifecycle.Observer
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.hideProgress
import com.garvatro.common.extension.toast
import com.garvatro.viewmodel.DetailViewModel

/**
 * Maps the checkout's DetailViewModel states onto CheckoutActivity: the payment totals and the
 * placed order. Other states are ignored.
 */
class StateObserver(private val activity: CheckoutActivity) : Observer<DetailViewModel.State> {

    override fun onChanged(state: DetailViewModel.State) {
        when (state) {
            is DetailViewModel.State.GetFinalPaymentSuccessData -> {
                hideProgress(activity)
                // The server's message tells why paying is not allowed yet; CheckoutClickListener
                // shows it when allowPay is not "Yes".
                activity.checkoutMessage = state.message
                activity.setPaymentData(state.deliveryInfo)
            }
            is DetailViewModel.State.GetFinalPaymentErrorData -> {
                hideProgress(activity)
                activity.checkoutMessage = state.message
                activity.toast(state.message)
            }
            // The placed order opens its tracking screen in a new task, so back can't return to
            // the cart that was just ordered.
            is DetailViewModel.State.MakeOrderSuccessData -> {
                hideProgress(activity)
                activity.toast(state.message)
                val intent = Intent(activity, OrderDetailActivity::class.java)
                intent.putExtra("OrderId", state.orderData.dOrderID)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
            }
            is DetailViewModel.State.MakeOrderErrorData -> {
                hideProgress(activity)
                alertDialog(activity, "Whoops!", state.message, "Okay", "", NoOpAlertDialogListener())
            }
            else -> {}
        }
    }
}
