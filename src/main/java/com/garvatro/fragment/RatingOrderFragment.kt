/*
 * Shows a prompt asking the user to rate the brand of one order, filled from an OrderModel passed
 * in the fragment arguments. Tapping the rate button opens RateExperienceActivity with that
 * order's identifiers.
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
import com.garvatro.activity.RateExperienceActivity
import com.garvatro.model.OrderModel
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

class RatingOrderFragment : Fragment(){

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_saved_list,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The "Model" argument must hold an OrderModel. If the entry is absent, the cast to the
        // non-null type throws, so the fragment has to be created with that bundle entry.
        val model = arguments?.getSerializable("Model") as OrderModel

        // A blank brand image URL is never handed to Picasso; the bundled placeholder drawable is
        // shown instead.
        if (!TextUtils.isEmpty(model.vBrandImage)) {
            Picasso.get().load(model.vBrandImage).into(requireView().findViewById<RoundedImageView>(R.id.ivBrand))
        } else {
            requireView().findViewById<RoundedImageView>(R.id.ivBrand).setImageResource(R.drawable.ic_logo_dummy)
        }

        requireView().findViewById<TextView>(R.id.tvOrderTitle).text = "How was your\nexperience at ${model.vBrandName}?"
        requireView().findViewById<TextView>(R.id.tvView).text = "Rate Now"

        requireView().findViewById<TextView>(R.id.tvView).setOnClickListener {
            // The order flow sends an empty deal id with isOrder set to true. It also passes the
            // model's outlet, transaction, brand and order ids and its existing rating count.
            startActivity(Intent(requireContext(), RateExperienceActivity::class.java)
                .putExtra("DealId","")
                .putExtra("OutletId",model.iOutletID)
                .putExtra("DealTitle",model.vBrandName)
                .putExtra("TransactionId",model.iTransactionID)
                .putExtra("isOrder",true)
                .putExtra("BrandId",model.iBrandID)
                .putExtra("OrderId",model.dOrderID)
                .putExtra("RatingCount",model.ratingCount))
        }
    }

}
