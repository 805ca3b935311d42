/*
 * Hosts a six-page ViewPager under a tab strip and routes the back button, an offers dialog and a
 * server-driven popup around it. pagerPosition is the shared state: the page listener writes it on
 * every selection, and the back callback reads it to choose between asking to exit and jumping
 * home. Selecting page 3, or tapping the offers icon, opens an OfferTypeDialog whose choice
 * navigates to the delivery filter screen. In onCreate, unless the host activity reports
 * isFromOrder, a popup request is queued, and its first entry launches DetailActivity when
 * clicked.
 */
package com.garvatro.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garvatro.R
import com.garvatro.activity.DashboardActivity
import com.garvatro.activity.DetailActivity
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.alertDialog
import com.garvatro.dialog.DynamicPopupDialog
import com.garvatro.dialog.OfferTypeDialog
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.model.PopUpModel
import com.garvatro.network.AppResponse
import com.garvatro.network.RestClient
import com.garvatro.prefs.Prefs
import com.google.android.material.tabs.TabLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainFragment : BaseFragment() {

    /**
     * Holds only the most recently created dialog, so leaving page 3 can dismiss it; each call to
     * showOfferDialog replaces the reference.
     */
    private var offerDialog: OfferTypeDialog? = null
    /**
     * Mirrors the ViewPager's selected index, where 0 is the home page.
     */
    var pagerPosition: Int = 0
    var subCategoryId: Int = 0

    /**
     * Keeps two parallel lists that addFragment always appends to together, so index i yields both
     * the page and its tab title. With this behavior only the visible page reaches the resumed
     * state.
     */
    class ViewPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getCount(): Int {
            return mFragmentList.size
        }

        /**
         * Positions are expected to lie in 0 until getCount(); any other index throws from the
         * list.
         */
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is tied to this fragment's lifecycle and created enabled, so it consumes
        // every back press while the fragment is started.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // On the home page back asks before finishing the activity; on any other page it
                // returns to home instead.
                if (pagerPosition == 0) {
                    alertDialog(requireContext(),"Alert!",
                        "Are you sure want to exit application?",
                        "Yes",
                        "Cancel",
                        object : AlertDialogListener {
                            override fun alertDialog(isPositiveClick: Boolean) {
                                if (isPositiveClick)
                                    activity?.finish()
                            }
                        })

                } else {
                    // Changing currentItem also fires onPageSelected, which sets pagerPosition and
                    // dismisses any open offer dialog; the assignment below sets the same value
                    // directly.
                    val viewPager: ViewPager = requireView().findViewById(R.id.viewPager)
                    viewPager.currentItem = 0
                    pagerPosition = 0
                }
            }
        })

        // The cast requires the host to be DashboardActivity. The popup request is queued here,
        // before the view exists.
        if (!(requireActivity() as DashboardActivity).isFromOrder) {
            callPopUp()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureViewPager()

        // Opens the same dialog as selecting page 3, without changing the page.
        requireView().findViewById<ImageView>(R.id.imageViewOffers).setOnClickListener {
            showOfferDialog()
        }
    }

    private fun showOfferDialog() {
        offerDialog = OfferTypeDialog(requireContext())
        offerDialog?.show()
        // The listener is attached after show(). Choosing a type passes that type together with a
        // fixed SubCategoryId and an empty name.
        offerDialog?.onClickListener = { offerType ->
            val bundle = bundleOf()
            bundle.putInt("SubCategoryId", 115)
            bundle.putString("SubCategoryName", "")
            bundle.putString("OfferType", offerType)

            navController.navigate(R.id.action_mainFragment_to_deliveryFilterFragment, bundle)
        }
    }

    override fun layoutResourceId(): Int {
        return R.layout.fragment_main
    }

    /**
     * Insertion order fixes the page indices used elsewhere: 3 is the offers page, which has an
     * empty title, and 1, 2, 4 and 5 receive icons.
     */
    private fun configureViewPager() {
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(DashboardFragment(), "HOME")
        adapter.addFragment(DeliveryFragment(), "Delivery")
        adapter.addFragment(TakeAwayFragment(), "Takeaway")
        adapter.addFragment(OffersFragment(), "")
        adapter.addFragment(OrderFragment(), "Orders")
        adapter.addFragment(ProfileFragment(), "Profile")

        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // With six pages, a limit of five keeps every page's view alive, so switching tabs never
        // rebuilds them.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 5
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById(R.id.viewPager))
        // Must follow setupWithViewPager, because that call creates the tabs from the adapter
        // titles; earlier, getTabAt would return null and the icons would be skipped.
        setUpTabIcon()

        // Hide the first tab in the tab strip
        val slidingTabStrip: ViewGroup =
            requireView().findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup
        // Relies on the TabLayout's first child being the strip of tab views. Page 0 stays
        // reachable by swiping and by the back handler.
        val firstTab: View = slidingTabStrip.getChildAt(0)
        firstTab.visibility = View.GONE

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                pagerPosition = position

                // Each arrival on page 3 creates a new dialog, and any other page dismisses the
                // last one. For example, moving 3 → 4 dismisses it, and moving 4 → 3 opens a fresh
                // one.
                if (position == 3) {
                    showOfferDialog()
                } else {
                    if (offerDialog != null) {
                        offerDialog?.dismiss()
                    }
                }
            }

        })
    }

    private fun setUpTabIcon() {
        // Tabs 0 and 3 are left without icons.
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.setIcon(R.drawable.delivery_home)
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)?.setIcon(R.drawable.takeaway_home)
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(4)?.setIcon(R.drawable.order_home)
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(5)?.setIcon(R.drawable.profile_home)
    }

    /**
     * Non-successful HTTP responses and network failures both end silently, with no popup and no
     * retry.
     */
    private fun callPopUp() {
        RestClient
            .buildRetrofit()
            .create(RestClient.NetworkCall::class.java)
            .getPopUpInfo(10)
            .enqueue(object : Callback<AppResponse<ArrayList<PopUpModel>>> {
                override fun onResponse(
                    call: Call<AppResponse<ArrayList<PopUpModel>>>,
                    response: Response<AppResponse<ArrayList<PopUpModel>>>
                ) {
                    if (response.isSuccessful) {
                        val appResponse = response.body()
                        // The popup shows only when status is 1 and this screen is still
                        // attached, and only the first entry of DATA is used.
                        if (appResponse?.status == 1 && isAdded) {
                            // The flag is stored before the dialog is shown, so it is set even if
                            // the popup is never clicked.
                            Prefs(requireContext()).setIsPopUp(true)
                            val dialog = DynamicPopupDialog(requireContext(), appResponse.DATA!![0])
                            dialog.show()

                            // The clicked item is copied into DetailActivity extras.
                            // IsFromDelivery is true only when menuFlow equals "Delivery" ignoring
                            // case: "delivery" gives true, while null or "Takeaway" gives false.
                            // The remaining extras are fixed empty strings or 0.
                            dialog.onClickListener = {
                                val intent = Intent(requireContext(), DetailActivity::class.java)
                                intent.putExtra("DealId", it?.iDealID)
                                intent.putExtra("BrandId", it?.iBrandID)
                                intent.putExtra("IsSelfPickUp", it?.isSelfPickUp)
                                intent.putExtra("IsDelivery", it?.isOnlineOrder)
                                intent.putExtra("OutletId", it?.iOutletID)
                                intent.putExtra("AddressId", "")
                                intent.putExtra("Title", it?.vBrandName)
                                if (it?.menuFlow.equals("Delivery", true))
                                    intent.putExtra("IsFromDelivery", true)
                                else
                                    intent.putExtra("IsFromDelivery", false)
                                intent.putExtra("AverageRating", "")
                                intent.putExtra("Far", "")
                                intent.putExtra("OfferImage", "")
                                intent.putExtra("isFavouriteOffer", 0)
                                startActivity(intent)
                            }
                        }
                    }
                }

                // A failed request leaves the screen unchanged.
                override fun onFailure(call: Call<AppResponse<ArrayList<PopUpModel>>>, t: Throwable) {

                }
            })
    }
}
