/*
 * Shows the user's orders as tabs, built from order groups that OrderViewModel loads. Loading
 * starts when this page becomes the visible one and no groups are stored yet. The observer in
 * bindViewModel either builds the tabs through configureViewPager or shows the no-orders layout.
 * Each tab is a child fragment that receives its group's orders as a serialized argument. The back
 * arrow returns the parent MainFragment's pager to its first page.
 */
package com.garvatro.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.garvatro.R
import com.garvatro.common.base.BaseFragment
import com.garvatro.loader.CurvesLoader
import com.garvatro.model.OrderTitleModel
import com.garvatro.viewmodel.OrderViewModel
import com.google.android.material.tabs.TabLayout

class OrderFragment : BaseFragment() {

    /**
     * Created on first access, so the ViewModel is fetched only after the fragment is attached;
     * scoped to this fragment, it survives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)[OrderViewModel::class.java]
    }
    /**
     * Stays empty until a result with at least one order reaches configureViewPager, so while it
     * is empty every visibility change requests another load.
     */
    private var orderList: ArrayList<OrderTitleModel> = arrayListOf()

    override fun layoutResourceId(): Int {
        return R.layout.fragment_order
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        configureViewEvent()
    }

    private fun configureViewEvent() {
        // The cast requires this fragment to be hosted inside MainFragment; the click moves that
        // parent's pager to page 0.
        requireView().findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            val vpPager =
                (parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager)
            vpPager.currentItem = 0
        }

    }

    /**
     * The pager adapter sets menu visibility to true on the page that becomes current, so this
     * works as a page-shown hook: load if nothing is stored, otherwise just hide the loader.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            if (orderList.size <= 0) {
                viewModel.onEventReceived(OrderViewModel.Event.ViewCreated)
            } else {
                requireView().findViewById<CurvesLoader>(R.id.loaderOrder).visibility = View.GONE
            }
        }
    }

    private fun configureViewPager(orderList: ArrayList<OrderTitleModel>) {
        this.orderList = orderList
        val adapter = ViewPagerAdapter(childFragmentManager)
        // One tab per group whose status matches one of three labels, ignoring case; any other
        // status gets no tab. Tabs follow list order, so groups previous then current give Past
        // Orders then Current Orders.
        for (i in orderList.indices) {
            if (orderList[i].deliveryStatus.equals("Current Order(s)", true)) {
                val currentOrderFragment = CurrentOrderFragment()
                val args = Bundle()
                args.putSerializable("OrderList", orderList[i].Order)
                currentOrderFragment.arguments = args
                adapter.addFragment(currentOrderFragment, "Current Orders")
            } else if (orderList[i].deliveryStatus.equals("Previous Order(s)", true)) {
                val pastOrderFragment = PastOrderFragment()
                val args = Bundle()
                args.putSerializable("OrderList", orderList[i].Order)
                pastOrderFragment.arguments = args
                adapter.addFragment(pastOrderFragment, "Past Orders")
            } else if (orderList[i].deliveryStatus.equals("Declined Order(s)", true)) {
                val declineOrderFragment = DeclineOrderFragment()
                val args = Bundle()
                args.putSerializable("OrderList", orderList[i].Order)
                declineOrderFragment.arguments = args
                adapter.addFragment(declineOrderFragment, "Declined Orders")
            }
        }


        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))


        // Each tab view is a child of the TabLayout's first child; padding and margins are raw
        // pixel values.
        for (i in 0 until requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val tab: View =
                (requireView().findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup).getChildAt(
                    i
                )
            tab.background =
                requireContext().getDrawable(R.drawable.menu_tab_bg_selector)

            tab.setPaddingRelative(25, 0, 25, 0)
            val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(10, 15, 10, 15)
            // Needed so the changed margins take effect.
            tab.requestLayout()
        }
    }

    private fun bindViewModel() {
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                is OrderViewModel.State.OrderListSuccessData -> {
                    requireView().findViewById<CurvesLoader>(R.id.loaderOrder).visibility = View.GONE
                    // True when any group holds at least one order. For groups current with 0
                    // orders and previous with 2 it is true, and both groups still get tabs, so
                    // Current Orders shows an empty list.
                    var isOrderAvail = false
                    for (i in state.orderList.indices) {
                        if (state.orderList[i].Order.size > 0) {
                            isOrderAvail = true
                        }
                    }
                    if (isOrderAvail)
                        configureViewPager(state.orderList)
                    else {
                        requireView().findViewById<View>(R.id.layoutNoOrders).visibility =
                            View.VISIBLE
                        requireView().findViewById<TabLayout>(R.id.tabLayout).visibility =
                            View.GONE
                    }
                }
                is OrderViewModel.State.OrderListErrorData -> {
                    // A failed load shows the same empty state as an empty result; orderList stays
                    // empty, so the next time the page is shown the load is retried.
                    requireView().findViewById<CurvesLoader>(R.id.loaderOrder).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layoutNoOrders).visibility = View.VISIBLE
                    requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
                }
                else -> {}
            }
        })
    }

    /**
     * Pages are fragments built up front, and getItem returns the stored instance rather than
     * making one; only the current page is resumed. addFragment calls must finish before the
     * adapter is set on the pager.
     */
    class ViewPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Parallel lists: index i in both holds a page and its tab title, so both grow together in
         * addFragment.
         */
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }
}
