/*
 * Shows a paged list of takeaway offers near the user's location, with search, sort and
 * sub-category filters. The location listener, the permission flow, the search field, the filter
 * panel's Apply button, the filter chips and the scroll listener each send GetTakeAwayList to
 * OfferListViewModel, and its success state appends the returned page to offerList, which the
 * adapter displays. isServiceCalling is shared by these paths: some set it when they send a
 * request and skip sending while it is true, and the view model's success and error states clear
 * it. Sub-categories come from an activity-scoped SubCategoryViewModel, and a broadcast can set
 * the sub-category ID for later requests.
 */
package com.garvatro.fragment

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvatro.R
import com.garvatro.activity.DetailActivity
import com.garvatro.adapter.FilterCategoryAdapter
import com.garvatro.adapter.OfferListAdapter
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.isLocationPermissionGranted
import com.garvatro.common.extension.showSnackBar
import com.garvatro.loader.CurvesLoader
import com.garvatro.model.CategoriesModel
import com.garvatro.model.OfferModel
import com.garvatro.prefs.Prefs
import com.garvatro.utils.LocationManager
import com.garvatro.viewmodel.OfferListViewModel
import com.garvatro.viewmodel.SubCategoryViewModel
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.makeramen.roundedimageview.RoundedImageView
import java.io.Serializable

/**
 * Implements LocationManager.Listener, so location fixes arrive through onLocationUpdated and
 * permission reports arrive through isPermissionDenied.
 */
class TakeAwayFragment : BaseFragment(), LocationManager.Listener {

    private var filterCategoryAdapter: FilterCategoryAdapter? = null
    /**
     * False until the first report of a missing permission. That first report shows the loader,
     * and later reports show the permission panel.
     */
    private var isFirstTime = false

    /**
     * True from sending a list request until a success or error state arrives. The search, scroll,
     * location and permission paths check it so that they do not stack requests.
     */
    private var isServiceCalling = false

    internal val viewModel by lazy {
        ViewModelProviders.of(this).get(OfferListViewModel::class.java)
    }

    /**
     * Sub-category sent with every list request. The broadcast receiver, a tap in the filter panel
     * and the category chip's close icon each set it.
     */
    internal var subCategoryID = 0

    /**
     * Scoped to the activity, so its state is shared with any other fragment of the same activity
     * that uses this view model.
     */
    private val subCategoryViewModel by lazy {
        ViewModelProviders.of(activity!!).get(SubCategoryViewModel::class.java)
    }

    private lateinit var locationManager: LocationManager
    private val REQUEST_CODE_LOCATION_PERMISSION = 1001

    /**
     * Total offer count reported by the last success state. Pagination stops once offerList
     * reaches it.
     */
    private var listCount = 0

    private var subCatName = ""
    /**
     * Only shown on the order-type chip. It is not part of any list request.
     */
    private var orderType = "TakeAway"
    /**
     * Sort key sent to the view model. The sort radio group and the sort chip's close icon change
     * it, and sortByTitle holds its chip label.
     */
    internal var sortBy = "nearest_outlet"
    private var sortByTitle = "Near to you"
    internal var searchKeyword = ""

    private var offersAdapter: OfferListAdapter? = null
    /**
     * The adapter is given this same list, so clearing or appending here changes what it shows
     * after a notify.
     */
    internal var offerList = ArrayList<OfferModel>()

    private var subCategoryList = ArrayList<CategoriesModel>()

    /**
     * Offer and position of the last favourite tap. Both are read back when FavouriteSuccessData
     * arrives.
     */
    private var offerModel: OfferModel? = null
    private var offerPos: Int = 0


    private val broadCastReceive: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Takes the ID from the SubCategoryId extra, or 0 when the extra is absent. It only
            // stores the ID, and the next list request picks it up.
            subCategoryID = intent?.getIntExtra("SubCategoryId",0)!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel()
        bindSubCategoryViewModel()

        // Registered here and unregistered in onDestroy, so both match the fragment's lifetime.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        // Sent only by this app (ImageHeaderFragment); from SDK 34 a receiver must say it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requireContext().registerReceiver(broadCastReceive, IntentFilter("TakeAwaySubCat"), Context.RECEIVER_NOT_EXPORTED)
        else requireContext().registerReceiver(broadCastReceive, IntentFilter("TakeAwaySubCat"))
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created with the view, because configureCurrentLocation and onRequestPermissionsResult
        // use it. The manager is also added as an observer of the fragment's lifecycle.
        locationManager = LocationManager(context, this)
        lifecycle.addObserver(locationManager)
        configureViewEvent()
        requireView().findViewById<TextView>(R.id.textViewUserLocation).visibility =View.GONE
        requireView().findViewById<TextView>(R.id.textViewChange).visibility =View.GONE
    }

    /**
     * When this page becomes visible with no offers yet, location is requested, which leads to the
     * first load. With offers already held, the list is shown again without a new request.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            if (offerList.size <= 0 ) {
                configureCurrentLocation()
            } else {
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                    View.VISIBLE
                offersAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Wires every control of the search screen. The filter panel's order-type controls are hidden,
     * so it offers only sort and sub-category choices.
     */
    private fun configureViewEvent() {

       requireView().findViewById<View>(R.id.layoutFilter).findViewById<RadioGroup>(R.id.radioGroupOrderBy).visibility = View.GONE
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<TextView>(R.id.textViewOrderType).visibility = View.GONE

        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).hint  = "What are you craving today ${Prefs(requireContext()).userName}?"

        requireView().findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            // The cast throws when there is no parent fragment or it is not a MainFragment. Back
            // switches its pager to page 0.
            (parentFragment as MainFragment).requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
        }

        val searchField: EditText = requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
        // Clears any error on the search field as soon as its text changes. A second listener
        // below runs the search.
        searchField.doAfterTextChanged {
            searchField.error = null
        }

        // A selected filter icon clears the search text, which reloads from the first page through
        // the search listener. Otherwise the panel opens, first asking for sub-categories if none
        // are held.
        requireView().findViewById<ImageView>(R.id.imageViewFilter).setOnClickListener {
            if (requireView().findViewById<ImageView>(R.id.imageViewFilter).isSelected) {
                requireView().findViewById<TextInputEditText>(R.id.editTextSearch).setText("")
            } else {
                if (subCategoryList.size <= 0) {
                    subCategoryViewModel.onEventReceived(SubCategoryViewModel.Event.GetSubCategoryList)
                }
                doCircularReveal()
            }
        }

        requireView().findViewById<View>(R.id.layoutFilter).findViewById<TextView>(R.id.textViewCancel).setOnClickListener {
            doExitReveal()
        }
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<TextView>(R.id.textViewCancel).setOnClickListener {
            doExitReveal()
        }
        // Apply closes the panel, empties the list, refreshes the chips and reloads from offset 0
        // with the chosen sort and sub-category. It sends its request without checking or setting
        // isServiceCalling.
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<TextView>(R.id.textViewApply).setOnClickListener {
            doExitReveal()

            offerList.clear()

            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE

            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE

            addChipView()
            viewModel.onEventReceived(OfferListViewModel.Event.GetTakeAwayList(0,subCategoryID,sortBy,searchKeyword))
        }

        // Updates orderType, which only changes the chip label.
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<RadioGroup>(R.id.radioGroupOrderBy).setOnCheckedChangeListener { group, checkedId ->
            orderType = if (checkedId == R.id.radioDelivery) {
                "Delivery"
            } else {
                "TakeAway"
            }
        }

        // Only records the choice, and nothing reloads until Apply. Any id other than the three
        // listed falls back to alphabetical sort.
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<RadioGroup>(R.id.radioGroupSortBy).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioCloseToYou -> {
                    sortBy = "nearest_outlet"
                    sortByTitle = "Near to You"
                }
                R.id.radioB1G1 -> {
                    sortBy = "b1g1"
                    sortByTitle = "B1G1"
                }
                R.id.radioDiscountOffers -> {
                    sortBy = "discount"
                    sortByTitle =   "Discount"
                }
                else -> {
                    sortBy = "alphabatic"
                    sortByTitle =   "Alphabetic"
                }
            }
        }

        // The grant button on the no-offers panel restarts the location and permission flow.
        requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewGrantPermission).setOnClickListener {
            configureCurrentLocation()
        }

        // Reloads the list from the first page with the typed search keyword
        val searchInput: EditText = requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
        // Each change stores the keyword. While a request is on its way the keyword is only
        // stored, and the next request from any path sends it.
        searchInput.doAfterTextChanged {
            searchKeyword = searchInput.text.toString()
            if (!isServiceCalling) {
                offerList.clear()
                viewModel.onEventReceived(OfferListViewModel.Event.GetTakeAwayList(0,subCategoryID,sortBy,searchKeyword))
                isServiceCalling = true
            }
        }

        // Chips are drawn before the list and filter adapters are set up.
        addChipView()

        configureOfferList()
        configureSubCategoryAdapter()
    }

    /**
     * Shows a chip for each non-empty value among the order type, the sort title and the
     * sub-category name. Each call sets the close listeners again, which replaces the earlier
     * ones.
     */
    private fun addChipView() {
        val orderTypeText = orderType
        if (orderTypeText.isNotEmpty()) {
            requireView().findViewById<Chip>(R.id.chipOrderType).visibility = View.VISIBLE
            requireView().findViewById<Chip>(R.id.chipOrderType).text = orderTypeText
        } else {
            requireView().findViewById<Chip>(R.id.chipOrderType).visibility = View.GONE
        }
        if (sortByTitle.isNotEmpty()) {
            requireView().findViewById<Chip>(R.id.chipSortBy).visibility = View.VISIBLE
            requireView().findViewById<Chip>(R.id.chipSortBy).text = sortByTitle
        } else {
            requireView().findViewById<Chip>(R.id.chipSortBy).visibility = View.GONE
        }
        if (subCatName.isNotEmpty()) {
            requireView().findViewById<Chip>(R.id.chipCategory).visibility = View.VISIBLE
            requireView().findViewById<Chip>(R.id.chipCategory).text = subCatName
        } else {
            requireView().findViewById<Chip>(R.id.chipCategory).visibility = View.GONE
        }
        // Removing the category chip sets the sub-category to 115, clears the name and reloads
        // from offset 0.
        requireView().findViewById<Chip>(R.id.chipCategory).setOnCloseIconClickListener {
            subCategoryID = 115
            subCatName = ""

            offerList.clear()

            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE

            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
            addChipView()
            viewModel.onEventReceived(OfferListViewModel.Event.GetTakeAwayList(0, subCategoryID, sortBy, searchKeyword))
        }
        // Removing the sort chip falls back to alphabetical sort, labelled A-Z, and reloads from
        // offset 0.
        requireView().findViewById<Chip>(R.id.chipSortBy).setOnCloseIconClickListener {
            sortBy = "alphabatic"
            sortByTitle = "A-Z"

            offerList.clear()

            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE

            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
            addChipView()
            viewModel.onEventReceived(OfferListViewModel.Event.GetTakeAwayList(0, subCategoryID, sortBy, searchKeyword))
        }
        requireView().findViewById<ChipGroup>(R.id.chipGroup).invalidate()
    }


    private fun configureOfferList() {
        requireView().findViewById<TextView>(R.id.textViewNearByDelivery).text = resources.getString(R.string.near_by_takeaway)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).setHasFixedSize(true)
        offersAdapter = OfferListAdapter(offerList)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).adapter = offersAdapter
        // With nested scrolling off, the outer NestedScrollView does all the scrolling, and its
        // listener drives pagination.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).isNestedScrollingEnabled = false

        // Sends the opposite of the tapped offer's flag: 1 is sent as 0, and anything else, null
        // included, as 1. The flag itself only changes when FavouriteSuccessData comes back.
        offersAdapter?.favouriteClickListener = { offer, pos ->
            var isFavourite: Int? = null

            if(offer != null) {
                isFavourite = offer.isFevouriteOffer

            }

            offerModel = offer
            offerPos = pos

            if(isFavourite == 1) {
                viewModel.onEventReceived(OfferListViewModel.Event.FavouriteOffer(offer?.iDealID!!,offer.iBrandID,offer.iOutletID,0))
            } else {
                viewModel.onEventReceived(OfferListViewModel.Event.FavouriteOffer(offer?.iDealID!!,offer.iBrandID,offer.iOutletID,1))
            }

        }

        // Passes the offer's fields to DetailActivity. AddressId is empty and IsFromDelivery is
        // false for this list.
        offersAdapter?.onClickListener = { offer, imageView: RoundedImageView ->

            startActivity(
            Intent(requireContext(), DetailActivity::class.java)
                .putExtra("DealId",offer?.iDealID)
                .putExtra("BrandId",offer?.iBrandID)
                .putExtra("IsSelfPickUp", offer?.isSelfPickUp)
                .putExtra("IsDelivery", offer?.isOnlineOrder)
                .putExtra("OutletId",offer?.iOutletID)
                .putExtra("AddressId", "")
                .putExtra("Title",offer?.tOffer)
                .putExtra("IsFromDelivery", false)
                    .putExtra("AverageRating", offer?.averageRating.toString())
                    .putExtra("Far", offer?.min_dist)
                    .putExtra("OfferImage", offer?.deal_images)
                .putExtra("isFavouriteOffer", offer?.isFevouriteOffer as Serializable?)
            )
        }

        // Pagination trigger. The listener fires once scrollY reaches the child's height minus the
        // viewport height; for example, with a child of 3000 px and a viewport of 1800 px it fires
        // from 1200. While fewer than listCount offers are held and no request is on its way, it
        // asks for the next page using the current list size as the offset, so 20 loaded of 45
        // requests from 20.
        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight) {
                if (offerList.size < listCount && !isServiceCalling) {
                    showProgressFooter()
                    viewModel.onEventReceived(OfferListViewModel.Event.GetTakeAwayList(offerList.size,subCategoryID,sortBy,searchKeyword))
                    isServiceCalling = true
                } else if (!isServiceCalling) {
                    // With every offer loaded and no request pending, the footer is hidden.
                    hideProgressFooter()
                }
            }
        }
    }

    private fun showProgressFooter() {
        offersAdapter?.showProgressView()
    }

    private fun hideProgressFooter() {
        offersAdapter?.hideProgressView()
    }

    private fun configureSubCategoryAdapter() {
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<RecyclerView>(R.id.recyclerViewCategory).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // A fresh adapter is made for each new view and then filled from subCategoryList.
        filterCategoryAdapter = FilterCategoryAdapter()
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<RecyclerView>(R.id.recyclerViewCategory).adapter = filterCategoryAdapter
        // A recreated view shows the categories already loaded, since they are not requested again.
        filterCategoryAdapter?.updateList(subCategoryList)

        // Keeps one sub-category checked: all are unchecked, then the tapped one is checked and
        // stored. Its name and ID apply at once, but offers reload only on Apply.
        filterCategoryAdapter?.onClickListener = { category, pos ->
            subCategoryList.forEach {
                it.isChecked = false
            }
            category.isChecked = true

            subCategoryList[pos] = category

            subCatName = category.vSubCategoryName
            subCategoryID = category.iSubCategoryID.toInt()

            filterCategoryAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Opens the filter panel by growing a clipping circle from 0 to the larger of its width and
     * height over 1000 ms. For a 1080 by 1920 panel the end radius is 1920.
     */
    private fun doCircularReveal() {
        val cx: Int = (requireView().findViewById<android.view.View>(R.id.layoutFilter).left + requireView().findViewById<android.view.View>(R.id.layoutFilter).right) / 2
        val cy: Int = (requireView().findViewById<android.view.View>(R.id.layoutFilter).top + requireView().findViewById<android.view.View>(R.id.layoutFilter).bottom) / 2

        val w: Int = requireView().findViewById<android.view.View>(R.id.layoutFilter).width
        val h: Int = requireView().findViewById<android.view.View>(R.id.layoutFilter).height


        val finalRadius = Math.max(w, h)

        val anim: Animator = ViewAnimationUtils.createCircularReveal(requireView().findViewById(R.id.layoutFilter), cx, cy, 0f, finalRadius.toFloat())
        anim.duration = 1000
        anim.addListener(object : AnimatorListenerAdapter() {})
        // Made visible before start, so the growing circle is drawn from its first frame.
        requireView().findViewById<android.view.View>(R.id.layoutFilter).visibility = android.view.View.VISIBLE
        anim.start()

    }

    /**
     * Closes the panel by shrinking the circle from the panel's width to 0 over 1000 ms.
     */
    private fun doExitReveal() {
        // get the center for the clipping circle
        val cx: Int = (requireView().findViewById<android.view.View>(R.id.layoutFilter).left + requireView().findViewById<android.view.View>(R.id.layoutFilter).right) / 2
        val cy: Int = (requireView().findViewById<android.view.View>(R.id.layoutFilter).top + requireView().findViewById<android.view.View>(R.id.layoutFilter).bottom) / 2

        // get the initial radius for the clipping circle
        val initialRadius: Int = requireView().findViewById<android.view.View>(R.id.layoutFilter).width

        // create the animation (the final radius is zero)
        val anim: Animator = ViewAnimationUtils.createCircularReveal(requireView().findViewById(R.id.layoutFilter), cx, cy, initialRadius.toFloat(), 0f)
        anim.duration = 1000

        // make the view invisible when the animation is done
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // INVISIBLE rather than GONE keeps the panel's layout space, so doCircularReveal
                // reads real sizes the next time.
                requireView().findViewById<android.view.View>(R.id.layoutFilter).visibility = android.view.View.INVISIBLE
            }
        })

        // start the animation
        anim.start()
    }


    private fun configureCurrentLocation() {
        // Asked even without the permission: the missing permission is reported first (the loader
        // shows while Android asks), and the answer comes back to onRequestPermissionsResult.
        locationManager.requestLocationUpdates()
        if (!requireContext().isLocationPermissionGranted())
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_CODE_LOCATION_PERMISSION)
    }

    override fun onLocationUpdated(location: Location) {
        // Only the first location fix after a completed load fetches offers. isServiceCalling
        // stays true until a success or error state resets it, so fixes while a request is on its
        // way are ignored; a fix that sends none leaves it false.
        if(!isServiceCalling) {
            viewModel.onEventReceived(OfferListViewModel.Event.InitialLocationReceived(location))


            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
            // The fix is saved to Prefs as strings before any list request is sent.
            Prefs(requireContext()).latitude = location.latitude.toString()
            Prefs(requireContext()).longitude = location.longitude.toString()
            if (offerList.size <= 0 ) {
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
                viewModel.onEventReceived(OfferListViewModel.Event.GetTakeAwayList(0,subCategoryID,sortBy,searchKeyword))
                isServiceCalling = true
            } else {
                // With offers already held, only the loader is hidden and nothing reloads.
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
            }
        }

    }

    /**
     * False leads to the loader or the permission panel, and true leads to a reload.
     */
    override fun isPermissionDenied(isPermission: Boolean) {
        if (!isPermission) {
            // The first report after creation shows the loader while the system asks. Later
            // reports show the permission panel with its grant button.
            if (!isFirstTime) {
                requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
                isFirstTime = true
            } else {
                requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubText).text = resources.getString(R.string.missing_permission)
                requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubTitle).text = resources.getString(R.string.location_permission)
                requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubDesc).text = resources.getString(R.string.location_permission_desc)
                requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewGrantPermission).visibility = View.VISIBLE
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
            }
        } else {
            // With permission, reloads from offset 0 unless a request is already on its way.
            if(!isServiceCalling) {
                offerList.clear()
                viewModel.onEventReceived(OfferListViewModel.Event.GetTakeAwayList(0,subCategoryID,sortBy,searchKeyword))
                requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
                isServiceCalling = true
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any answer to this request code restarts location updates, and grantResults is not read
        // here.
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            locationManager.requestLocationUpdates()
        }
    }

    private fun bindViewModel() {
        // Called from onCreate with the fragment as owner, so states are delivered only while it
        // is at least started, after its view exists.
        viewModel.state.observe(this, Observer {
            when (it) {
                is OfferListViewModel.State.CurrentLocation -> {
                }
                is OfferListViewModel.State.TakeAwaySuccessData -> {

                    hideProgressFooter()

                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                    requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.VISIBLE

                    // Each page is appended, and the callers that start from offset 0 clear
                    // offerList first. For example, 20 held plus a page of 20 with totalCount 45
                    // gives 40 held, so the next scroll asks from 40.
                    listCount = it.totalCount

                    offerList.addAll(it.takeawayList)

                    offersAdapter?.notifyDataSetChanged()

                    isServiceCalling = false

                }
                is OfferListViewModel.State.TakeAwayErrorData -> {

                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE

                    // An error after some pages keeps showing them. With none held, status 0 shows
                    // the coming-soon image and any other status shows the no-offers panel.
                    if (offerList.size > 0) {
                        requireView().findViewById<ImageView>(R.id.imageComingSoon).visibility = View.GONE
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.VISIBLE
                    } else {
                        if (it.status == 0) {
                            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.imageComingSoon).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubText).text = "no offers found"
                            requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubTitle).text = "oops!"
                            requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubDesc).text = resources.getString(R.string.no_offers_desc)
                        }
                    }
                    isServiceCalling = false
                }

                is OfferListViewModel.State.FavouriteSuccessData -> {
                    // Flips the local flag of the tapped offer and redraws that row. The snackbar
                    // shows the message from the state.
                    if(offerModel?.isFevouriteOffer == 1) {
                        offerModel?.isFevouriteOffer = 0
                    } else {
                        offerModel?.isFevouriteOffer = 1
                    }
                    offerList[offerPos] = offerModel!!
                    offersAdapter?.updateItem(offerPos)
                    requireContext().showSnackBar(requireView().findViewById<NestedScrollView>(R.id.nestedScroll),it.message)
                }
                is OfferListViewModel.State.FavouriteErrorData -> {
                    requireContext().showSnackBar(requireView().findViewById<NestedScrollView>(R.id.nestedScroll),it.message)

                }

                else -> {}
            }
        })
    }

    private fun bindSubCategoryViewModel() {
        // Replaces the sub-category list on success and pushes it to the filter adapter. Errors
        // change nothing.
        subCategoryViewModel.getState().observe(this, Observer {
            when(it) {
                is SubCategoryViewModel.State.SubCategorySuccessData -> {
                    subCategoryList.clear()
                    subCategoryList.addAll(it.subCategoryList)

                    filterCategoryAdapter?.updateList(subCategoryList)
                }
                is SubCategoryViewModel.State.SubCategoryErrorData -> {
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(broadCastReceive)
    }

    /**
     * Returns fragment_search as the layout resource for this fragment.
     */
    override fun layoutResourceId(): Int  = R.layout.fragment_search
}
