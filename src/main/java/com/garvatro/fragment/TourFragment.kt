/*
 * Runs a three-page onboarding tour in a ViewPager with a fade transition and a dots indicator.
 * The page-change listener keeps currentPos on the selected page. Next reads currentPos to move
 * forward one page, or leaves for registration from the last page. Skip goes to registration from
 * any page.
 */
package com.garvatro.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garvatro.R
import com.garvatro.common.base.BaseFragment
import com.garvatro.utils.FadePageTransfomer
import kotlinx.android.synthetic.main.fragment_tour.view.*

class TourFragment : BaseFragment() {

    // Index of the selected page, kept current by onPageSelected. It starts at 0 to match the
    // pager's first page.
    private var currentPos: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureViewEvent()
        setViewPager()
    }

    override fun layoutResourceId(): Int {
        return R.layout.fragment_tour
    }

    private fun configureViewEvent() {
        requireView().textViewSkip.setOnClickListener {
            navController.navigate(R.id.action_tourFragment_to_registerFragment)
        }
        requireView().textViewNext.setOnClickListener {
            // Position 2 is the third and last page added in setViewPager, so Next there leaves
            // the tour. From position 1, Next moves the pager to page 2.
            if (currentPos >= 2) {
                navController.navigate(R.id.action_tourFragment_to_registerFragment)
            } else {
                requireView().pagerTour.currentItem = currentPos + 1

            }
        }


    }

    private fun setViewPager() {
        // The adapter serves pages in insertion order, so the order of these calls sets the tour
        // order that Next's position check relies on.
        val viewPagerAdapter=ViewPagerAdapter(childFragmentManager).apply {
            addFrag(FirstTourFragment())
            addFrag(SecondTourFragment())
            addFrag(ThirdTourFragment())
        }

        requireView().pagerTour.adapter=viewPagerAdapter
        requireView().pagerTour.setPageTransformer(false,FadePageTransfomer())

        requireView().pagerTour.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
               currentPos=position
            }

        })

        requireView().dotsIndicator.setViewPager(requireView().pagerTour)




    }

    // Holds fragment instances created up front. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
    // the visible page is resumed.
    private class ViewPagerAdapter(fragmentManager: FragmentManager):
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
        private val fragmentList = ArrayList<Fragment>()

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        fun addFrag(fragment: Fragment) {
            fragmentList.add(fragment)
        }

    }

}
