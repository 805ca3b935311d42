/*
 * Holds one saved payment card as mutable fields, all empty strings by default except expiry_month
 * (0) and isChecked (false). Its methods read those fields to pick a card-brand icon from the
 * scheme field and to build masked-number and expiry text.
 */
package com.garvatro.model

import android.view.View
import android.widget.ImageView
import com.garvatro.R

class SavedCardModel {

    var product_type: String = ""

    var product_id: String = ""
    var issuer_country: String = ""
    var issuer: String = ""
    var card_category: String = ""
    var card_type: String = ""
    var bin: String = ""
    var last4: String = ""
    var scheme: String = ""
    var expiry_year: String = ""
    var fingerprint: String = ""
    var type: String = ""
    var id: String = ""
    var cardBrand: String = ""

    var cardLast4: String = ""
    var cardFirst4: String = ""
    var customer_name: String = ""
    var expiry_month: Int = 0
    var saveCardID: String = ""
    var isChecked: Boolean = false


    fun showCardImage(imageViewCard: ImageView){
        // Schemes match ignoring case. Any other value, including an empty scheme, hides the view
        // and sets no image.
        if (scheme.equals("Visa", true)) {
            imageViewCard.setImageResource(R.drawable.ic_visa)


        } else if (scheme.equals("MasterCard", true)) {
            imageViewCard.setImageResource(R.drawable.ic_mastercard)


        } else if (scheme.equals("American Express", true)) {
            imageViewCard.setImageResource(R.drawable.ic_amex)


        }  else if (scheme.equals("Diners Club International", true)) {
            imageViewCard.setImageResource(R.drawable.ic_diners_club)


        } else if (scheme.equals("JCB", true)) {
            imageViewCard.setImageResource(R.drawable.ic_jcb)


        }  else if (scheme.equals("Discover", true)) {
            imageViewCard.setImageResource(R.drawable.ic_discover)


        } else {
            imageViewCard.visibility = View.GONE


        }
    }

    /**
     * Uses the same matching as showCardImage; only American Express maps to a different, small
     * drawable.
     */
    fun showCardSmallImage(imageViewCard: ImageView){
        if (scheme.equals("Visa", true)) {
            imageViewCard.setImageResource(R.drawable.ic_visa)


        } else if (scheme.equals("MasterCard", true)) {
            imageViewCard.setImageResource(R.drawable.ic_mastercard)


        } else if (scheme.equals("American Express", true)) {
            imageViewCard.setImageResource(R.drawable.ic_amex_small)


        }  else if (scheme.equals("Diners Club International", true)) {
            imageViewCard.setImageResource(R.drawable.ic_diners_club)


        } else if (scheme.equals("JCB", true)) {
            imageViewCard.setImageResource(R.drawable.ic_jcb)


        }  else if (scheme.equals("Discover", true)) {
            imageViewCard.setImageResource(R.drawable.ic_discover)


        } else {
            imageViewCard.visibility = View.GONE


        }
    }

    /**
     * Needs bin to be at least six characters, or subSequence throws; the default empty bin would
     * throw. Shows bin characters 0–3, a space, characters 4–5, then masks and last4, so bin
     * "424242" with last4 "4242" gives "4242 42** **** 4242".
     */
    fun showCardNumber(): String{
        return "${bin.subSequence(
            0,
            4
        )} ${bin.subSequence(
            4,
            6
        )}** **** $last4"
    }

    /**
     * expiry_month is an Int, so it is not zero-padded: month 3 gives "3/" followed by expiry_year
     * as stored.
     */
    fun showExpiryDate(): String{
        return "$expiry_month/$expiry_year"
    }
}
