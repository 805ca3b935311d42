/*
 * Shows one header banner from a HeaderModel passed in the fragment's arguments and turns taps on
 * it into navigation. Once the view exists, the video view is hidden, the image view is shown, and
 * Picasso loads hBannerImage into it. A tap chooses its action from menuFlow, iSubCategoryID and
 * iBrandID. It may switch the grandparent MainFragment's ViewPager to page 1 or 2, broadcasting
 * the subcategory ID first when one is set. Otherwise it does nothing or shows a toast.
 */
package com.garvatro.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garvatro.R
import com.garvatro.common.extension.toast
import com.garvatro.model.HeaderModel
import com.squareup.picasso.Picasso

class ImageHeaderFragment : Fragment() {
    private var headerModel: HeaderModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_header_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null cast throws if the arguments lack "HeaderModel", so the creator must always
        // supply it.
        headerModel = arguments?.getSerializable("HeaderModel") as HeaderModel
        requireView().findViewById<VideoView>(R.id.videoView).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imageViewHeader).visibility = View.VISIBLE
        Picasso.get()
            .load(headerModel?.hBannerImage)
            .into(requireView().findViewById<ImageView>(R.id.imageViewHeader))
        // Branches are tested in order. Subcategory "0" with no brand only switches the parent
        // pager: page 1 for Delivery, page 2 for TakeAway. The pages sit in DashboardFragment, whose
        // parent is the MainFragment.
        requireView().findViewById<ImageView>(R.id.imageViewHeader).setOnClickListener {
            // Each page switch casts parentFragment's parent to MainFragment and throws if the
            // fragment is nested any other way.
            if ((headerModel?.menuFlow.equals("Delivery", true)) &&
                (headerModel?.iSubCategoryID.equals("0", false)) && (headerModel?.iBrandID.isNullOrEmpty())
            )
                (parentFragment?.parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            else if ((headerModel?.menuFlow.equals("TakeAway", true)) &&
                (headerModel?.iSubCategoryID.equals("0", false)) && (headerModel?.iBrandID.isNullOrEmpty())
            )
                (parentFragment?.parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
            else if (headerModel?.iBrandID.isNullOrEmpty().not() && headerModel?.menuFlow.equals(
                    "Menu",
                    true
                )
            ) {
                // Menu headers with a brand have no click action
            } else if ((headerModel?.iSubCategoryID.equals("0", false).not()) &&
                (headerModel?.menuFlow.equals("Delivery", false))
            ) {
                // Unlike the first two branches, this one and the next compare menuFlow
                // case-sensitively. So "delivery" with subcategory "5" and no brand falls through
                // every branch to the toast. toInt throws on a non-numeric ID.
                requireContext().sendBroadcast(
                    Intent("DeliverySubCat").putExtra(
                        "SubCategoryId",
                        headerModel?.iSubCategoryID?.toInt()
                    )
                )
                (parentFragment?.parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            } else if ((headerModel?.iSubCategoryID.equals("0", false).not()) &&
                (headerModel?.menuFlow.equals("TakeAway", false))
            ) {
                // Mirrors the Delivery branch with the "TakeAwaySubCat" action and page 2.
                requireContext().sendBroadcast(
                    Intent("TakeAwaySubCat").putExtra(
                        "SubCategoryId",
                        headerModel?.iSubCategoryID?.toInt()
                    )
                )
                (parentFragment?.parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
            } else
                requireContext().toast("Something is here")
        }
    }
}
