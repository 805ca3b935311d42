/*
 * Shows a paged list of delivery offers for the current delivery address. Around the list it
 * offers a search box, a filter panel for sort and sub-category, and a bottom sheet to pick, edit,
 * add or remove saved addresses. Offers are requested from OfferListViewModel with an offset equal
 * to the number of rows fetched so far. A LiveData observer appends each page, keeps only
 * brand-displayable rows for the adapter, and decides whether reaching the bottom of the scroll
 * view may request another page. Addresses come from the local AddressDatabase when this page
 * becomes visible, or else from AddressViewModel. Picking an address, pressing Apply or closing a
 * chip clears both offer lists and requests the first page again.
 */
package com.garvatro.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import com.garvatro.R
import com.garvatro.activity.DashboardActivity
import com.garvatro.activity.DetailActivity
import com.garvatro.adapter.FilterCategoryAdapter
import com.garvatro.adapter.MyAddressSelectionAdapter
import com.garvatro.adapter.OfferListAdapter
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.dismissKeyboard
import com.garvatro.common.extension.isLocationPermissionGranted
import com.garvatro.common.extension.requestLocationPermission
import com.garvatro.common.extension.showSnackBar
import com.garvatro.common.extension.toast
import com.garvatro.database.AddressDatabase
import com.garvatro.dialog.ProgressDialog
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.loader.CurvesLoader
import com.garvatro.model.AddressModel
import com.garvatro.model.CategoriesModel
import com.garvatro.model.OfferModel
import com.garvatro.prefs.Prefs
import com.garvatro.utils.LocationManager
import com.garvatro.viewmodel.AddressViewModel
import com.garvatro.viewmodel.OfferListViewModel
import com.garvatro.viewmodel.SubCategoryViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import kotlin.math.max

/**
 * Fragment shown as a ViewPager page inside MainFragment, which also receives location callbacks
 * as a LocationManager.Listener. Most state lives in fields because the observers are registered
 * once in onCreate, while the view-bound parts are rebuilt in onViewCreated and setMenuVisibility.
 */
class DeliveryFragment : BaseFragment(), LocationManager.Listener {

    /**
     * Scoped to this fragment, so its offer and favourite states reach only this screen. It is
     * internal, so other code in the module holding this fragment can send it events.
     */
    internal val viewModel: OfferListViewModel by lazy { ViewModelProviders.of(this).get(OfferListViewModel::class.java) }
    /**
     * Scoped to the hosting activity, so other fragments of the same activity share this instance
     * and its state. The lazy getter needs the fragment attached, because activity!! throws
     * otherwise.
     */
    private val addressViewModel: AddressViewModel by lazy { ViewModelProviders.of(activity!!).get(AddressViewModel::class.java) }
    /**
     * Also activity-scoped. Its sub-category list is requested only while subCategoryList is
     * empty; see the filter button.
     */
    private val subCategoryViewModel: SubCategoryViewModel by lazy { ViewModelProviders.of(activity!!).get(SubCategoryViewModel::class.java) }
    private lateinit var locationManager: LocationManager
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>
    private lateinit var addressSelectionAdapter: MyAddressSelectionAdapter
    private var offersAdapter: OfferListAdapter? = null
    private var filterCategoryAdapter: FilterCategoryAdapter? = null
    /**
     * The current delivery address. Every offer request reads its latitude, longitude and id with
     * !!, so it must be set before any request is sent.
     */
    internal var addressModel: AddressModel? = null
    /**
     * Records the last value passed to setMenuVisibility; it is internal, so other code in the
     * module can read it.
     */
    internal var isMenuVisibility = false
    private var addressDB: AddressDatabase? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Compared in onRequestPermissionsResult to tell this fragment's location request apart from
     * others.
     */
    private val REQUEST_CODE_LOCATION_PERMISSION = 1001
    /**
     * Used by isPermissionDenied. The first denial report still shows the loader; every later one
     * shows the missing-permission message.
     */
    private var isFirstTime = false
    /**
     * Makes listCount take totalCount only from the first successful delivery result in this
     * fragment's life. Later results, even for new filters, leave listCount unchanged.
     */
    private var isFirstTimeService = false
    /**
     * Set by setAddressData so that the next successful result scrolls the list back to the top;
     * the success handler then clears it.
     */
    private var isAddressSelect = false
    /**
     * True when the last page came back full (50 rows for discount sorts, 20 otherwise). Only then
     * may the bottom-of-scroll listener ask for another page.
     */
    private var isLoadMore = false
    /**
     * Total count reported by the first successful result; see isFirstTimeService.
     */
    private var listCount = 0
    /**
     * Text of the category chip; an empty value hides the chip.
     */
    private var subCatName = ""
    /**
     * Category tapped in the filter panel but not yet applied. Apply copies it into subCatName and
     * subCategoryId and then clears it; Cancel leaves it staged.
     */
    private var pendingSubCategory: CategoriesModel? = null
    /**
     * Shown on the order-type chip and not sent with any request. Because configureViewEvent hides
     * the order-type radio group, nothing the user can tap here changes it from "Delivery".
     */
    private var orderType = "Delivery"
    /**
     * Sort key sent with every GetDeliveryList request. It is read at request time, so changing it
     * alone does not reload the list.
     */
    internal var sortBy = "nearest_outlet"
    /**
     * Chooses the page size: true for the discount and B1G1 sorts, which request 50 rows per page,
     * and false for the others, which request 20.
     */
    internal var isDiscount = false
    /**
     * Text of the sort chip; an empty value hides the chip.
     */
    private var sortByTitle = "Near to you"
    /**
     * Kept in step with the search box by doAfterTextChanged. An empty value also deselects the
     * filter icon.
     */
    internal var searchKeyword = ""
    /**
     * Sub-category sent with each request. Apply, the category chip's close icon and the broadcast
     * receiver write it. Only the first two reload the list; the receiver's value takes effect
     * with the next request.
     */
    internal var subCategoryId = 0
    /**
     * Guard against overlapping page requests. It is set when a load-more request goes out and
     * cleared by both the success state and the error state.
     */
    private var isServiceCalling = false
    /**
     * The offer whose favourite toggle was sent last, with its adapter position below.
     * FavouriteSuccessData flips this object and redraws that row.
     */
    private var offerModel: OfferModel? = null
    private var offerPos: Int = 0
    /**
     * offerList backs the adapter and holds only displayable rows. fetchedOfferList holds every
     * fetched row and sets the paging offset.
     */
    internal var offerList = ArrayList<OfferModel>()
    internal var fetchedOfferList = ArrayList<OfferModel>()
    /**
     * Saved addresses shown in the bottom sheet. The list is replaced from the database or from
     * AddressViewModel, and after changes it is written back to the database.
     */
    private var addressList = ArrayList<AddressModel>()
    /**
     * Categories for the filter panel, filled by appending each SubCategorySuccessData list. The
     * current selection is kept on the items through isChecked.
     */
    private var subCategoryList = ArrayList<CategoriesModel>()

    // Receives the sub-category selected elsewhere in the app
    private val broadCastReceive = object : BroadcastReceiver() {
        // Only stores the value and reloads nothing, so the category applies to the next request:
        // Apply, a chip close, an address change or a load-more. A missing extra gives 0.
        override fun onReceive(context: Context?, intent: Intent?) {
            subCategoryId = intent?.getIntExtra("SubCategoryId", 0)!!
        }
    }

    /**
     * Sets up what does not depend on the view: the receiver and the three observers. The
     * observers use this fragment as lifecycle owner, so they stay registered across view
     * recreation. Their handlers reach views through requireView(), which throws when no view
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy so the pair matches. Unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        // Sent only by this app (ImageHeaderFragment); from SDK 34 a receiver must say it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requireContext().registerReceiver(broadCastReceive, IntentFilter("DeliverySubCat"), Context.RECEIVER_NOT_EXPORTED)
        else requireContext().registerReceiver(broadCastReceive, IntentFilter("DeliverySubCat"))
        bindViewModel()
        bindAddressViewModel()
        bindSubCategoryViewModel()
    }

    override fun layoutResourceId(): Int {
        return R.layout.fragment_search
    }

    /**
     * Builds the view-bound parts: the location manager, the bottom sheet, every click, text and
     * radio listener, the offer list and the filter adapter. configureBottomSheet runs first
     * because later handlers use bottomSheetBehavior, a lateinit field that throws if read before
     * it is assigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LocationManager gets this fragment as its listener, so fixes and permission results come
        // back through onLocationUpdated and isPermissionDenied.
        locationManager = LocationManager(context, this)

        configureBottomSheet()
        configureViewEvent()

        // The back arrow switches the parent's ViewPager to page 0 rather than popping navigation.
        // The cast expects the parent fragment to be a MainFragment and throws ClassCastException
        // otherwise.
        requireView().findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            val parentFragment = parentFragment as MainFragment
            val viewPager = parentFragment.requireView().findViewById<ViewPager>(R.id.viewPager)
            viewPager.currentItem = 0
        }
    }

    /**
     * Called when this page becomes visible or hidden in the pager. On becoming visible it loads
     * addresses from the database if any are saved, so offers load at once for the selected one.
     * If none are saved it asks AddressViewModel, whose SuccessData handler picks an address and
     * loads its offers. On becoming hidden it only records the flag.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        this.isMenuVisibility = menuVisible

        if (menuVisible) {
            // Assigned here, so the writes in the address click handler and the SuccessData
            // handler do nothing, through their safe calls, until this page has been shown once.
            addressDB = AddressDatabase.getDatabase(requireContext())
            val totalAddress = addressDB?.addressDao()?.getAllAddress()

            // The !! makes a null result from the DAO throw here instead of falling through to the
            // else branch.
            if (totalAddress?.size!! > 0) {
                addressList.clear()
                addressList.addAll(addressDB?.addressDao()?.getAllAddress()!!)
                // The database row flagged as selected becomes the current address. If no row is
                // flagged, the !! on the next line throws.
                addressModel = addressDB?.addressDao()?.getSelectedAddress(true)
                (requireContext() as DashboardActivity).addressId = addressModel?.uAddressID!!
                // Runs before the flags below are set and before the adapter exists.
                // setAddressData uses only addressModel, so this order does not change the
                // request.
                setAddressData()
                // Marks the current address as selected in the list the sheet shows. Other rows
                // get isSelected false, while their isAddressSelection keeps the stored value.
                addressList.forEach { data ->
                    if (data.uAddressID == addressModel?.uAddressID) {
                        data.isAddressSelection = true
                        data.isSelected = true
                    } else {
                        data.isSelected = false
                    }
                }
                // Builds a new adapter each time the page becomes visible, so the sheet shows this
                // fresh copy of addressList.
                configureAddressAdapter()
            } else {
                // Shows the loader while the address request runs. The later offer result or the
                // address ErrorData state hides it.
                val loader = requireView().findViewById<CurvesLoader>(R.id.loader)
                loader.visibility = View.VISIBLE
                addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
            }
        }
    }

    /**
     * Wires the search header, the filter panel, the address sheet buttons and the radio groups,
     * then creates the offer list and category adapter and draws the chips. Every handler reads
     * the fields at click time, so it sees the filter values current at that moment.
     */
    private fun configureViewEvent() {

        // The order-type choice is hidden together with its label, but its listener below stays
        // registered.
        val radioGroup = requireView().findViewById<View>(R.id.layoutFilter).findViewById<RadioGroup>(R.id.radioGroupOrderBy)
        radioGroup.visibility = View.GONE

        val textViewOrderType = requireView().findViewById<View>(R.id.layoutFilter).findViewById<TextView>(R.id.textViewOrderType)
        textViewOrderType.visibility = View.GONE

        // Personalises the hint with the user name stored in Prefs.
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).hint = "What are you craving today ${Prefs(requireContext()).userName}?"

        // The same icon has two roles. While a search keyword is present the icon is selected and
        // clears the text, which deselects it through the watcher below. Otherwise it opens the
        // filter panel.
        requireView().findViewById<ImageView>(R.id.imageViewFilter).setOnClickListener {
            if (requireView().findViewById<ImageView>(R.id.imageViewFilter).isSelected) {
                requireView().findViewById<TextInputEditText>(R.id.editTextSearch).setText("")
            } else {
                // Categories are requested only while none are held, so reopening the panel does
                // not append a second copy through the SubCategorySuccessData handler.
                if (subCategoryList.size <= 0) {
                    subCategoryViewModel.onEventReceived(SubCategoryViewModel.Event.GetSubCategoryList)
                }
                doCircularReveal()
            }
        }

        // Cancel only hides the panel. Radio choices have already changed sortBy and isDiscount,
        // and a tapped category stays staged for the next Apply.
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<TextView>(R.id.textViewCancel).setOnClickListener {
            doExitReveal()
        }

        requireView().findViewById<View>(R.id.layoutFilter).findViewById<TextView>(R.id.textViewApply).setOnClickListener {
            // Apply hides the panel, commits the staged category, shows the loader and requests
            // page one at offset 0 with the current sort, category and keyword.
            doExitReveal()
            // Both lists must be emptied before a fresh first page. Paging offsets from
            // fetchedOfferList.size, and the adapter shows offerList.
            offerList.clear()
            fetchedOfferList.clear()
            // With no staged category, subCategoryId keeps its current value, including one set by
            // the broadcast receiver.
            pendingSubCategory?.let {
                subCatName = it.vSubCategoryName
                subCategoryId = it.iSubCategoryID.toInt()
            }
            pendingSubCategory = null
            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
            // The chips are redrawn before the request so they match the filter just sent.
            addChipView()
            // After choosing Discount, isDiscount is true, so the request asks for rows 0 to 49.
            // After Near to You it asks for rows 0 to 19.
            if (isDiscount) {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        addressModel?.uLat!!,
                        addressModel?.uLong!!,
                        0,
                        50,
                        addressModel?.uAddressID!!,
                        subCategoryId,
                        sortBy,
                        searchKeyword
                    )
                )
            } else {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        addressModel?.uLat!!,
                        addressModel?.uLong!!,
                        0,
                        20,
                        addressModel?.uAddressID!!,
                        subCategoryId,
                        sortBy,
                        searchKeyword
                    )
                )
            }
        }

        // Opens the address sheet. The keyboard is dismissed first so it does not cover the sheet,
        // and the overlay is shown at once rather than waiting for the state callback.
        requireView().findViewById<TextView>(R.id.textViewChange).setOnClickListener { view ->
            dismissKeyboard(requireContext(), view)
            requireView().findViewById<View>(R.id.viewOverlay).visibility = View.VISIBLE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Close collapses the sheet and leaves the current address unchanged.
        requireView().findViewById<View>(R.id.includeAddress)
            .findViewById<ImageView>(R.id.imageViewClose).setOnClickListener {
                requireView().findViewById<View>(R.id.viewOverlay).visibility =
                    View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }

        // Collapses the sheet and opens the map screen with isEdit false and isFromList true.
        requireView().findViewById<View>(R.id.includeAddress)
            .findViewById<TextView>(R.id.textViewAddAddress).setOnClickListener {
                requireView().findViewById<View>(R.id.viewOverlay).visibility =
                    View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                navController.navigate(
                    R.id.action_dashboardFragment_to_addressMapFragment,
                    bundleOf("isEdit" to false, "isFromList" to true)
                )
            }

        val editTextSearch = requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
        // Only stores the keyword and updates the icon; this listener sends no request.
        editTextSearch.doAfterTextChanged {
            searchKeyword = editTextSearch.text.toString()
            requireView().findViewById<ImageView>(R.id.imageViewFilter).isSelected = searchKeyword.isNotEmpty()
        }
        // A second watcher on the same field. It receives this fragment, so it can reach the
        // fragment's internal fields.
        editTextSearch.addTextChangedListener(DeliveryFragmentTextWatcher(editTextSearch, this))

        // Maps the delivery radio to "Delivery" and any other checked id to "TakeAway". The value
        // only feeds the chip.
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<RadioGroup>(R.id.radioGroupOrderBy).setOnCheckedChangeListener { _, checkedId ->
            orderType = when (checkedId) {
                R.id.radioDelivery -> "Delivery"
                else -> "TakeAway"
            }
        }

        // Each sort option sets three fields together: the request key, the page-size switch and
        // the chip title. For example, B1G1 gives sortBy "b1g1", isDiscount true (50-row pages)
        // and chip text "B1G1". Any unlisted id falls through to "alphabatic" with 20-row pages.
        // The choice takes effect on Apply.
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<RadioGroup>(R.id.radioGroupSortBy).setOnCheckedChangeListener { _, checkedId ->
            sortByTitle = when (checkedId) {
                R.id.radioCloseToYou -> {
                    sortBy = "nearest_outlet"
                    isDiscount = false
                    "Near to You"
                }
                R.id.radioDiscountOffers -> {
                    sortBy = "discount"
                    isDiscount = true
                    "Discount"
                }
                R.id.radioB1G1 -> {
                    sortBy = "b1g1"
                    isDiscount = true
                    "B1G1"
                }
                else -> {
                    sortBy = "alphabatic"
                    isDiscount = false
                    "A-Z"
                }
            }
        }

        // configureOfferList also registers the bottom-of-scroll listener that drives paging.
        configureOfferList()
        configureSubCategoryAdapter()
        addChipView()
    }


    /**
     * Shows a chip for each non-empty value among the order type, the sort title and the category
     * name, and hides the rest. Every call registers the close listeners again, replacing the
     * earlier ones. Each close handler changes its field and then calls this function again.
     */
    private fun addChipView() {

        if (orderType.isNotEmpty()) {
            requireView().findViewById<Chip>(R.id.chipOrderType).visibility = View.VISIBLE
            requireView().findViewById<Chip>(R.id.chipOrderType).text = orderType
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

        requireView().findViewById<Chip>(R.id.chipCategory).setOnCloseIconClickListener {

            // Sets subCategoryId to 115 and clears the name, which hides the chip on the redraw
            // below, then reloads from offset 0.
            subCategoryId = 115
            subCatName = ""
            // Both lists are cleared for the same reason as in Apply: the next page offset comes
            // from fetchedOfferList.size.
            offerList.clear()
            fetchedOfferList.clear()

            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
            addChipView()
            if (isDiscount) {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        addressModel?.uLat!!,
                        addressModel?.uLong!!,
                        0,
                        50,
                        addressModel?.uAddressID!!,
                        subCategoryId,
                        sortBy,
                        searchKeyword
                    )
                )
            } else {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        addressModel?.uLat!!,
                        addressModel?.uLong!!,
                        0,
                        20,
                        addressModel?.uAddressID!!,
                        subCategoryId,
                        sortBy,
                        searchKeyword
                    )
                )
            }
        }

        // Switches to alphabetical order with the title "A-Z". The chip stays visible with that
        // title, because sortByTitle is not empty.
        requireView().findViewById<Chip>(R.id.chipSortBy).setOnCloseIconClickListener {
            sortBy = "alphabatic"
            sortByTitle = "A-Z"
            offerList.clear()
            fetchedOfferList.clear()
            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
            addChipView()
            if (isDiscount) {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        addressModel?.uLat!!,
                        addressModel?.uLong!!,
                        0,
                        50,
                        addressModel?.uAddressID!!,
                        subCategoryId,
                        sortBy,
                        searchKeyword
                    )
                )
            } else {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        addressModel?.uLat!!,
                        addressModel?.uLong!!,
                        0,
                        20,
                        addressModel?.uAddressID!!,
                        subCategoryId,
                        sortBy,
                        searchKeyword
                    )
                )
            }
        }
        // Asks the chip group to redraw after the visibility and text changes above.
        requireView().findViewById<ChipGroup>(R.id.chipGroup).invalidate()
    }

    /**
     * Sets up the offer RecyclerView inside the NestedScrollView, the favourite and open-detail
     * callbacks, and the paging trigger.
     */
    private fun configureOfferList() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The adapter is given offerList. The success handler adds rows to offerList and then
        // notifies this adapter.
        offersAdapter = OfferListAdapter(offerList)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).adapter = offersAdapter
        // Nested scrolling is turned off so the outer NestedScrollView does all the scrolling.
        // That is why paging listens to the scroll view and not to the RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).isNestedScrollingEnabled = false
        (requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        // Remembers the offer and its position, then asks for a toggle: a current value of 1 sends
        // 0, and anything else (0 or null) sends 1. The local flag changes only in
        // FavouriteSuccessData, so a failed request leaves the row as it was.
        offersAdapter?.favouriteClickListener = { offer, position ->
            val isFevouriteOffer = offer?.isFevouriteOffer
            offerModel = offer
            offerPos = position

            if (isFevouriteOffer == 1)
                viewModel.onEventReceived(
                    OfferListViewModel.Event.FavouriteOffer(
                        offer?.iDealID!!,
                        offer.iBrandID,
                        offer.iOutletID,
                        0
                    )
                )
            else
                viewModel.onEventReceived(
                    OfferListViewModel.Event.FavouriteOffer(
                        offer?.iDealID!!,
                        offer.iBrandID,
                        offer.iOutletID,
                        1
                    )
                )
        }

        // Opens the detail screen with the offer's ids, flags and display values plus the current
        // address id. IsFromDelivery is always true from this screen.
        offersAdapter?.onClickListener = { offer, imageView ->

            startActivity(
                Intent(requireContext(), DetailActivity::class.java)
                    .putExtra("DealId", offer?.iDealID)
                    .putExtra("BrandId", offer?.iBrandID)
                    .putExtra("IsSelfPickUp", offer?.isSelfPickUp)
                    .putExtra("IsDelivery", offer?.isOnlineOrder)
                    .putExtra("OutletId", offer?.iOutletID)
                    .putExtra("AddressId", addressModel?.uAddressID)
                    .putExtra("Title", offer?.tOffer)
                    .putExtra("IsFromDelivery", true)
                    .putExtra("AverageRating", offer?.averageRating.toString())
                    .putExtra("Far", offer?.min_dist)
                    .putExtra("OfferImage", offer?.deal_images)
                    .putExtra("isFavouriteOffer", offer?.isFevouriteOffer)
            )
        }

        // Paging trigger. diff is how far the content can scroll. For a 3000 px child in a 1200 px
        // view, diff is 1800, so any scrollY of 1800 or more counts as the bottom.
        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            // on scroll change we are checking when users scroll as bottom.
            val diff = v.getChildAt(0).measuredHeight - v.measuredHeight
            if (scrollY >= diff) {
                // This listener fires on every scroll event at the bottom. isLoadMore decides
                // whether another page is requested or the footer is hidden; while a page is on
                // its way (isServiceCalling) neither happens.
                if (isLoadMore && !isServiceCalling) {
                    // The footer spinner is shown before the request; hideProgressFooter in the
                    // success handler removes it.
                    showProgressFooter()
                    isServiceCalling = true
                    // The offset counts every fetched row, not just the displayed ones. For
                    // example, one 20-row page with 15 displayable rows leaves offerList at 15 and
                    // fetchedOfferList at 20, so the next request starts at 20.
                    if (isDiscount) {
                        viewModel.onEventReceived(
                            OfferListViewModel.Event.GetDeliveryList(
                                addressModel?.uLat!!,
                                addressModel?.uLong!!,
                                fetchedOfferList.size,
                                50,
                                addressModel?.uAddressID!!,
                                subCategoryId,
                                sortBy,
                                searchKeyword
                            )
                        )
                    } else {
                        viewModel.onEventReceived(
                            OfferListViewModel.Event.GetDeliveryList(
                                addressModel?.uLat!!,
                                addressModel?.uLong!!,
                                fetchedOfferList.size,
                                20,
                                addressModel?.uAddressID!!,
                                subCategoryId,
                                sortBy,
                                searchKeyword
                            )
                        )
                    }
                } else if (!isServiceCalling) {
                    // When no further page exists, reaching the bottom removes the footer.
                    hideProgressFooter()
                }
            }
        }
    }

    /**
     * Footer handling is left to OfferListAdapter. offersAdapter is null only before
     * configureOfferList runs, and the safe call then does nothing.
     */
    private fun showProgressFooter() {
        offersAdapter?.showProgressView()
    }

    private fun hideProgressFooter() {
        offersAdapter?.hideProgressView()
    }

    /**
     * Builds a new layout manager and adapter on each call and loads addressList into the adapter.
     * Tapping an address makes it the current one, rewrites the whole address table, informs
     * AddressViewModel, collapses the sheet and reloads offers for it.
     */
    private fun configureAddressAdapter() {
        requireView().findViewById<View>(R.id.includeAddress)
            .findViewById<RecyclerView>(R.id.recyclerViewAddress).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        addressSelectionAdapter = MyAddressSelectionAdapter(true)
        requireView().findViewById<View>(R.id.includeAddress)
            .findViewById<RecyclerView>(R.id.recyclerViewAddress).adapter = addressSelectionAdapter
        addressSelectionAdapter.updateList(addressList)
        // Selection is exclusive: every row's flags are cleared, then set on the tapped model,
        // which is written back at its position. The table is emptied and refilled from
        // addressList before the chosen row is flagged. addressModel is set before the
        // UpdateAddressValue event, so an UpdatedAddressValue state with this id does not load a
        // second time.
        addressSelectionAdapter.onClickListener = { model, position ->
            addressList.forEach { address ->
                address.isSelected = false
                address.isAddressSelection = false
            }
            model.isSelected = true
            model.isAddressSelection = true
            addressList[position] = model
            addressModel = model
            addressSelectionAdapter.updateList(addressList)
            addressDB?.addressDao()?.deleteAll()
            addressDB?.addressDao()?.insertAddress(addressList)
            addressDB?.addressDao()?.updateAddressValue(model.uAddressID, true)
            addressViewModel.onEventReceived(
                AddressViewModel.Event.UpdateAddressValue(
                    model
                )
            )
            requireView().findViewById<View>(R.id.viewOverlay).visibility =
                View.GONE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            // setAddressData empties both lists, so the next load-more offset counts no rows from
            // the previous address.
            setAddressData()
        }

        // Editing opens the map screen with isEdit true and the chosen model. The lambda parameter
        // shadows the addressModel field.
        addressSelectionAdapter.editClickListener = { addressModel ->
            val bundle = bundleOf(
                "isEdit" to true,
                "AddressModel" to addressModel
            )
            navController.navigate(
                R.id.action_dashboardFragment_to_addressMapFragment,
                bundle
            )
        }

        // Deletion always goes through a confirmation dialog; the position is ignored.
        addressSelectionAdapter.deleteClickListener = { addressModel, _ ->
            removeAddressConfirmation(addressModel)
        }
    }

    /**
     * On Yes it shows a progress dialog, collapses the sheet and asks AddressViewModel to remove
     * the address by id. RemoveAddressSuccessData or RemoveAddressErrorData then dismisses the
     * dialog. Cancel does nothing.
     */
    private fun removeAddressConfirmation(addressModel: AddressModel) {
        alertDialog(
            requireContext(),
            "Alert!",
            "Are you sure want to remove this address?",
            "Yes",
            "Cancel",
            object : AlertDialogListener {
                override fun alertDialog(isPositiveClick: Boolean) {
                    if (isPositiveClick) {
                        showProgress()
                        requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        addressViewModel.onEventReceived(
                            AddressViewModel.Event.RemoveAddress(
                                addressModel.uAddressID
                            )
                        )
                    }
                }
            })
    }

    /**
     * Keeps the dimming overlay in step with the sheet: visible at alpha 0.8 when fully expanded,
     * gone at alpha 0 when collapsed. Other states, such as dragging or settling, leave it
     * unchanged, and onSlide does nothing.
     */
    private fun configureBottomSheet() {

        bottomSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(R.id.scrollViewBottomSheet))
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        requireView().findViewById<View>(R.id.viewOverlay).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.viewOverlay).alpha = 0.8F
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        requireView().findViewById<View>(R.id.viewOverlay).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.viewOverlay).alpha = 0F
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }

    /**
     * Fills the filter panel's category list. Tapping a category makes it the only checked one and
     * stages it in pendingSubCategory; nothing is sent until Apply.
     */
    private fun configureSubCategoryAdapter() {
        requireView().findViewById<View>(R.id.layoutFilter)
            .findViewById<RecyclerView>(R.id.recyclerViewCategory).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        filterCategoryAdapter = FilterCategoryAdapter()
        requireView().findViewById<View>(R.id.layoutFilter)
            .findViewById<RecyclerView>(R.id.recyclerViewCategory).adapter =
            filterCategoryAdapter
        // A recreated view shows the categories already loaded, since they are not requested again.
        filterCategoryAdapter?.updateList(subCategoryList)
        filterCategoryAdapter?.onClickListener = { filterCat, position ->
            subCategoryList.forEach { it.isChecked = false }
            filterCat.isChecked = true
            subCategoryList[position] = filterCat
            pendingSubCategory = filterCat
            filterCategoryAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Opens the filter panel with a circular reveal over 1000 ms. The radius grows from 0 to the
     * larger of the panel's width and height, so a 1080 by 1600 panel ends at 1600. The panel is
     * made visible before start so the growing circle is drawn.
     */
    private fun doCircularReveal() {
        val cx = (requireView().findViewById<View>(R.id.layoutFilter).left + requireView().findViewById<View>(R.id.layoutFilter).right) / 2
        val cy = (requireView().findViewById<View>(R.id.layoutFilter).top + requireView().findViewById<View>(R.id.layoutFilter).bottom) / 2
        val radius = max(requireView().findViewById<View>(R.id.layoutFilter).width, requireView().findViewById<View>(R.id.layoutFilter).height)
        val anim = ViewAnimationUtils.createCircularReveal(requireView().findViewById<View>(R.id.layoutFilter), cx, cy, 0f, radius.toFloat())
        anim.duration = 1000
        anim.addListener(object : AnimatorListenerAdapter() {})
        requireView().findViewById<View>(R.id.layoutFilter).visibility = View.VISIBLE
        anim.start()
    }

    /**
     * Closes the panel by shrinking the circle from the panel width to 0 over 1000 ms. The panel
     * is set invisible only when the animation ends, because the reveal clip is removed then and
     * the panel would otherwise show again.
     */
    private fun doExitReveal() {
        val cx = (requireView().findViewById<View>(R.id.layoutFilter).left + requireView().findViewById<View>(R.id.layoutFilter).right) / 2
        val cy = (requireView().findViewById<View>(R.id.layoutFilter).top + requireView().findViewById<View>(R.id.layoutFilter).bottom) / 2
        val radius = requireView().findViewById<View>(R.id.layoutFilter).width
        val anim = ViewAnimationUtils.createCircularReveal(requireView().findViewById<View>(R.id.layoutFilter), cx, cy, radius.toFloat(), 0f)
        anim.duration = 1000
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                requireView().findViewById<View>(R.id.layoutFilter).visibility = View.INVISIBLE
            }
        })

        anim.start()
    }

    /**
     * Starts location updates if permission is already granted. In either case it asks the
     * activity to request location permission with REQUEST_CODE_LOCATION_PERMISSION and an empty
     * callback.
     */
    private fun configureCurrentLocation() {
        if (requireContext().isLocationPermissionGranted()) {
            locationManager.requestLocationUpdates()
        }
        activity?.let {
            it.requestLocationPermission(REQUEST_CODE_LOCATION_PERMISSION
            ) {}
        }
    }

    /**
     * Passes the fix to OfferListViewModel, shows the loader and stores the coordinates in Prefs
     * as decimal strings.
     */
    override fun onLocationUpdated(location: Location) {
        viewModel.onEventReceived(OfferListViewModel.Event.InitialLocationReceived(location))
        requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
        requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
        Prefs(requireContext()).latitude = "${location.latitude}"
        Prefs(requireContext()).longitude = "${location.longitude}"
    }

    /**
     * isPermission false means location permission is missing. The first such report only shows
     * the loader and sets isFirstTime; every later one replaces the loader with the
     * missing-permission message. true hides the message and shows the loader.
     */
    override fun isPermissionDenied(isPermission: Boolean) {
        if (!isPermission) {
            if (!isFirstTime) {
                requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                    View.GONE
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility =
                    View.VISIBLE
                isFirstTime = true
            } else {
                requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.layoutNoOffers)
                    .findViewById<TextView>(R.id.textViewSubText).text =
                    resources.getString(R.string.missing_permission)
                requireView().findViewById<View>(R.id.layoutNoOffers)
                    .findViewById<TextView>(R.id.textViewSubTitle).text =
                    resources.getString(R.string.location_permission)
                requireView().findViewById<View>(R.id.layoutNoOffers)
                    .findViewById<TextView>(R.id.textViewSubDesc).text =
                    resources.getString(R.string.location_permission_desc)
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility =
                    View.GONE
            }
        } else {
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
        }
    }

    /**
     * For this fragment's request code, location updates are requested again whatever grantResults
     * holds. Other codes go only to the superclass.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            locationManager.requestLocationUpdates()
        }
    }

    /**
     * Loads offers for addressModel. It writes the header, passes the id to DashboardActivity,
     * hides the list and message, shows the loader, empties both offer lists and requests page
     * one. addressModel must be set before the call, since the !! reads throw otherwise.
     */
    private fun setAddressData() {
        val sequence =
            "Delivering to, ${addressModel?.uFlatOfficeNo}, ${addressModel?.uApartmentBuildingName},\n${addressModel?.uAddressLine_1}"
        val string = SpannableString(sequence)
        (requireActivity() as DashboardActivity).addressId = addressModel?.uAddressID!!
        // "Delivering to" is 13 characters long, so the bold span covers indices 0 to 12 and stops
        // before the comma.
        string.setSpan(StyleSpan(Typeface.BOLD), 0, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.textViewUserLocation).text = string
        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
        requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
        requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
        offerList.clear()
        fetchedOfferList.clear()
        // Makes the next successful result scroll the list back to the top.
        isAddressSelect = true
        if (isDiscount) {
            viewModel.onEventReceived(
                OfferListViewModel.Event.GetDeliveryList(
                    addressModel?.uLat!!,
                    addressModel?.uLong!!,
                    0,
                    50,
                    addressModel?.uAddressID!!,
                    subCategoryId,
                    sortBy,
                    searchKeyword
                )
            )
        } else {
            viewModel.onEventReceived(
                OfferListViewModel.Event.GetDeliveryList(
                    addressModel?.uLat!!,
                    addressModel?.uLong!!,
                    0,
                    20,
                    addressModel?.uAddressID!!,
                    subCategoryId,
                    sortBy,
                    searchKeyword
                )
            )
        }
    }

    /**
     * Handles OfferListViewModel states for the fragment's whole life: the header text, offer
     * pages, load errors and favourite toggles.
     */
    private fun bindViewModel() {
        this.viewModel.state.observe(this, Observer { state ->
            when (state) {
                is OfferListViewModel.State.CurrentLocation -> {
                    // Same header layout as setAddressData, built from the state's title and
                    // detail, with "Delivering to" in bold.
                    val sequence = "Delivering to, ${state.title}\n${state.detail}"
                    val string = SpannableString(sequence)
                    string.setSpan(StyleSpan(Typeface.BOLD), 0, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<TextView>(R.id.textViewUserLocation).text = string
                }
                is OfferListViewModel.State.DeliverySuccessData -> {
                    // The paging guard is cleared first so a later bottom scroll can ask again.
                    isServiceCalling = false
                    hideProgressFooter()
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                    requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.imageComingSoon).visibility = View.GONE

                    if (!isFirstTimeService) {
                        listCount = state.totalCount
                        isFirstTimeService = true
                    }

                    // On a 20-row sort, a page of 20 rows means more may follow. A page of 13 rows
                    // means the end is reached, and the next bottom scroll removes the footer.
                    isLoadMore = if (isDiscount)
                        state.deliveryList.size >= 50
                    else
                        state.deliveryList.size >= 20

                    if (isAddressSelect) {
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).smoothScrollTo(0, 0)
                        isAddressSelect = false
                    }
                    // fetchedOfferList keeps every returned row so its size matches the server-side
                    // offset for the next page.
                    fetchedOfferList.addAll(state.deliveryList)

                    // Only rows whose vBrandDisplay equals "Yes", ignoring case, are shown. For
                    // example, a 20-row page with 15 such rows adds 20 to fetchedOfferList and 15
                    // to offerList.
                    state.deliveryList.forEach { offer ->
                        if (offer.vBrandDisplay.equals("Yes", true)) {
                            offerList.add(offer)
                        }
                    }
                    // offerList holds every page since the last reset. The empty message therefore
                    // appears only when no displayable row has arrived in any page, not when one
                    // later page has none.
                    if (offerList.size > 0) {
                        offersAdapter?.notifyDataSetChanged()
                        (requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                            false
                    } else {
                        requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                        requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubText).text =
                            "no offers found"
                        requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubTitle).text = "oops!"
                        requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubDesc).text =
                            resources.getString(R.string.no_offers_desc)
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
                    }
                }
                is OfferListViewModel.State.DeliveryErrorData -> {
                    // Clears the paging guard and hides the loader. If rows are already shown, the
                    // list stays. If none are, status 0 shows the coming-soon image inside the
                    // scroll view and any other status shows the no-offers message.
                    isServiceCalling = false
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    if (offerList.size > 0) {
                        requireView().findViewById<ImageView>(R.id.imageComingSoon).visibility = View.GONE
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.VISIBLE
                    } else {
                        if (state.status == 0) {
                            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.imageComingSoon).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubText).text =
                                "no offers found"
                            requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubTitle).text = "oops!"
                            requireView().findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubDesc).text =
                                resources.getString(R.string.no_offers_desc)
                        }
                    }
                }
                is OfferListViewModel.State.FavouriteSuccessData -> {
                    // Flips the stored offer's flag, puts it back at its position and redraws only
                    // that row. The snackbar text comes from the state.
                    if (offerModel?.isFevouriteOffer == 1)
                        offerModel?.isFevouriteOffer = 0
                    else
                        offerModel?.isFevouriteOffer = 1
                    offerList[offerPos] = offerModel!!
                    offersAdapter?.updateItem(offerPos)
                    requireContext().showSnackBar(
                        requireView().findViewById<ConstraintLayout>(R.id.constrainView),
                        state.message
                    )
                }
                is OfferListViewModel.State.FavouriteErrorData -> {
                    // Shows the state's message; the row keeps its old flag.
                    requireContext().showSnackBar(
                        requireView().findViewById<ConstraintLayout>(R.id.constrainView),
                        state.message
                    )
                }
                else -> {}
            }
        })
    }

    /**
     * Handles AddressViewModel states: loaded address lists, load errors, removal results and
     * addresses chosen on other screens.
     */
    private fun bindAddressViewModel() {
        this.addressViewModel.state.observe(this, Observer { state ->
            when (state) {
                is AddressViewModel.State.SuccessData -> {
                    // A non-empty list replaces addressList and picks the current address in this
                    // order: the existing one if it is still listed, else the first row with
                    // isDefault "Yes", else the first row. For example, if current id 7 was
                    // removed and the list is 3, 5 (default), 9, then address 5 is picked; with no
                    // default, 3 is picked.
                    if (state.model.size > 0) {
                        addressList.clear()
                        addressList.addAll(state.model)
                        // A current address that is no longer listed (removed) counts as none current.
                        if (addressList.none { a -> a.uAddressID == addressModel?.uAddressID }) addressModel = null
                        // With a current address, rows only copy its isAddressSelection or get
                        // false. With none, the loop stops at the first default, which becomes
                        // current and loads its offers.
                        for (model in addressList) {
                            if (addressModel != null) {
                                if (model.uAddressID == (addressModel?.uAddressID)) {
                                    model.isAddressSelection = addressModel?.isAddressSelection!!
                                } else {
                                    model.isAddressSelection = false
                                }
                            } else {
                                if (model.isDefault.equals("Yes", true)) {
                                    model.isSelected = true
                                    model.isAddressSelection = true
                                    // The default becomes the current address and its offers load.
                                    addressModel = model
                                    setAddressData()
                                    break
                                }
                            }
                        }
                        // With no default, the first address becomes the current one.
                        if (addressModel == null) {
                            // Reached only with a non-empty list, so index 0 exists.
                            addressList[0].isSelected = true
                            addressList[0].isAddressSelection = true
                            addressModel = addressList[0]
                            setAddressData()
                        }
                        // The database is replaced with the list the address was just picked from,
                        // including the flags set above, and the sheet adapter is rebuilt.
                        addressDB?.addressDao()?.deleteAll()
                        addressDB?.addressDao()?.insertAddress(addressList)
                        configureAddressAdapter()
                    } else {
                        // An empty list sends the user to the map screen to add a first address.
                        navController.navigate(
                            R.id.action_dashboardFragment_to_addressMapFragment,
                            bundleOf("isEdit" to false, "isFromList" to true)
                        )
                    }
                }
                is AddressViewModel.State.ErrorData -> {
                    // A failed load hides the loader and also opens the add-address screen.
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    navController.navigate(
                        R.id.action_dashboardFragment_to_addressMapFragment,
                        bundleOf("isEdit" to false, "isFromList" to true)
                    )
                }
                is AddressViewModel.State.RemoveAddressSuccessData -> {
                    // After a removal the list is emptied and requested again. The SuccessData
                    // branch then stops treating the removed address as current and picks a new
                    // one.
                    hideProgress()
                    requireContext().toast(state.model, Toast.LENGTH_SHORT)
                    addressList.clear()
                    addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
                }
                is AddressViewModel.State.RemoveAddressErrorData -> {
                    // The address list stays unchanged.
                    hideProgress()
                    requireContext().toast(state.errorMessage, Toast.LENGTH_SHORT)
                }
                is AddressViewModel.State.UpdatedAddressValue -> {
                    // An address chosen on another screen reloads offers for it; one chosen in
                    // this sheet has already been loaded.
                    if (state.addressModel.uAddressID != addressModel?.uAddressID) {
                        addressModel = state.addressModel
                        setAddressData()
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Appends each received category list and refreshes the panel; errors are ignored.
     */
    private fun bindSubCategoryViewModel() {
        this.subCategoryViewModel.getState().observe(this, Observer { state ->
            when (state) {
                is SubCategoryViewModel.State.SubCategorySuccessData -> {
                    // Appends rather than replaces. This depends on the request being sent only
                    // while the list is empty.
                    subCategoryList.addAll(state.subCategoryList)
                    filterCategoryAdapter?.updateList(subCategoryList)
                }
                is SubCategoryViewModel.State.SubCategoryErrorData -> {

                }
            }
        })
    }

    /**
     * Creates a new dialog on each call. hideProgress dismisses only the most recent one, and only
     * while it is showing.
     */
    private fun showProgress() {
        progressDialog = ProgressDialog(requireContext())
        progressDialog?.show()
    }

    private fun hideProgress() {
        if (progressDialog != null && progressDialog?.isShowing!!) {
            progressDialog?.dismiss()
        }
    }

    /**
     * requireContext still works here, since the fragment is detached only after onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(broadCastReceive)
    }
}
