/*
 * Profile menu that turns each tap into navigation: most rows move to a profile screen through
 * navController. The back arrow moves the parent MainFragment's pager to its first page, and the
 * write row opens a mail chooser with the support address filled in.
 */
package com.garvatro.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.garvatro.R
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.initLoginData

class ProfileFragment : BaseFragment() {

    override fun layoutResourceId(): Int {
        return R.layout.fragment_profile
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureViewEvent()
    }

    private fun configureViewEvent() {
        // The cast requires this fragment to be hosted inside MainFragment.
        requireView().findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            val vpPager =
                (parentFragment as MainFragment).requireView()
                    .findViewById<ViewPager>(R.id.viewPager)
            vpPager.currentItem = 0
        }

        requireView().findViewById<TextView>(R.id.textViewMyDetail).setOnClickListener {
            navController.navigate(R.id.action_profileFragment_to_myDetailsFragment)
        }
        requireView().findViewById<TextView>(R.id.textViewMyAddress).setOnClickListener {
            navController.navigate(R.id.action_profileFragment_to_myAddressFragment)
        }

        requireView().findViewById<TextView>(R.id.textViewMyCards).setOnClickListener {
            navController.navigate(R.id.action_profileFragment_to_myCardsFragment)
        }

        requireView().findViewById<TextView>(R.id.textViewMyFavourites).setOnClickListener {
            navController.navigate(R.id.action_profileFragment_to_myFavouriteFragment)
        }

        requireView().findViewById<TextView>(R.id.textViewRecommended).setOnClickListener {
            navController.navigate(R.id.action_profileFragment_to_recommendFragment)
        }

        // The FAQ, privacy and terms rows share one destination; only the Title argument tells it
        // which content to show.
        requireView().findViewById<TextView>(R.id.textViewFAQ).setOnClickListener {
            val bundle = bundleOf("Title" to "FAQ")
            navController.navigate(R.id.action_profileFragment_to_contentFragment, bundle)
        }

        requireView().findViewById<TextView>(R.id.textViewPrivacyPolicy).setOnClickListener {
            val bundle = bundleOf("Title" to "Privacy Policy")
            navController.navigate(R.id.action_profileFragment_to_contentFragment, bundle)
        }

        requireView().findViewById<TextView>(R.id.textViewTerms).setOnClickListener {
            val bundle = bundleOf("Title" to "Terms & Conditions")
            navController.navigate(R.id.action_profileFragment_to_contentFragment, bundle)
        }


        requireView().findViewById<TextView>(R.id.textViewNeedHelp).setOnClickListener {
           // Help goes through the shared initLoginData extension, the same call the order lists
           // use.
           initLoginData(requireContext())
        }

        requireView().findViewById<TextView>(R.id.textViewWrite).setOnClickListener {
            // Prefills the recipient, declares HTML text and restricts the send intent to one app
            // package before wrapping it in a chooser.
            val emailIntent = Intent(android.content.Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@shop.example"))
            emailIntent.type = "text/html"
            emailIntent.setPackage("com.google.android.gm")
            startActivity(Intent.createChooser(emailIntent, "Send mail"))
        }
    }
}
