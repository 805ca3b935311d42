/*
 * Holds one deal's data in mutable fields and offers helpers that write parts of it into Android
 * views. Fields start empty or zero, and ItemDetails starts null. loadImage, calculateDistance and
 * storeStatus work only on the view and value they are given. discountOffer reads menuType and
 * vDealTitle from this object, and imageUrl returns vDealImage.
 */
package com.garvatro.model

import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.ArrayList

class OfferModel {
    var deal_title:        String = ""
    var tDescription:      String = ""
    var hdealType:         String = ""
    var hOrginalPrice:     String = ""
    var hOfferPrice:       String = ""
    var hWebSideLink:      String = ""
    var hExpireNote:       String = ""
    var isPrive:           String = ""
    var isOnlineOrder:     String = ""
    var isSelfPickUp:      String = ""
    var iDealID:           String = ""
    var freeForAll:        String = ""
    var iBrandID:          String = ""
    var iOutletID:         String = ""
    var isMenuOnly:        String = ""
    var isFevouriteOffer:  Int = 0
    var vBrandName:        String = ""
    var vDealImage:        String = ""
    var id:                String = ""
    var iSubCategoryID:    String = ""
    var vSubCategoryName:  String = ""
    var vIconImage:        String = ""
    var vPinImage:         String = ""
    var vDealTitle:        String = ""
    var tOffer:            String = ""
    var vBrandImage:       String = ""
    var DiscountPercentage:    String = ""
    var menuType:              String = ""
    var isChkoutApplicable:    String = ""
    var chkoutLimit:           String = ""
    var vFeaturedImage:        String = ""
    var vAreaName:             String = ""

    var cuisineTypes:  String = ""
    var Distance:      ArrayList<OutletModel> = ArrayList()
    var averageRating: Float = 0.0f

    var type: Int = 0
    var ItemDetails: MenuItemModel? = null

    var deal_images:   String = ""
    var min_dist:      String = ""
    var StoreStatus:   String = ""
    var vBrandDisplay: String = ""

    /**
     * The getter reads vDealImage on every access, so it follows later changes to that field.
     */
    val imageUrl: String?
     get() {
       return this.vDealImage
     }

    fun loadImage(imageView: ImageView, imageUrl: String) {
        // An empty URL skips Picasso and shows the placeholder at once.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get()
                    .load(imageUrl)
                    .into(imageView, object : Callback {
                        // Picasso has already set the image when this runs, so nothing more is
                        // needed.
                        override fun onSuccess() {

                        }

                        // A failed download leaves the placeholder in place of the image.
                        override fun onError(e: Exception?) {
                            imageView.setImageResource(R.drawable.ic_checkout_placeholder)
                        }
                    })
        } else {
            imageView.setImageResource(R.drawable.ic_checkout_placeholder)
        }
    }


    fun calculateDistance(textView: TextView, distance: String?) {
        // A null distance leaves the view's current text unchanged.
        if (distance != null) {
            val dblDistance = distance.toDouble()
            val distanceResult = String.format("%.2f", dblDistance)
            textView.text = "$distanceResult KM"
        }
    }

    fun storeStatus(textView: TextView, status : String){
        // Only a case-insensitive match of "Currently Closed" shows Closed in red. Any other
        // status, including an empty one, shows Open in green.
        if (status.equals("Currently Closed", true)) {
            textView.text = "Closed"
            textView.setTextColor(CheckoutApp.instance.resources.getColor(R.color.color_red))
        } else {
            textView.text = "Open"
            textView.setTextColor(CheckoutApp.instance.resources.getColor(R.color.color_green))
        }
    }

    fun discountOffer() : String {
        var offerTxt = ""

        // For example, the title "Flat 20% Off" gives "20% off". A title whose digits are exactly
        // "0" gives "Discount not Available".
        if (this.menuType.equals("Discount", true)) {
            // Keep only the digits of the deal title as the percentage
            val offerValue: String = this.vDealTitle.replace("[^0-9]".toRegex(), "")
            Log.e("NUmber",offerValue)
            offerTxt = if(offerValue.equals("0",true)){
                "Discount not Available"
            } else {
                "$offerValue% off"
            }
        } else {
            // Every menuType other than "Discount" gets this fixed label, whatever the title says.
            offerTxt = "BUY 1 GET 1"
        }
        return offerTxt
    }

}
