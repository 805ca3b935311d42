/*
 * Holds one subcategory's IDs, name, background image, index and checked flag, and loads an image
 * into an ImageView via Picasso.
 */
package com.garvatro.model

import android.widget.ImageView
import com.garvatro.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class CategoriesModel {
    var iSubCategoryID = ""
    var vSubCategoryName = ""
    var vSubCatBackgroundImage: String = ""
    var iBrandID: String = ""
    var iCountryID: String = ""
    var index = 0
    var isChecked: Boolean = false

    fun getImageUrl(): String {
        return vSubCatBackgroundImage
    }

    /**
     * Uses the imageUrl argument, not the stored field; an empty string skips Picasso and shows
     * the placeholder at once.
     */
    fun loadImage(imageView: ImageView, imageUrl: String) {
        if (imageUrl.isNotEmpty()) {
            Picasso.get().load(imageUrl)
                .into(imageView, object : Callback {
                    override fun onSuccess() {
                    }

                    // A failed load also falls back to the placeholder.
                    override fun onError(e: Exception) {
                        imageView.setImageResource(R.drawable.ic_checkout_placeholder)
                    }
                })
        } else {
            imageView.setImageResource(R.drawable.ic_checkout_placeholder)
        }
    }
}
