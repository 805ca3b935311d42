/*
 * One page of the dashboard's order pager, showing a brand image and an order title taken from the
 * fragment arguments. When an OrderId argument is present, tapping the view text opens
 * OrderDetailActivity for that order. Otherwise, the tap asks the parent DashboardFragment to
 * update its pager item.
 */
package com.garvatro.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garvatro.R
import com.garvatro.activity.OrderDetailActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

class MyOrderPagerFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_order_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = arguments?.getString("Title")
        val orderId = arguments?.getString("OrderId")
        val image = arguments?.getString("Image")

        // An Image argument is required: a null value makes !! throw, and an empty string shows
        // the placeholder logo instead of loading with Picasso.
        if (image?.isNotEmpty()!!)
            Picasso.get().load(image).into(requireView().findViewById<RoundedImageView>(R.id.ivBrand))
        else
            requireView().findViewById<RoundedImageView>(R.id.ivBrand).setImageResource(R.drawable.ic_logo_dummy)

        requireView().findViewById<TextView>(R.id.tvOrderTitle).text = title
        requireView().findViewById<TextView>(R.id.tvView).setOnClickListener {
            // Without an OrderId, the tap casts parentFragment to DashboardFragment, which throws
            // ClassCastException if this page is hosted anywhere else.
            if (orderId != null) {
                startActivity(
                    Intent(requireContext(), OrderDetailActivity::class.java)
                        .putExtra("OrderId", orderId)
                )
            } else
                (parentFragment as DashboardFragment).updateViewPagerItem()
        }
    }
}
