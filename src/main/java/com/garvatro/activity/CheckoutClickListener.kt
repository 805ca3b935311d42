/*
 * Decides what a checkout tap does by reading state from the given CheckoutActivity and calling
 * back into it. Payment is first gated by the delivery info's allowPay flag; otherwise the
 * activity's checkoutMessage is shown in an alert. Cash-on-delivery orders go straight to
 * confirmation, while every other path checks cardList and saveCardId to prompt for a card, ask
 * for a selection, or open the card page.
 */
package com.garvatro.activity

import android.text.TextUtils
import android.view.View
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.toast
import com.garvatro.dialog.SaveCardDialog
import com.garvatro.listeners.AlertDialogListener

class CheckoutClickListener(private val checkoutActivity: CheckoutActivity) : View.OnClickListener {

    override fun onClick(view: View?) {

        // The case-insensitive comparison is false for a null model or a null allowPay, so both
        // cases fall through to the alert branch.
        if (checkoutActivity.deliveryInfoModel?.allowPay.equals("Yes", true)) {

            if (checkoutActivity.isDelivery) {

                //FOR DELIVERY
                if (checkoutActivity.isCashOnDelivery.equals("Yes", true)) {

                    //NO NEED TO CHECK CARD SELECTION FOR CASH ON DELIVERY
                    checkoutActivity.showConfirmationDialog()
                } else {

                    // With no saved cards, the dialog offers the card page; its listener is set
                    // after show() and, on any click, redirects and then cancels the dialog.
                    if (checkoutActivity.cardList.size == 0) {

                        val dialog = SaveCardDialog(checkoutActivity)
                        dialog.show()

                        dialog.clickListener = { _ ->

                            checkoutActivity.redirectToCardPage()
                            dialog.cancel()
                        }
                    } else if (TextUtils.isEmpty(checkoutActivity.saveCardId)) {

                        // Cards exist but none is chosen, so the user stays on this screen.
                        checkoutActivity.toast("Please select your saved card")
                    } else {

                        checkoutActivity.redirectToCardPage()
                    }
                }
            } else {

                // Non-delivery orders skip the cash-on-delivery check and always need a saved
                // card.
                if (checkoutActivity.cardList.size == 0) {

                    val dialog = SaveCardDialog(checkoutActivity)
                    dialog.show()

                    dialog.clickListener = { _ ->

                        checkoutActivity.redirectToCardPage()
                        dialog.cancel()
                    }
                } else if (TextUtils.isEmpty(checkoutActivity.saveCardId)) {

                    checkoutActivity.toast("Please select your saved card")
                } else {

                    checkoutActivity.redirectToCardPage()
                }
            }
        } else {

            alertDialog(checkoutActivity,
                "Whoops!",
                checkoutActivity.checkoutMessage,
                "Okay",
                "",
                object : AlertDialogListener {

                    // The alert's button choice is ignored.
                    override fun alertDialog(isPositiveClick: Boolean) {}
                }
            )
        }
    }
}
