/*
 * Shows one saved deal as a "Continue your order" card and opens the deal detail screen from it.
 * onViewCreated reads a SavedDataModel from the "Model" argument, keeps it in saveDataModel and
 * passes it to setValue. setValue binds the logo, title and VIEW link, and its click listener
 * copies the model's fields into DetailActivity extras.
 */
package com.garvatro.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garvatro.R
import com.garvatro.activity.DetailActivity
import com.garvatro.model.SavedDataModel
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

class ContinueOrderFragment : Fragment() {


    private var saveDataModel: SavedDataModel?= null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_saved_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "Model" argument is required: if it is absent, the cast to a non-null SavedDataModel
        // throws.
        val model = arguments?.getSerializable("Model") as SavedDataModel

        saveDataModel = model

        setValue(model)
    }


    private fun setValue(model:SavedDataModel) {
        // A null or empty logo URL shows the bundled placeholder instead of asking Picasso to load
        // it.
        if(!TextUtils.isEmpty(model.brandLogo)) {
            Picasso.get().load(model.brandLogo).into(requireView().findViewById<RoundedImageView>(R.id.ivBrand))
        }else{
            requireView().findViewById<RoundedImageView>(R.id.ivBrand).setImageResource(R.drawable.ic_checkout_placeholder)
        }

        requireView().findViewById<TextView>(R.id.tvOrderTitle).text = "Continue your order for ${model.dealTitle}"

        requireView().findViewById<TextView>(R.id.tvView).text  ="VIEW"

        requireView().findViewById<TextView>(R.id.tvView).setOnClickListener{

            // The listener captures the model at bind time, so a click launches with the values
            // that were shown; isFavouriteOffer is always sent as 0.
            startActivity(
                Intent(requireContext(), DetailActivity::class.java)
                    .putExtra("BrandId", model.iBrandID)
                    .putExtra("IsSelfPickUp", model.isPickUp)
                    .putExtra("IsDelivery", model.isOnlineOrder)
                    .putExtra("OutletId", model.outletId)
                    .putExtra("AddressId", model.addressID)
                    .putExtra("Title", model.dealTitle)
                    .putExtra("IsFromDelivery", model.isFromDelivery)
                    .putExtra("AverageRating", model.rating)
                    .putExtra("Far", model.distance)
                    .putExtra("OfferImage", model.dealImage)
                    .putExtra("isFavouriteOffer", 0)
            )
        }
    }

    /**
     * Clears only the stored reference; the bound views and the click listener keep the model they
     * captured.
     */
    fun updateModel(){
        saveDataModel = null
    }



}
