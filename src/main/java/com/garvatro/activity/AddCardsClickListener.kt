package com.garvatro.activity

import android.content.Intent
import android.view.View

/**
 * "Add card" on the checkout screen. A card saved there comes back as request 1002, which reloads
 * the card list.
 */
class AddCardsClickListener(private val activity: CheckoutActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.startActivityForResult(Intent(activity, AddCardPaymentActivity::class.java), 1002)
    }
}
