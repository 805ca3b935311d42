/*
 * Drives the home screen: it picks a delivery point, requests featured offers for it, and fills a
 * banner pager, a category strip, grouped offer lists and an order carousel from the replies. The
 * delivery point comes from the stored address list, where the selected, default or nearest
 * address wins. With no addresses, or when location permission is denied, it comes from device
 * location or the coordinates last saved in Prefs. Requests go out as events to three view models,
 * and their state observers, bound once in onCreate, write the replies back into shared lists and
 * adapters. setAddressData is the common step that empties those lists, shows the loader and asks
 * for the featured list; its SuccessData reply then sends the delivery-list request that appends
 * the last offer group. isServiceCalling marks a featured request in flight, so the location paths
 * don't send a second one.
 */
package com.garvatro.fragment

import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvatro.R
import com.garvatro.activity.DashboardActivity
import com.garvatro.activity.DetailActivity
import com.garvatro.adapter.CategoriesAdapter
import com.garvatro.adapter.FeaturedTitleAdapter
import com.garvatro.adapter.MyAddressSelectionAdapter
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.getWidth
import com.garvatro.common.extension.hideProgress
import com.garvatro.common.extension.isLocationPermissionGranted
import com.garvatro.common.extension.readDataForMenu
import com.garvatro.common.extension.requestLocationPermission
import com.garvatro.common.extension.showProgress
import com.garvatro.common.extension.toast
import com.garvatro.database.AddressDatabase
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.loader.CurvesLoader
import com.garvatro.model.AddressModel
import com.garvatro.model.AlertTextModel
import com.garvatro.model.CategoriesModel
import com.garvatro.model.FeaturedOfferModel
import com.garvatro.model.GroupModel
import com.garvatro.model.HeaderModel
import com.garvatro.model.OfferModel
import com.garvatro.model.SavedDataModel
import com.garvatro.network.AppResponse
import com.garvatro.prefs.Prefs
import com.garvatro.utils.LocationManager
import com.garvatro.utils.distance
import com.garvatro.viewmodel.AddressViewModel
import com.garvatro.viewmodel.DashboardViewModel
import com.garvatro.viewmodel.OfferListViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.transition.platform.MaterialElevationScale
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

class DashboardFragment : BaseFragment(), LocationManager.Listener {
    /**
     * Scoped to this fragment, so it lives as long as the fragment instance, not just its view.
     */
    private val viewModel: DashboardViewModel by lazy {
        ViewModelProvider(this).get(DashboardViewModel::class.java)
    }
    private val addressViewModel: AddressViewModel by lazy {
        // Scoped to the hosting activity, so its state is shared with any other screen that asks
        // the activity for an AddressViewModel. activity!! needs the fragment attached when this
        // is first read, which happens in onCreate.
        ViewModelProvider(activity!!).get(AddressViewModel::class.java)
    }
    private val favouriteViewModel: OfferListViewModel by lazy {
        // Besides favourite toggling, this view model also answers the delivery-list request that
        // adds the last offer group.
        ViewModelProvider(this).get(OfferListViewModel::class.java)
    }
    /**
     * Passed to requestLocationPermission and matched again in onRequestPermissionsResult.
     */
    private val REQUEST_CODE_LOCATION_PERMISSION = 1001
    /**
     * Starts true, so an address list that arrives before LocationManager reports falls through to
     * configureCurrentLocation. The isPermissionDenied callback overwrites it with what
     * LocationManager reports.
     */
    private var isPermissionDenied = true
    /**
     * Offer groups shown by featuredAdapter. They are rebuilt on each featured-list success and
     * extended by the delivery reply, and groupPosition indexes into them.
     */
    private var groupList = arrayListOf<GroupModel>()
    private var headerBannerList = arrayListOf<HeaderModel>()
    private var subCategoryList = arrayListOf<CategoriesModel>()
    private var handler: Handler = Handler()
    /**
     * The banner auto-scroll loop, kept so onResume can restart it and autoScrollPager and
     * onDestroy can remove it from handler.
     */
    private var runnable: Runnable? = null
    private var isVideoAvailable = false
    private lateinit var pagerHeaderAdapter: HeaderViewPagerAdapter
    private lateinit var categoryAdapter: CategoriesAdapter
    private lateinit var featuredAdapter: FeaturedTitleAdapter
    private lateinit var addressSelectionAdapter: MyAddressSelectionAdapter
    /**
     * Behaviour of the address-picker sheet. Its callback drives viewOverlay, and several click
     * handlers force it expanded or collapsed.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>
    private var page = 0
    private var addressId = ""
    private var addressDB: AddressDatabase? = null
    /**
     * In-memory copy of the address table. setAddressList and the select handler rewrite the table
     * from this list, so its order and flags are what get stored.
     */
    private var addressList = ArrayList<AddressModel>()
    /**
     * The address the home screen is currently built for. While null, offers are requested from
     * device or saved coordinates instead.
     */
    private var addressModel: AddressModel? = null
    private lateinit var locationManager: LocationManager
    /**
     * Fragment fields outlive the view, so a location received before the view was recreated is
     * sent again in onViewCreated.
     */
    private var lastKnownLocation: Location? = null
    /**
     * True between sending GetFeaturedList and getting SuccessData or ErrorData. The location and
     * permission paths check it so they don't send a second request; setAddressData sends
     * regardless.
     */
    private var isServiceCalling = false
    /**
     * This field and the three below are set when a favourite is tapped, so the
     * FavouriteSuccessData reply can patch the right offer inside the right group. A second tap
     * before the reply overwrites them, and the reply then applies to the offer tapped last.
     */
    private var offerModel: OfferModel? = null
    private var offerPos = 0
    private var groupDataModel: GroupModel? = null
    private var groupPosition = 0
    private var isFirstTime = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The exit transition shrinks this screen when another destination opens, and the reenter
        // transition grows it back on return.
        exitTransition = MaterialElevationScale(false)
        reenterTransition = MaterialElevationScale(true)
        // Observers are registered here with the fragment as owner, so they are attached once per
        // fragment instance rather than once per view.
        bindViewModel()
        bindViewModelAddress()
        bindFavouriteViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before configureViewEvent, because the grant-permission button set up there
        // calls configureCurrentLocation, which uses it.
        locationManager = LocationManager(requireContext(), this)
        // Must run before the address lookup below, because it creates addressSelectionAdapter,
        // which the selected-address branch updates.
        configureViewEvent()
        requireView().findViewById<CurvesLoader>(R.id.loader).visibility=View.VISIBLE
        // Sends the stored device token and unique id to the view model. Both must already be
        // saved in Prefs, or the !! throws.
        viewModel.onEventReceived(DashboardViewModel.Event.UpdateEndPoint(
            Prefs(requireContext()).deviceToken!!, Prefs(requireContext()).uniqueId!!))
        addressDB = AddressDatabase.getDatabase(requireContext())
        // There are three cases. Stored addresses with one selected rebuild the home from it at
        // once. Stored addresses with none selected, or no stored addresses at all, ask
        // AddressViewModel for the list, and its SuccessData then picks an address or falls back
        // to location. The !! needs getDatabase to return a database with a dao.
        if (addressDB?.addressDao()?.getAllAddress()?.size!! > 0) {
            addressList.clear()
            addressList.addAll(addressDB?.addressDao()?.getAllAddress()!!)
            addressModel = addressDB?.addressDao()?.getSelectedAddress(true)
            // Marks each entry whose uAddressID equals the selected address's id and clears the
            // flag on the rest.
            addressList.forEach {
                it.isSelected=it.uAddressID == addressModel?.uAddressID
            }
            if (addressModel==null){
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility=View.VISIBLE
                addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
            }else {

                // Shows the stored choice and starts the featured-list request without waiting for
                // an address load.
                setAddressData(addressModel!!)
                addressSelectionAdapter.updateList(addressList)
            }

        } else {
            addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
        }
        // Set only if a location or saved coordinates were received earlier in this fragment's
        // life, such as when the view is rebuilt on returning from another destination.
        if (lastKnownLocation!=null) {
            viewModel.onEventReceived(DashboardViewModel.Event.InitialLocationReceived(lastKnownLocation!!))
        }
    }

    override fun onResume() {
        super.onResume()
        if (runnable != null) {
            // Restarts the banner auto-scroll 10 seconds after returning. runnable is set only
            // once autoScrollPager has run; a loop still posted is cancelled first, so one runs.
            handler.removeCallbacks(runnable!!)
            handler.postDelayed(runnable!!, 10000)
        }
        // Sent on every resume, not only the first, so whatever this event loads is refreshed each
        // time the screen comes back.
        viewModel.onEventReceived(DashboardViewModel.Event.ViewCreated)
    }

    private fun configureViewEvent() {
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).setHint("What are you craving today ${Prefs(requireContext()).userName}?")
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).setOnClickListener {
            // Shares constrainFilter with the search screen under the transition name
            // transitionFilter. The matching view there needs the same name for the shared-element
            // animation to run.
            val extras = FragmentNavigatorExtras(
                requireView().findViewById<ConstraintLayout>(R.id.constrainFilter) to "transitionFilter"
            )
            navController.navigate(R.id.action_dashboardFragment_to_searchFragment, null, null, extras)
        }
        // Lives inside layoutNoOffers; tapping it starts the location flow again.
        requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewGrantPermission).setOnClickListener {
            configureCurrentLocation() }
        requireView().findViewById<TextView>(R.id.textViewUserLocation).setOnClickListener {
            // The overlay is shown here as well as in the sheet callback, so it appears before the
            // expand animation settles.
            requireView().findViewById<View>(R.id.viewOverlay).visibility = View.VISIBLE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        requireView().findViewById<View>(R.id.includeAddress).findViewById<ImageView>(R.id.imageViewClose).setOnClickListener {
            requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // Closes the sheet, then opens the map screen with isEdit false and isFromList true.
        requireView().findViewById<View>(R.id.includeAddress).findViewById<TextView>(R.id.textViewAddAddress).setOnClickListener {
            requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            val bundle = bundleOf("isEdit" to false,"isFromList" to true)
            navController.navigate(R.id.action_dashboardFragment_to_addressMapFragment,bundle)
        }
        // Scrolling down shows the back-to-top button and reaching the top hides it. The third
        // check compares scrollY with the viewport height minus the content height.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            if (scrollY > oldScrollY) {
                requireView().findViewById<FloatingActionButton>(R.id.fabTop).visibility = View.VISIBLE
            }
            if (scrollY == 0) {
                requireView().findViewById<FloatingActionButton>(R.id.fabTop).visibility = View.GONE
            }
            if (scrollY == ( v.measuredHeight - v.getChildAt(0).measuredHeight)) {
                requireView().findViewById<FloatingActionButton>(R.id.fabTop).visibility = View.VISIBLE
            }
        }

        requireView().findViewById<FloatingActionButton>(R.id.fabTop).setOnClickListener {
            // smoothScrollTo animates to the top. The scroll listener then hides the button once
            // scrollY reaches 0.
            requireView().findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
        }
        // Each configure step finds its views through requireView, so this method needs the view
        // to exist, which is why it runs from onViewCreated.
        configureCategoriesAdapter()
        configureFeaturedOfferList()
        configureBottomSheet()
        configureAddressAdapter()
    }

     fun updateViewPagerItem() {
        // Switches the parent's pager to page 4. The parent must be MainFragment, or the cast
        // throws ClassCastException.
        val viewPager =
            (parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager)
        viewPager.currentItem = 4
    }

    private fun configureBottomSheet() {
        // BottomSheetBehavior.from needs scrollViewBottomSheet to be a direct child of a
        // CoordinatorLayout with a bottom-sheet behaviour set, and throws IllegalArgumentException
        // otherwise.
        bottomSheetBehavior =
        BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(R.id.scrollViewBottomSheet))
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the two resting states change the overlay. Dragging and settling leave it
                // as it is, so during a swipe it keeps whatever state it had.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    requireView().findViewById<View>(R.id.viewOverlay).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.viewOverlay).alpha = 0.8f
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
                    requireView().findViewById<View>(R.id.viewOverlay).alpha = 0f
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            } })
    }

    /**
     * Builds the banner pager from headerBannerList. SuccessData calls it each time after
     * refilling that list.
     */
    private fun configureImagePager() {
        // A new adapter is built on every call, so pages from an earlier response are replaced
        // rather than merged.
        pagerHeaderAdapter = HeaderViewPagerAdapter(childFragmentManager)
        var hasVideo = false
        headerBannerList.forEach{
            // Any banner URL containing .mp4 becomes a video page. For example, top.jpg then
            // promo.mp4 give an image page then a video page, and hasVideo ends true.
            if (it.hBannerImage.contains(".mp4")) {
                pagerHeaderAdapter.addFragment(VideoHeaderFragment(), it)
                hasVideo = true
            }else {
                pagerHeaderAdapter.addFragment(ImageHeaderFragment(), it)
            }
        }
        // Video banners are not auto-scrolled
        if (!hasVideo)
            // autoScrollPager only posts its first step, so that step runs after this method has
            // attached the adapter below. pagerHeaderAdapter is already assigned by the time the
            // step reads count.
            autoScrollPager(10000)
        requireView().findViewById<ViewPager>(R.id.pagerHeader).adapter = pagerHeaderAdapter
        requireView().findViewById<ViewPager>(R.id.pagerHeader)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }
                override fun onPageSelected(position: Int) {
                    // Records the position the user sees. The auto-scroll loop keeps its own
                    // counter and doesn't read this.
                    page = position
                    Log.e("Selected Page Value", page.toString())
                }
                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        // Bound after the adapter is set, so the dots match the page count.
        requireView().findViewById<DotsIndicator>(R.id.dotsIndicator).setViewPager(
            requireView().findViewById<ViewPager>(R.id.pagerHeader))

    }

    private fun configureCategoriesAdapter() {
        // Horizontal strip. Nested scrolling is turned off so the outer NestedScrollView handles
        // vertical flings.
        requireView().findViewById<RecyclerView>(R.id.recyclerCategories).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        categoryAdapter = CategoriesAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerCategories).adapter = categoryAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerCategories).isNestedScrollingEnabled =
            false
        // A tap opens the delivery filter for that sub-category, with an empty OfferType.
        categoryAdapter.onClickListener = {
            val bundle = bundleOf("SubCategoryId" to it.iSubCategoryID.toInt(),"SubCategoryName" to it.vSubCategoryName,"OfferType" to "")
            navController.navigate(R.id.action_dashboardFragment_to_deliveryFilterFragment,bundle)
        }
    }

    private fun configureFeaturedOfferList() {
        requireView().findViewById<RecyclerView>(R.id.recyclerFeaturedList).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The adapter is given the activity's width from getWidth.
        featuredAdapter = FeaturedTitleAdapter(getWidth(requireActivity()))
        requireView().findViewById<RecyclerView>(R.id.recyclerFeaturedList).adapter =
            featuredAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerFeaturedList)
            .isNestedScrollingEnabled =false
        // A null or 0 isFevouriteOffer counts as not favourite and sends 1; only 1 sends 0. The
        // list isn't changed here: FavouriteSuccessData flips the flag once the request succeeds.
        featuredAdapter.favouriteClickListener = {
                model: OfferModel?, pos: Int, groupModel: GroupModel, groupIndex: Int ->
            val value = model?.isFevouriteOffer
            offerPos = pos
            offerModel = model
            groupDataModel = groupModel
            groupPosition = groupIndex
            if (value != 1) {
                favouriteViewModel.onEventReceived(OfferListViewModel.Event.FavouriteOffer(model?.iDealID!!,model.iBrandID,model.iOutletID,1))
            } else {
                favouriteViewModel.onEventReceived(OfferListViewModel.Event.FavouriteOffer(model?.iDealID!!,model.iBrandID,model.iOutletID,0))
            }
        }
        // Opens the offer's detail screen with its ids and display fields. ItemId is added only
        // when flag is true, and AddressId is the selected address's id or an empty string.
        featuredAdapter.onClickListener = { offerModel, isFromDelivery, flag ->
            startActivity(Intent(requireContext(), DetailActivity::class.java).apply {
                putExtra("DealId",offerModel?.iDealID)
                putExtra("BrandId",offerModel?.iBrandID)
                putExtra("IsSelfPickUp",offerModel?.isSelfPickUp)
                putExtra("IsDelivery",offerModel?.isOnlineOrder)
                putExtra("OutletId",offerModel?.iOutletID)
                putExtra("Title",offerModel?.tOffer)
                putExtra("IsFromDelivery",isFromDelivery)
                putExtra("AverageRating",offerModel?.averageRating.toString())
                putExtra("Far",offerModel?.min_dist)
                putExtra("OfferImage",offerModel?.vDealImage)
                putExtra("isFavouriteOffer",offerModel?.isFevouriteOffer)
                if (flag)
                    putExtra("ItemId",offerModel?.ItemDetails?.itemID)
                if (addressModel!=null)
                    putExtra("AddressId",addressModel?.uAddressID)
                else
                    putExtra("AddressId","")
            })
        }
        // Maps the group type to a tab of the parent pager. Types 1, 4 and 5 open tab 1, type 2
        // opens tab 2, and type 3 or any other type does nothing.
        featuredAdapter.seeAllClickListener = { groupModel, pos ->
            when(groupModel.groupType) {
                1 -> {
                    (parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem =1
                }
                2 -> {
                    (parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem =2
                }
                4 -> {
                    (parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem =1
                }
                5 -> {
                    (parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem =1
                }
            }
        }
    }

    private fun configureAddressAdapter() {
        // Vertical list inside the includeAddress sheet. It is filled right away with whatever
        // addressList holds, which may still be empty.
        requireView().findViewById<View>(R.id.includeAddress).
        findViewById<RecyclerView>(R.id.recyclerViewAddress).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        addressSelectionAdapter = MyAddressSelectionAdapter(true)
        requireView().findViewById<View>(R.id.includeAddress).
        findViewById<RecyclerView>(R.id.recyclerViewAddress).adapter = addressSelectionAdapter
        addressSelectionAdapter.updateList(addressList)
        // Selecting clears both flags on every entry and rewrites the table. updateAddressValue
        // runs after the rewrite so the stored row keeps the selection. The home reloads once, from
        // the UpdatedAddressValue state the shared view model sends back.
        addressSelectionAdapter.onClickListener = { model, position ->
            addressList.forEach {
                it.isSelected=false
                it.isAddressSelection=false
            }
            model.isSelected=true
            model.isAddressSelection = true
            addressList[position] = model
            addressDB?.addressDao()?.deleteAll()
            addressDB?.addressDao()?.insertAddress(addressList)
            addressDB?.addressDao()?.updateAddressValue(model.uAddressID,true)
            addressViewModel.onEventReceived(AddressViewModel.Event.UpdateAddressValue(model))
            addressSelectionAdapter.updateList(addressList)
            requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // Edit passes the AddressModel itself in the bundle. bundleOf needs it to be Serializable
        // or Parcelable, and throws IllegalArgumentException otherwise.
        addressSelectionAdapter.editClickListener = {
            val bundle = bundleOf("isEdit" to true, "AddressModel" to it)
            navController.navigate(R.id.action_dashboardFragment_to_addressMapFragment,bundle)
        }
        // Deletion always goes through the confirmation dialog; position is not used.
        addressSelectionAdapter.deleteClickListener = { model, position ->
            removeAddressConfirmation(model)
        }
    }

    /**
     * Only Yes acts: it closes the sheet, shows the progress dialog and asks AddressViewModel to
     * remove the address. RemoveAddressSuccessData or RemoveAddressErrorData hides the progress
     * again.
     */
    private fun removeAddressConfirmation(model: AddressModel) {
        alertDialog(requireContext(),"Alert!","Are you sure want to remove this address?","Yes","Cancel",object : AlertDialogListener {
            override fun alertDialog(positive: Boolean) {
                if (positive) {
                    requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    requireContext().showProgress()
                    addressViewModel.onEventReceived(AddressViewModel.Event.RemoveAddress(model.uAddressID))
                }
            }
        })
    }


    /**
     * Common entry for building the home screen for an address. It records the address, publishes
     * its id on DashboardActivity, updates the header text and requests featured offers at the
     * address's coordinates.
     */
    private fun setAddressData(model : AddressModel) {
        addressModel = model

        (requireActivity() as DashboardActivity).addressId = model.uAddressID
        val string = "Delivering to, ${model.uFlatOfficeNo}," +
                "${model.uApartmentBuildingName},\n${model.uAddressLine_1}"
        val spannable = SpannableString(string)
        // Bolds characters 0 to 13, which is exactly "Delivering to": 10 letters, a space and 2
        // more. The comma after it stays regular.
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            13,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.textViewUserLocation).text = spannable
        // The lists are emptied before the request so old groups aren't shown with the new
        // address. The loader shows and the content hides until the reply arrives.
        groupList.clear()
        headerBannerList.clear()
        subCategoryList.clear()
        requireView().findViewById<CurvesLoader>(R.id.loader).visibility=View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.constrainView).visibility=View.GONE
        viewModel.onEventReceived(DashboardViewModel.Event.GetFeaturedList(model.uLat,model.uLong))
        // Set after the request, so the location paths skip their own featured request while this
        // one is pending.
        isServiceCalling = true
    }

    /**
     * Starts the banner carousel loop. The first step runs on a later turn of the handler's
     * looper, and each step reposts itself after milliSec. Any earlier loop is removed first, so
     * only one runs.
     */
    fun autoScrollPager(milliSec: Long) {
        // Captured by this runnable, so each new call starts again at page 0.
        var pageCounter = 0
        runnable?.let { handler.removeCallbacks(it) }
        runnable = object : Runnable {
            override fun run() {
                // Any exception stops the loop, because the repost is skipped. That includes
                // requireView throwing IllegalStateException once the view is gone.
                try {
                    val numPages: Int = pagerHeaderAdapter.count
                    // findViewById returns null if the id isn't in the view; the loop then ends
                    // without reposting.
                    if (requireView().findViewById<ViewPager>(R.id.pagerHeader) != null) {
                        // pageCounter++ % numPages wraps around: with 3 pages the steps show 0, 1,
                        // 2, 0, 1. With no pages the modulo throws ArithmeticException, the catch
                        // prints it, and the loop ends.
                        requireView().findViewById<ViewPager>(R.id.pagerHeader).setCurrentItem(
                            pageCounter++ % numPages,
                            true
                        )
                        handler.postDelayed(this, milliSec)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        handler.post(runnable!!)
    }

    /**
     * Nested, not inner, so it holds no reference to the fragment. State-saving, so a new adapter's
     * pages replace the old ones instead of the old ones being reattached by position. Only the
     * visible page is resumed; the others, videos included, are held at STARTED. addFragment
     * replaces the fragment's arguments with the banner under "HeaderModel", and all pages must be
     * added before the adapter is attached.
     */
    class HeaderViewPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        override fun getCount(): Int {
            return mFragmentList.size
        }
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }
        fun addFragment(fragment: Fragment, model: HeaderModel) {
            val bundle = Bundle()
            bundle.putSerializable("HeaderModel", model)
            fragment.arguments = bundle
            mFragmentList.add(fragment)
        }
    }

    /**
     * Holds the order carousel's pages in add order. configureCurrentOrders builds a new one on
     * every call, so its list starts empty each time.
     */
    inner class OrderViewPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var mFragmentList: MutableList<Fragment> = ArrayList()
        override fun getCount(): Int {
            return mFragmentList.size
        }
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }
        fun addFragment(fragment: Fragment) {
            mFragmentList.add(fragment)
        }
        fun clearList() {
            mFragmentList.clear()
            mFragmentList = mutableListOf()
        }
    }

    override fun layoutResourceId(): Int = R.layout.fragment_dashboard

    /**
     * If permission is already granted, location updates start at once. The permission request
     * still runs after that with an empty callback, and locationManager is then added as an
     * observer of this fragment's lifecycle.
     */
    private fun configureCurrentLocation() {
        if (requireContext().isLocationPermissionGranted()) {
            locationManager.requestLocationUpdates()
        }
        activity?.requestLocationPermission(REQUEST_CODE_LOCATION_PERMISSION, {
        })
        lifecycle.addObserver(locationManager)
    }

    /**
     * LocationManager calls this with each new location. The location is stored before the isAdded
     * check, so a later view or permission step can still use it if this call returns early.
     */
    override fun onLocationUpdated(location: Location) {
        lastKnownLocation = location
        if (!isAdded)
            return
        requireView().findViewById<View>(R.id.layoutNoOffers).visibility=View.GONE
        requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
        // With addresses, a location only matters for the first pick per activity. setAddressList
        // runs while DashboardActivity.isAddressSelected is false and then sets it, so later
        // updates leave the chosen address alone. Without addresses, the device location itself
        // becomes the delivery point.
        if (addressList.size>0) {
            if (!(activity as DashboardActivity).isAddressSelected) {
                setAddressList()
            }
        } else {
            viewModel.onEventReceived(DashboardViewModel.Event.InitialLocationReceived(location))
            if (!isServiceCalling) {
                groupList.clear()
                headerBannerList.clear()
                subCategoryList.clear()
                // Coordinates go as strings, the same form setAddressData passes from
                // AddressModel's uLat and uLong.
                viewModel.onEventReceived(DashboardViewModel.Event.GetFeaturedList(
                    location.latitude.toString(), location.longitude.toString()))
                isServiceCalling = true
            }
        }
        // Saved for the permission-denied path, which rebuilds a Location from these two values.
        Prefs(requireContext()).latitude=location.latitude.toString()
        Prefs(requireContext()).longitude=location.longitude.toString()
        // Hidden at the end of this call; SuccessData hides it again and shows the content.
        requireView().findViewById<CurvesLoader>(R.id.loader).visibility=View.GONE
    }

    /**
     * Chooses the address to build the home for and stores the reordered list. Every caller
     * reaches it only with a non-empty addressList, which the first-element access below needs.
     */
    private fun setAddressList() {
        var isDefaultAddress = false
        // With a known location every address gets its distance; otherwise the default one is picked
        for (model in addressList) {
            if (lastKnownLocation!=null) {
                model.distance = distance(
                    lastKnownLocation!!.latitude, lastKnownLocation!!.longitude,
                    model.uLat.toDouble(), model.uLong.toDouble()
                )
            } else if (model.isDefault.equals("Yes",true)) {
                model.isAddressSelection = true
                setAddressData(model)
                isDefaultAddress = true
                break
            }
        }
        // sortedWith returns a new list holding the same objects in ascending distance. For
        // example, distances 4.2, 0.8 and 2.5 reorder to 0.8, 2.5, 4.2, and the 0.8 address is
        // picked. Without a location, the order follows whatever distance values the models
        // already hold.
        val newAddressList = addressList.sortedWith(compareBy<AddressModel> { it.distance })
        addressList.clear()
        addressList.addAll(ArrayList(newAddressList))
        if (!isDefaultAddress) {
            // newAddressList[0] and addressList[0] are the same object, so the flag set here is
            // what gets stored below.
            newAddressList[0].isAddressSelection=true
            setAddressData(addressList[0])
        }
        (activity as DashboardActivity).isAddressSelected=true
        // The table is replaced with the sorted list, so the stored order follows distance and
        // keeps the isAddressSelection flag just set.
        addressDB?.addressDao()?.deleteAll()
        addressDB?.addressDao()?.insertAddress(addressList)
        addressSelectionAdapter.updateList(addressList)
    }

    /**
     * LocationManager reports here whether permission was denied. If granted and there are no
     * addresses, the list is reloaded and its SuccessData decides between setAddressList and
     * location; if there are addresses, the pick runs now. If denied, and no featured request is
     * pending, the home is built from the coordinates last saved in Prefs.
     */
    override fun isPermissionDenied(isPermission: Boolean) {
        try {
            if (!isAdded) {
                return
            }
            isPermissionDenied = isPermission
            if (!isPermissionDenied) {
            if (addressList.size==0) {
                isFirstTime=true
                    addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
                } else {
                    setAddressList()
                }
            } else {
                if (!isServiceCalling) {
                    lastKnownLocation = Location("")
                    // If Prefs holds no latitude or longitude, the !! throws NullPointerException.
                    // The catch absorbs it and nothing is requested.
                    lastKnownLocation!!.latitude =
                        Prefs(requireContext()).latitude!!.toDouble()
                    lastKnownLocation!!.longitude =
                        Prefs(requireContext()).longitude!!.toDouble()
                    viewModel.onEventReceived(DashboardViewModel.Event.InitialLocationReceived(lastKnownLocation!!))
                    groupList.clear()
                    subCategoryList.clear()
                    headerBannerList.clear()
                    viewModel.onEventReceived(
                        DashboardViewModel.Event.GetFeaturedList(
                            Prefs(requireContext()).latitude!!, Prefs(requireContext()).longitude!!
                        )
                    )
                    view!!.findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                    view!!.findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
                    isServiceCalling = true

                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For code 1001, location updates are requested; grantResults is not examined here. Other
        // codes only reach super.
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            locationManager.requestLocationUpdates()
            return
        }
    }

    /**
     * Rebuilds the order carousel from the alert reply. Pages go in this order: one page for all
     * ongoing orders, one continue-order page from the first saved menu entry, then one rating
     * page per order to be rated. For example, 2 ongoing orders, a saved menu and 3 orders to rate
     * give 5 pages; the first is titled Multiple Orders, with an empty Image and no OrderId.
     */
    private fun configureCurrentOrders(alertModel : AlertTextModel?) {
        val pagerAdapter = OrderViewPagerAdapter(childFragmentManager)
        pagerAdapter.clearList()
        // hasPages becomes true whenever a page is added, so true here means the carousel has
        // content and fmOrderView is shown.
        var hasPages = false
        if (alertModel != null) {
            val onGoingOrder = alertModel.onGoingOrder
            // The title is worked out before the size check, but onGoingOrder[0] is read only when
            // there is exactly one order.
            val title = if (onGoingOrder.size==1) {
                onGoingOrder[0].vBrandName.toString()
            } else {
                "Multiple Orders"
            }
            if (alertModel.onGoingOrder.size > 0) {
                hasPages = true
                val frag = MyOrderPagerFragment()
                val bundle = Bundle()
                bundle.putString("Title",title)
                if (onGoingOrder.size==1) {
                    bundle.putString("OrderId",onGoingOrder[0].dOrderID)
                    bundle.putString("Image",onGoingOrder[0].vBrandImage)
                } else {
                    bundle.putString("Image","")
                }
                frag.arguments = bundle
                pagerAdapter.addFragment(frag)
            }
            // readDataForMenu must not return null here, and only its first entry becomes a page.
            val savedList = readDataForMenu(requireContext())!!
            if (savedList.size>0) {
                hasPages = true
                val savedDataModel: SavedDataModel = savedList[0]
                val frag = ContinueOrderFragment()
                val bundle = Bundle()
                bundle.putSerializable("Model", savedDataModel)
                frag.arguments = bundle
                pagerAdapter.addFragment(frag)
            }
            alertModel.toBeRatedOrders.forEach {orderModel ->
                hasPages = true
                val frag = RatingOrderFragment()
                val bundle = Bundle()
                bundle.putSerializable("Model", orderModel)
                frag.arguments = bundle
                pagerAdapter.addFragment(frag)
            }
        } else {
            // With no alert reply, the saved-menu page is the only one that can appear.
            val savedList = readDataForMenu(requireContext())!!
            if (savedList.size>0) {
                hasPages = true
                val savedDataModel: SavedDataModel = savedList[0]
                val frag = ContinueOrderFragment()
                val bundle = Bundle()
                bundle.putSerializable("Model", savedDataModel)
                frag.arguments = bundle
                pagerAdapter.addFragment(frag)
            }
        }
        requireView().findViewById<ViewPager>(R.id.pagerOrder).adapter = pagerAdapter
        // The indicator is hidden only when there is exactly one page. With zero pages it stays
        // visible, but fmOrderView below is hidden.
        if (pagerAdapter.count==1){
            requireView().findViewById<WormDotsIndicator>(R.id.indicatorOrder).visibility =View.GONE
        } else {
            requireView().findViewById<WormDotsIndicator>(R.id.indicatorOrder).visibility =View.VISIBLE
        }
        if (hasPages) {
            requireView().findViewById<FrameLayout>(R.id.fmOrderView).visibility =View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.fmOrderView).visibility =View.GONE
        }
        requireView().findViewById<WormDotsIndicator>(R.id.indicatorOrder).setViewPager(
            requireView().findViewById<ViewPager>(R.id.pagerOrder))
    }

    private fun bindViewModel() {
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                is DashboardViewModel.State.CurrentLocation -> {
                    // Uses the same 13-character bold span as setAddressData, here over a title
                    // and detail from the view model.
                    val string =
                        "Delivering to, ${state.title}\n${state.detail}"
                    val spannable = SpannableString(string)
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        13,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    requireView().findViewById<TextView>(R.id.textViewUserLocation).text =
                        spannable
                }
                is DashboardViewModel.State.ErrorData -> {
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility=View.GONE
                    // Clearing the flag lets the next location update or permission callback send
                    // a new featured request.
                    isServiceCalling = false
                }
                is DashboardViewModel.State.SuccessData -> {
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility=View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.constrainView).visibility=View.VISIBLE
                    val model: AppResponse<ArrayList<FeaturedOfferModel>> = state.model
                    // Each reply replaces all three lists, so groups for the previous address, the
                    // delivery group included, are dropped.
                    headerBannerList.clear()
                    subCategoryList.clear()
                    groupList.clear()
                    headerBannerList.addAll(model.headerImage)
                    // The banner pager is rebuilt from scratch here, which also restarts or skips
                    // the auto-scroll according to the new banners.
                    configureImagePager()
                    subCategoryList.addAll(model.subCategoryList)
                    categoryAdapter.updateList(subCategoryList)
                    // DATA must be non-null. Groups are added in this order: Near You (type 1),
                    // one Takeaway group per matching banner (type 2), Recommended Dishes (type
                    // 3). The delivery group (type 4) is appended later by the delivery-list
                    // response.
                    val list = model.DATA!!
                    if (model.deliveryNearYou.size>0)
                        groupList.add(GroupModel(1,"Near You",model.deliveryNearYou))
                    if (list.size>0) {
                        list.forEach {
                            // Takeaway is matched ignoring case. Each matching banner adds its own
                            // group, so two Takeaway banners give two type 2 groups.
                            if (it.bannerType.equals("Takeaway",true)) {
                            groupList.add(GroupModel(2,"Takeaway on the Go",it.dealList))
                        }
                        }
                    }
                    if (model.recommendedDishes.size>0)
                        groupList.add(GroupModel(3,"Recommended Dishes",model.recommendedDishes))
                    featuredAdapter.updateList(groupList)
                    // Cleared before the delivery request, which doesn't use this flag.
                    isServiceCalling = false
                    // The delivery request uses the selected address's coordinates and its
                    // comma-joined address text. Without a selected address, it uses
                    // lastKnownLocation and the header text instead.
                    if (addressModel!=null) {
                        favouriteViewModel.onEventReceived(
                            OfferListViewModel.Event.GetDeliveryList(
                            addressModel?.uLat!!,addressModel?.uLong!!,0,20,
                                "${addressModel?.uFlatOfficeNo},${addressModel?.uApartmentBuildingName}," +
                                        "${addressModel?.uAddressLine_1}",115,"nearest_outlet",""))
                    } else {
                        favouriteViewModel.onEventReceived(
                            OfferListViewModel.Event.GetDeliveryList(
                                lastKnownLocation?.latitude.toString(),
                                lastKnownLocation?.longitude.toString(),
                                0, 20,
                                requireView().findViewById<TextView>(R.id.textViewUserLocation).text.toString(),
                                115, "nearest_outlet", ""
                            )
                        )
                    }
                }
                is DashboardViewModel.State.AlertSuccessData -> {
                    // Rebuilds the order carousel from the alert model, which may be null.
                    configureCurrentOrders(state.model)
                }
                is DashboardViewModel.State.AlertErrorData -> {

                }
            }
        })
    }

    private fun bindFavouriteViewModel() {
        favouriteViewModel.state.observe(this, Observer { state ->
            when (state) {
                is OfferListViewModel.State.FavouriteSuccessData -> {
                    // Flips the stored flag the same way the tap chose the value it sent: 1
                    // becomes 0, and anything else becomes 1. The changed offer is written back at
                    // offerPos inside the tapped group, that group at groupPosition, and only that
                    // row is refreshed.
                    if (offerModel!=null && offerModel!!.isFevouriteOffer==1) {
                        offerModel?.isFevouriteOffer = 0
                    } else {
                        offerModel?.isFevouriteOffer=1
                    }
                    groupDataModel?.groupItemListing!!.set(offerPos,offerModel!!)
                    groupList.set(groupPosition,groupDataModel!!)
                    featuredAdapter.updateItem(groupPosition)
                    requireContext().toast(state.message,Toast.LENGTH_SHORT)
                }
                is OfferListViewModel.State.FavouriteErrorData -> {
                    requireContext().toast(state.message,Toast.LENGTH_SHORT)
                }
                is OfferListViewModel.State.DeliverySuccessData -> {
                    val list = arrayListOf<OfferModel>()
                    // Only offers whose vBrandDisplay is Yes, ignoring case, are kept. For
                    // example, 20 returned offers with 12 marked Yes give one group of 12.
                    state.deliveryList.forEach {
                        if (it.vBrandDisplay.equals("Yes",true)) {
                            list.add(it)
                        }
                    }
                    // The group is appended after types 1 to 3, because this request is sent only
                    // after the featured groups are set. If no offers are kept, no group is added.
                    if (list.size>0) {
                        val model = GroupModel(4, "Delivering to you", list)
                        groupList.add(model)
                        featuredAdapter.updateList(groupList)
                    }
                }
                is OfferListViewModel.State.DeliveryErrorData -> {

                }
                else -> {}
            }
        })
    }

    private fun bindViewModelAddress() {
        addressViewModel.state.observe(this, Observer { state ->
            when (state) {
                is AddressViewModel.State.SuccessData -> {
                    // The reply replaces addressList outright, then one of two paths is taken.
                    addressList.clear()
                    addressList.addAll(state.model)
                    // With no address to choose from, the location decides, as on a failed load.
                    if (isPermissionDenied || addressList.isEmpty()) {
                        configureCurrentLocation()
                    } else {
                        setAddressList()
                    }
                }
                is AddressViewModel.State.ErrorData -> {
                    // On a failed load, the home waits behind the loader until the location path
                    // builds it.
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility=View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.constrainView).visibility=View.GONE
                    configureCurrentLocation()
                }
                is AddressViewModel.State.RemoveAddressSuccessData -> {
                    hideProgress(requireContext())
                    (activity as DashboardActivity).isAddressSelected = false
                    // Clearing isAddressSelected lets the reload's setAddressList pick an address
                    // again, since the removed one may have been the selected one.
                    addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)

                }
                is AddressViewModel.State.RemoveAddressErrorData -> {
                    hideProgress(requireContext())
                    requireContext().toast(state.errorMessage,Toast.LENGTH_SHORT)
                }
                is AddressViewModel.State.UpdatedAddressValue -> {
                    // addressViewModel is activity-scoped, so any UpdatedAddressValue on it,
                    // whoever sent the event, rebuilds the home for that address.
                    addressModel = state.addressModel
                    addressList.forEach {
                        it.isSelected = it.uAddressID == addressModel?.uAddressID
                    }
                    addressSelectionAdapter.updateList(addressList)
                    setAddressData(state.addressModel)
                }
                else -> {}
            }
        })
    }

    override fun onDestroy() {
        // Removes the banner loop so it doesn't keep posting to handler after the fragment is
        // destroyed.
        super.onDestroy()
        if (runnable != null)
            handler.removeCallbacks(runnable!!)
    }

}
