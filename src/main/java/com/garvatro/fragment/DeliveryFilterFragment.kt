/*
 * Shows a paged list of delivery offers for one saved address, with a circular-reveal filter
 * panel, removable chips for the sort and sub-category choice, and a bottom sheet for picking,
 * adding, editing or removing addresses. Every reload takes the same path: clear offerList and
 * fetchedOfferList, show the loader, send GetDeliveryList with start 0 to OfferListViewModel, and
 * let the DeliverySuccessData branch append rows and decide whether more pages exist. Scrolling to
 * the end asks for the next page from fetchedOfferList.size, guarded by isServiceCalling and
 * isLoadMore. The current address comes from AddressDatabase when it has rows, otherwise from
 * AddressViewModel, and setAddressData must run once addressModel is set because it sends the
 * first load. Observers are attached in onCreate, while every view lookup relies on the view built
 * before onViewCreated.
 */
package com.garvatro.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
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
import com.garvatro.database.AddressDatabase
import com.garvatro.dialog.ProgressDialog
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.loader.CurvesLoader
import com.garvatro.model.AddressModel
import com.garvatro.model.CategoriesModel
import com.garvatro.model.OfferModel
import com.garvatro.prefs.Prefs
import com.garvatro.utils.LocationManager
import com.garvatro.utils.distance
import com.garvatro.viewmodel.AddressViewModel
import com.garvatro.viewmodel.OfferListViewModel
import com.garvatro.viewmodel.SubCategoryViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import kotlin.math.max

/**
 * Implements LocationManager.Listener, so device fixes arrive in onLocationUpdated and permission
 * outcomes in isPermissionDenied. The rest of its state is plain fields shared by click listeners,
 * the scroll listener and the LiveData observers, all of which run on the main thread.
 */
class DeliveryFilterFragment : BaseFragment(), LocationManager.Listener {

    /**
     * Created in onViewCreated with this fragment as its listener. It is lateinit, so any use
     * before onViewCreated, such as a permission result arriving first, throws.
     */
    private lateinit var locationManager: LocationManager
    /**
     * Assigned in configureBottomSheet. The address listeners, the close button and the selection
     * handler all change its state, so it must exist before any of them fire.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>

    private var filterCategoryAdapter: FilterCategoryAdapter? = null
    /**
     * Assigned only by configureAddressAdapter. Each call builds a new adapter, so listeners set
     * on an older instance no longer apply after the next address reload.
     */
    private lateinit var addressSelectionAdapter: MyAddressSelectionAdapter
    private var offersAdapter: OfferListAdapter? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Set from the CurrentLocation state. While it is non-null and no address is current,
     * bindAddressViewModel only fills in distances and does not pick the default address.
     */
    private var currentLocation: LatLng? = null
    /**
     * Row and adapter position of the favourite toggle that is still waiting for a reply.
     * FavouriteSuccessData reads both back, so a second tap before the first reply replaces them.
     */
    private var offerModel: OfferModel? = null
    private var offerPos = 0
    /**
     * Total count taken from the first successful page only; isFirstTimeService keeps later pages
     * from overwriting it.
     */
    private var listCount = 0
    private var addressDB: AddressDatabase? = null

    /**
     * Fragment-scoped view model. It receives every GetDeliveryList and FavouriteOffer event, and
     * its state LiveData is handled in bindViewModel.
     */
    internal val viewModel by lazy {
        ViewModelProviders.of(this).get(OfferListViewModel::class.java)
    }

    private val addressViewModel by lazy {
        ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }

    /**
     * Scoped to the host activity through activity!!, so the same instance and its state outlive
     * this fragment's view. It is first touched in onCreate, after the fragment is attached.
     */
    private val subCategoryViewModel by lazy {
        ViewModelProviders.of(activity!!).get(SubCategoryViewModel::class.java)
    }

    private val REQUEST_CODE_LOCATION_PERMISSION = 1001
    /**
     * Lets the first denied-permission callback keep the loader on screen; only later denials show
     * the permission message.
     */
    private var isFirstTime: Boolean = false
    private var isFirstTimeService: Boolean = false
    /**
     * True from the moment a next page is requested until a success or error state arrives. It
     * stops the scroll listener from sending a duplicate request while the list sits at its
     * bottom.
     */
    private var isServiceCalling: Boolean = false
    /**
     * Set only from the size of the last page received. While it is false, reaching the end sends
     * nothing.
     */
    private var isLoadMore: Boolean = false
    /**
     * Replaced from the arguments in onViewCreated. The category chip's close icon restores this
     * same starting literal.
     */
    var subCategoryId = 115
    private var subCatName = ""
    /**
     * Shown on the order chip. It is changed only by radioGroupOrderBy, which configureViewEvent
     * hides.
     */
    private var orderType = "Delivery"
    /**
     * Sort key sent with each request. The code here sets "nearest_outlet", "b1g1", "discount" or
     * "alphabatic", or copies it from the OfferType argument.
     */
    var sortBy = "nearest_outlet"
    private var sortByTitle = "Near to you"
    var searchKeyword = ""
    /**
     * Selects the page size: 50 rows while true and 20 while false. The same number is used as the
     * request limit and as the isLoadMore threshold.
     */
    var isDiscount: Boolean = false

    /**
     * Rows shown in the offer list. It holds only offers whose vBrandDisplay is "Yes", and
     * offerPos indexes into it.
     */
    var offerList: ArrayList<OfferModel> = ArrayList()
    /**
     * Cleared together with offerList before every fresh load, so paging starts again at 0.
     */
    var fetchedOfferList: ArrayList<OfferModel> = ArrayList()
    /**
     * Current delivery address. Every GetDeliveryList force-unwraps its uLat, uLong and
     * uAddressID, so no load may be sent while it is null.
     */
    var addressModel: AddressModel? = null
    private var addressList: ArrayList<AddressModel> = ArrayList()
    /**
     * Filled from SubCategoryViewModel. Its isChecked flags record the choice made in the filter
     * panel until Apply sends it.
     */
    private var subCategoryList: ArrayList<CategoriesModel> = ArrayList()

    /**
     * The three observers are bound here, with the fragment as lifecycle owner, so each is
     * registered once per fragment instance rather than once per view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel()
        bindAddressViewModel()
        bindSubCategoryViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! makes the bundle required. A bundle without SubCategoryId reads as 0,
        // because that is getInt's default.
        subCategoryId = arguments!!.getInt("SubCategoryId")
        subCatName = arguments?.getString("SubCategoryName").toString()
        sortBy = arguments?.getString("OfferType").toString()
        // Only "b1g1" and "discount" change the defaults, and both match ignoring case. For
        // example, "DISCOUNT" gives the title "Discount" and page size 50, while any other value
        // keeps "Near to you" with isDiscount false.
        if (sortBy.equals("b1g1", true)) {
            sortByTitle = "B1G1"
            isDiscount = true
        } else if (sortBy.equals("discount", true)) {
            sortByTitle = "Discount"
            isDiscount = true
        }
        // Draws the chips from the values just read, before the rest of the setup runs.
        addChipView()

        locationManager = LocationManager(context, this)
        // Assigns bottomSheetBehavior before configureViewEvent attaches the listeners that change
        // its state.
        configureBottomSheet()
        configureViewEvent()

        addressDB = AddressDatabase.getDatabase(requireContext())
        // Saved addresses are used first. When the table has rows, the row stored as selected
        // becomes current, and each row's isSelected is set by id match. For example, rows A, B
        // and C with B stored as selected leave only B marked.
        if (addressDB?.addressDao()?.getAllAddress()!!.size > 0) {
            addressList.clear()
            addressList.addAll(addressDB?.addressDao()?.getAllAddress()!!)
            addressModel = addressDB?.addressDao()?.getSelectedAddress(true)
            addressList.forEach {
                it.isSelected = it.uAddressID == addressModel?.uAddressID
            }
            // Must come after addressModel is set. With offerList still empty, it also sends the
            // first GetDeliveryList.
            setAddressData()
            configureAddressAdapter()
            addressSelectionAdapter.updateList(addressList)
        } else {
            // With no local rows, the loader stays up until AddressViewModel answers in
            // bindAddressViewModel, which then sets the address and loads offers.
            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
            addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
        }
    }

    /**
     * Wires every control on the screen. All lookups go through requireView, so this runs only
     * while the view exists, from onViewCreated.
     */
    private fun configureViewEvent() {
        // Hides the order-by radio group and its label, leaving sort and sub-category as the
        // choices in the filter panel.
        requireView().findViewById<View>(R.id.layoutFilter)
            .findViewById<RadioGroup>(R.id.radioGroupOrderBy).visibility = View.GONE
        requireView().findViewById<View>(R.id.layoutFilter)
            .findViewById<TextView>(R.id.textViewOrderType).visibility = View.GONE
        // The search hint is built once, using the user name stored in Prefs.
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).hint =
            "What are you craving today ${Prefs(requireContext()).userName}?"
        requireView().findViewById<ImageView>(R.id.imageViewFilter).setOnClickListener {
            // When the filter icon is in its selected state, a tap clears the search text instead
            // of opening the panel.
            if (requireView().findViewById<ImageView>(R.id.imageViewFilter).isSelected) {
                requireView().findViewById<TextInputEditText>(R.id.editTextSearch).setText("")
            } else {
                // Sub-categories are requested only while none are held. After the first reply has
                // filled the list, reopening the panel sends nothing.
                if (subCategoryList.size <= 0)
                    subCategoryViewModel.onEventReceived(SubCategoryViewModel.Event.GetSubCategoryList)
                doCircularReveal()
            }
        }
        requireView().findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            navController.popBackStack()
        }
        // Cancel only closes the panel. Radio and category taps have already written sortBy,
        // isDiscount, subCategoryId and subCatName, so those take effect on the next load.
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<TextView>(R.id.textViewCancel)
            .setOnClickListener { doExitReveal() }
        requireView().findViewById<View>(R.id.layoutFilter).findViewById<TextView>(R.id.textViewApply)
            .setOnClickListener {
                // Apply runs the common reload: close the panel, clear both lists so paging
                // restarts at 0, hide the list and the empty state, show the loader, refresh the
                // chips, then request the first page.
                doExitReveal()
                offerList.clear()
                fetchedOfferList.clear()
                requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
                addChipView()
                // The two requests differ only in limit: 50 for the b1g1 and discount sorts, 20
                // otherwise.
                if (isDiscount) {
                    viewModel.onEventReceived(
                        OfferListViewModel.Event.GetDeliveryList(
                            latitude = addressModel?.uLat!!,
                            longitude = addressModel?.uLong!!,
                            start = 0,
                            limit = 50,
                            address = addressModel?.uAddressID!!,
                            subCategoryId = subCategoryId,
                            sortBy = sortBy,
                            searchKeyWord = searchKeyword
                        )
                    )
                } else {
                    viewModel.onEventReceived(
                        OfferListViewModel.Event.GetDeliveryList(
                            latitude = addressModel?.uLat!!,
                            longitude = addressModel?.uLong!!,
                            start = 0,
                            limit = 20,
                            address = addressModel?.uAddressID!!,
                            subCategoryId = subCategoryId,
                            sortBy = sortBy,
                            searchKeyWord = searchKeyword
                        )
                    )
                }
            }

        // Dismisses the keyboard before expanding the address sheet, so the sheet is not hidden
        // behind it.
        requireView().findViewById<TextView>(R.id.textViewChange).setOnClickListener {
            dismissKeyboard(requireContext(), it)
            requireView().findViewById<View>(R.id.viewOverlay).visibility = View.VISIBLE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Closing the sheet hides the overlay directly as well; the sheet callback also hides it
        // once the state settles to collapsed.
        requireView().findViewById<View>(R.id.includeAddress)
            .findViewById<ImageView>(R.id.imageViewClose).setOnClickListener {
                requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        // Collapses the sheet before navigating to the address map. The flags isEdit false and
        // isFromList true mark it as a new address.
        requireView().findViewById<View>(R.id.includeAddress)
            .findViewById<TextView>(R.id.textViewAddAddress).setOnClickListener {
                requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                val bundle = bundleOf("isEdit" to false, "isFromList" to true)
                navController
                    .navigate(R.id.action_deliveryFilterFragment_to_addressMapFragment, bundle)
            }
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
            .doAfterTextChanged {
                // The keyword is stored here and sent with the next request; the search watcher
                // below reloads from four letters on, or when the field is emptied.
                searchKeyword = it.toString()
            }
        val editTextSearch = requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
        editTextSearch.addTextChangedListener(DeliveryFilterSearchWatcher(editTextSearch, this))

        requireView().findViewById<View>(R.id.layoutFilter)
            .findViewById<RadioGroup>(R.id.radioGroupOrderBy).setOnCheckedChangeListener { _, checkedId ->
                orderType = if (checkedId == R.id.radioDelivery) "Delivery" else "TakeAway"
            }

        // Each choice sets sortBy and isDiscount immediately and returns the chip title. Any id
        // not listed falls to the else branch, which gives "alphabatic" with the title "A-Z".
        requireView().findViewById<View>(R.id.layoutFilter)
            .findViewById<RadioGroup>(R.id.radioGroupSortBy).setOnCheckedChangeListener { _, checkedId ->
                sortByTitle = when (checkedId) {
                    R.id.radioB1G1 -> {
                        sortBy = "b1g1"
                        isDiscount = true
                        "B1G1"
                    }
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
                    else -> {
                        sortBy = "alphabatic"
                        isDiscount = false
                        "A-Z"
                    }
                }
            }
        // addChipView runs again once the listeners exist. Its close-icon listeners are set anew
        // on every call, replacing the earlier ones.
        configureOfferList()
        configureSubCategoryAdapter()
        addChipView()
    }

    /**
     * Syncs the three chips with orderType, sortByTitle and subCatName, hiding a chip whose value
     * is empty. It also reattaches the close-icon listeners, each of which changes one filter and
     * reloads from page 0.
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

        // Closing the category chip restores the starting subCategoryId and clears the name, so
        // the addChipView call below hides this chip.
        requireView().findViewById<Chip>(R.id.chipCategory).setOnCloseIconClickListener {
            subCategoryId = 115
            subCatName = ""
            offerList.clear()
            fetchedOfferList.clear()
            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
            addChipView()
            if (isDiscount) {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        latitude = addressModel?.uLat!!,
                        longitude = addressModel?.uLong!!,
                        start = 0,
                        limit = 50,
                        address = addressModel?.uAddressID!!,
                        subCategoryId = subCategoryId,
                        sortBy = sortBy,
                        searchKeyWord = searchKeyword
                    )
                )
            } else {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        latitude = addressModel?.uLat!!,
                        longitude = addressModel?.uLong!!,
                        start = 0,
                        limit = 20,
                        address = addressModel?.uAddressID!!,
                        subCategoryId = subCategoryId,
                        sortBy = sortBy,
                        searchKeyWord = searchKeyword
                    )
                )
            }
        }
        // Closing the sort chip falls back to "alphabatic" with the title "A-Z". Because that
        // title is not empty, the sort chip stays visible after the reload.
        requireView().findViewById<Chip>(R.id.chipSortBy).setOnCloseIconClickListener {
            sortBy = "alphabatic"
            sortByTitle = "A-Z"
            offerList.clear()
            fetchedOfferList.clear()
            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
            addChipView()
            if (isDiscount) {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        latitude = addressModel?.uLat!!,
                        longitude = addressModel?.uLong!!,
                        start = 0,
                        limit = 50,
                        address = addressModel?.uAddressID!!,
                        subCategoryId = subCategoryId,
                        sortBy = sortBy,
                        searchKeyWord = searchKeyword
                    )
                )
            } else {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        latitude = addressModel?.uLat!!,
                        longitude = addressModel?.uLong!!,
                        start = 0,
                        limit = 20,
                        address = addressModel?.uAddressID!!,
                        subCategoryId = subCategoryId,
                        sortBy = sortBy,
                        searchKeyWord = searchKeyword
                    )
                )
            }
        }
        // Redraws the chip group after the visibility and text changes above.
        requireView().findViewById<ChipGroup>(R.id.chipGroup).invalidate()
    }

    /**
     * Sets up the offer list and its adapter callbacks, and installs the paging listener on
     * nestedScroll.
     */
    private fun configureOfferList() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        offersAdapter = OfferListAdapter(offerList)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).adapter = offersAdapter
        (requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // Nested scrolling is off, leaving scrolling to nestedScroll, whose listener below drives
        // paging.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).isNestedScrollingEnabled =
            false
        // Sends the opposite of the row's current flag: a flag of 1 sends a request with 0, and
        // anything else, including 0 or null, sends 1. The model and position are kept so
        // FavouriteSuccessData can flip the right row.
        offersAdapter?.favouriteClickListener = { model, position ->
            val isFavourite = model?.isFevouriteOffer
            this.offerModel = model
            this.offerPos = position
            if (isFavourite == 1) {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.FavouriteOffer(
                        model?.iDealID!!,
                        model.iBrandID,
                        model.iOutletID,
                        0
                    )
                )
            } else {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.FavouriteOffer(
                        model?.iDealID!!,
                        model.iBrandID,
                        model.iOutletID,
                        1
                    )
                )
            }
        }
        // Opens DetailActivity with the offer's ids and display data plus the current address id.
        // IsFromDelivery is always true here, and AverageRating is sent as text.
        offersAdapter?.onClickListener = { offerModel, roundedImageView ->
            startActivity(
                Intent(requireContext(), DetailActivity::class.java).putExtra(
                    "DealId", offerModel?.iDealID
                ).putExtra("BrandId", offerModel?.iBrandID)
                    .putExtra("IsSelfPickUp", offerModel?.isSelfPickUp)
                    .putExtra("IsDelivery", offerModel?.isOnlineOrder)
                    .putExtra("OutletId", offerModel?.iOutletID)
                    .putExtra("AddressId", addressModel?.uAddressID)
                    .putExtra("Title", offerModel?.tOffer)
                    .putExtra("IsFromDelivery", true)
                    .putExtra("AverageRating", offerModel?.averageRating.toString())
                    .putExtra("Far", offerModel?.min_dist)
                    .putExtra("OfferImage", offerModel?.deal_images)
                    .putExtra("isFavouriteOffer", offerModel?.isFevouriteOffer)
            )
        }

        // Loads the next page once the list is scrolled to its end.
        requireView().findViewById<NestedScrollView>(R.id.nestedScroll)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, _, scrollY, _, _ ->
                val view = scrollView.getChildAt(0)
                // diff is how far the content can scroll. For example, content 3000 px tall in a
                // 1200 px viewport gives 1800, so a scrollY of 1800 or more means the end has been
                // reached.
                val diff = view.measuredHeight - scrollView.measuredHeight
                if (scrollY >= diff) {
                    // isLoadMore is set only by the last DeliverySuccessData. While it is false,
                    // reaching the bottom just hides the footer; while a page is on its way
                    // (isServiceCalling) nothing happens.
                    if (isLoadMore && !isServiceCalling) {
                        // The footer is shown and the flag is set before sending, so scroll
                        // callbacks fired while the request runs fall through both branches.
                        showProgressFooter()
                        isServiceCalling = true
                        // Same request as a fresh load except for start, which continues from the
                        // raw count of rows received so far.
                        if (isDiscount) {
                            viewModel.onEventReceived(
                                OfferListViewModel.Event.GetDeliveryList(
                                    latitude = addressModel?.uLat!!,
                                    longitude = addressModel?.uLong!!,
                                    start = fetchedOfferList.size,
                                    limit = 50,
                                    address = addressModel?.uAddressID!!,
                                    subCategoryId = subCategoryId,
                                    sortBy = sortBy,
                                    searchKeyWord = searchKeyword
                                )
                            )
                        } else {
                            viewModel.onEventReceived(
                                OfferListViewModel.Event.GetDeliveryList(
                                    latitude = addressModel?.uLat!!,
                                    longitude = addressModel?.uLong!!,
                                    start = fetchedOfferList.size,
                                    limit = 20,
                                    address = addressModel?.uAddressID!!,
                                    subCategoryId = subCategoryId,
                                    sortBy = sortBy,
                                    searchKeyWord = searchKeyword
                                )
                            )
                        }
                    } else if (!isServiceCalling) {
                        // Reached only when no more pages are expected and nothing is pending; it
                        // removes the footer row.
                        hideProgressFooter()
                    }
                }
            })
    }

    /**
     * Shows the adapter's loading row at the end of the list while a next page is requested.
     */
    private fun showProgressFooter() {
        offersAdapter?.showProgressView()
    }

    /**
     * Removes the adapter's loading row. It is called when a page arrives and when the end is
     * reached with no more pages expected.
     */
    private fun hideProgressFooter() {
        offersAdapter?.hideProgressView()
    }

    /**
     * Builds a new address adapter on each call. bindAddressViewModel calls it after every address
     * reload, so the callbacks below are attached to the fresh instance each time.
     */
    private fun configureAddressAdapter() {
        requireView().findViewById<View>(R.id.includeAddress)
            .findViewById<RecyclerView>(R.id.recyclerViewAddress).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        addressSelectionAdapter = MyAddressSelectionAdapter(true)
        requireView().findViewById<View>(R.id.includeAddress)
            .findViewById<RecyclerView>(R.id.recyclerViewAddress).adapter = addressSelectionAdapter
        addressSelectionAdapter.updateList(addressList)
        // Selecting an address makes it the only selected row, rewrites the whole table
        // (deleteAll, then insert) and marks it with updateAddressValue. It then sends
        // UpdateAddressValue, closes the sheet, and empties both lists so setAddressData reloads
        // offers for the new address from page 0.
        addressSelectionAdapter.onClickListener = { addressModel, position ->
            addressList.forEach {
                it.isSelected = false
                it.isAddressSelection = false
            }
            addressModel.isSelected = true
            addressModel.isAddressSelection = true
            addressList[position] = addressModel
            this.addressModel = addressModel
            addressSelectionAdapter.updateList(addressList)
            addressDB?.addressDao()?.deleteAll()
            addressDB?.addressDao()?.insertAddress(addressList)
            addressDB?.addressDao()
                ?.updateAddressValue(addressId = addressModel.uAddressID, isAddressSelection = true)
            addressViewModel.onEventReceived(AddressViewModel.Event.UpdateAddressValue(addressModel))
            requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            offerList.clear()
            fetchedOfferList.clear()
            setAddressData()
        }
        // Passes the tapped model to the address map with isEdit true, so that screen opens in
        // edit mode.
        addressSelectionAdapter.editClickListener = {
            val bundle = bundleOf("isEdit" to true, "AddressModel" to it)
            navController
                .navigate(R.id.action_dashboardFragment_to_addressMapFragment, bundle)
        }
        // Deletion always goes through a confirmation dialog first.
        addressSelectionAdapter.deleteClickListener = { addressModel, position ->
            removeAddressConfirmation(addressModel)
        }
    }

    /**
     * Only the positive button acts: it shows the progress dialog and sends RemoveAddress. The
     * RemoveAddress success and error branches in bindAddressViewModel hide the dialog again.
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
     * Keeps the overlay in step with the sheet: collapsed hides it at alpha 0, and expanded shows
     * it at alpha 0.8. Other states, such as dragging, leave the overlay as it is.
     */
    private fun configureBottomSheet() {
        bottomSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById(R.id.scrollViewBottomSheet))
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, scale: Float) {}
            override fun onStateChanged(view: View, state: Int) {
                when (state) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
                        requireView().findViewById<View>(R.id.viewOverlay).alpha = 0.0f
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        requireView().findViewById<View>(R.id.viewOverlay).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.viewOverlay).alpha = 0.8f
                    }
                }
            }
        })
    }

    /**
     * Sets up the single-choice category list inside the filter panel.
     */
    private fun configureSubCategoryAdapter() {
        requireView().findViewById<View>(R.id.layoutFilter)
            .findViewById<RecyclerView>(R.id.recyclerViewCategory).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        filterCategoryAdapter = FilterCategoryAdapter()
        requireView().findViewById<View>(R.id.layoutFilter)
            .findViewById<RecyclerView>(R.id.recyclerViewCategory).adapter = filterCategoryAdapter
        // A recreated view shows the categories already loaded, since they are not requested again.
        filterCategoryAdapter?.updateList(subCategoryList)
        // Single choice: clears every isChecked, marks the tapped row, and stores its name and its
        // id converted with toInt. Nothing is loaded until Apply.
        filterCategoryAdapter?.onClickListener = { categoryModel, pos ->
            subCategoryList.forEach { it.isChecked = false }
            categoryModel.isChecked = true
            subCategoryList[pos] = categoryModel
            this.subCatName = categoryModel.vSubCategoryName
            this.subCategoryId = categoryModel.iSubCategoryID.toInt()
            filterCategoryAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Grows a circle from the midpoint of the panel's edges to a radius equal to its larger side.
     * For example, a 1080 x 1600 panel gives a radius of 1600, reached over 1000 ms.
     */
    private fun doCircularReveal() {
        val centerX = (requireView().findViewById<View>(R.id.layoutFilter).left +
                requireView().findViewById<View>(R.id.layoutFilter).right) / 2
        val centerY = (requireView().findViewById<View>(R.id.layoutFilter).top +
                requireView().findViewById<View>(R.id.layoutFilter).bottom) / 2
        val finalRadius = max(
            requireView().findViewById<View>(R.id.layoutFilter).width,
            requireView().findViewById<View>(R.id.layoutFilter).height
        )
        val circularReveal = ViewAnimationUtils.createCircularReveal(
            requireView().findViewById<View>(R.id.layoutFilter),
            centerX,
            centerY,
            0f,
            finalRadius.toFloat()
        )
        circularReveal.duration = 1000
        circularReveal.addListener(object : AnimatorListenerAdapter() {})
        // The panel is made visible just before start, so the growing circle is what the user
        // sees.
        requireView().findViewById<View>(R.id.layoutFilter).visibility = View.VISIBLE
        circularReveal.start()
    }

    /**
     * Shrinks the panel's circle to radius 0 over 1000 ms.
     */
    private fun doExitReveal() {
        val centerX = (requireView().findViewById<View>(R.id.layoutFilter).left +
                requireView().findViewById<View>(R.id.layoutFilter).right) / 2
        val centerY = (requireView().findViewById<View>(R.id.layoutFilter).top +
                requireView().findViewById<View>(R.id.layoutFilter).bottom) / 2
        val circularReveal = ViewAnimationUtils.createCircularReveal(
            requireView().findViewById<View>(R.id.layoutFilter),
            centerX,
            centerY,
            requireView().findViewById<View>(R.id.layoutFilter).width.toFloat(),
            0f
        )
        circularReveal.duration = 1000
        circularReveal.addListener(object : AnimatorListenerAdapter() {
            // The panel is hidden only when the animation ends, so it stays drawn while the circle
            // shrinks. INVISIBLE keeps its size, which doCircularReveal reads the next time.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                requireView().findViewById<View>(R.id.layoutFilter).visibility = View.INVISIBLE
            }
        })
        circularReveal.start()
    }

    private fun configureCurrentLocation() {
        if (requireContext().isLocationPermissionGranted()) {
            locationManager.requestLocationUpdates()
        }
        activity?.requestLocationPermission(REQUEST_CODE_LOCATION_PERMISSION) { }
    }

    /**
     * Forwards the fix to OfferListViewModel as InitialLocationReceived, shows the loader, and
     * stores the latitude and longitude in Prefs as strings.
     */
    override fun onLocationUpdated(location: Location) {
        viewModel.onEventReceived(OfferListViewModel.Event.InitialLocationReceived(location))
        requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
        requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
        Prefs(requireContext()).latitude = location.latitude.toString()
        Prefs(requireContext()).longitude = location.longitude.toString()
    }

    /**
     * A true argument shows the loader. The first false does the same and sets isFirstTime, and
     * every later false fills layoutNoOffers with the missing-permission texts and hides the
     * loader.
     */
    override fun isPermissionDenied(isPermission: Boolean) {
        if (!isPermission) {
            if (!isFirstTime) {
                requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
                isFirstTime = true
            } else {
                requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layoutNoOffers)
                    .findViewById<TextView>(R.id.textViewSubText).text =
                    resources.getString(R.string.missing_permission)
                requireView().findViewById<View>(R.id.layoutNoOffers)
                    .findViewById<TextView>(R.id.textViewSubTitle).text =
                    resources.getString(R.string.location_permission)
                requireView().findViewById<View>(R.id.layoutNoOffers)
                    .findViewById<TextView>(R.id.textViewSubDesc).text =
                    resources.getString(R.string.location_permission_desc)
                requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
            }
        } else {
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
        }
    }

    /**
     * Only the location request code is handled; it asks LocationManager for location updates.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_LOCATION_PERMISSION -> {
                locationManager.requestLocationUpdates()
            }
        }
    }

    /**
     * Shows the current address, records its id on the host, and either starts the first load or
     * reshows rows already held.
     */
    private fun setAddressData() {
        val locationLine =
            "Delivering to, ${addressModel?.uFlatOfficeNo}, ${addressModel?.uApartmentBuildingName},\n${addressModel?.uAddressLine_1}"
        val text = SpannableString(locationLine)
        (requireActivity() as DashboardActivity).addressId = addressModel?.uAddressID!!
        // Characters 0 to 13 cover exactly "Delivering to", so the label is bold and the comma
        // after it is not.
        text.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            13,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.textViewUserLocation).text = text
        // An empty offerList means fresh state, so page 0 is requested. Otherwise the rows kept
        // from before are shown again and the adapter is refreshed without a request.
        if (offerList.size <= 0) {
            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
            if (isDiscount) {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        latitude = addressModel?.uLat!!,
                        longitude = addressModel?.uLong!!,
                        start = 0,
                        limit = 50,
                        address = addressModel?.uAddressID!!,
                        subCategoryId = subCategoryId,
                        sortBy = sortBy,
                        searchKeyWord = searchKeyword
                    )
                )
            } else {
                viewModel.onEventReceived(
                    OfferListViewModel.Event.GetDeliveryList(
                        latitude = addressModel?.uLat!!,
                        longitude = addressModel?.uLong!!,
                        start = 0,
                        limit = 20,
                        address = addressModel?.uAddressID!!,
                        subCategoryId = subCategoryId,
                        sortBy = sortBy,
                        searchKeyWord = searchKeyword
                    )
                )
            }
        } else {
            requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                View.VISIBLE
            offersAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Handles the offer view model's states: location label, offer pages, load errors and
     * favourite results.
     */
    private fun bindViewModel() {
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                is OfferListViewModel.State.CurrentLocation -> {
                    currentLocation = state.location
                    // Uses the same 13-character bold span as setAddressData, here over the title
                    // and detail from the state.
                    val locationLine = "Delivering to, ${state.title}\n${state.detail}"
                    val text = SpannableString(locationLine)
                    text.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        13,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    requireView().findViewById<TextView>(R.id.textViewUserLocation)
                        .text = text
                }
                is OfferListViewModel.State.DeliverySuccessData -> {
                    // Clears the paging guard and the footer first, so the next time the end is
                    // reached another page can be requested.
                    isServiceCalling = false
                    hideProgressFooter()
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                    requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                        View.VISIBLE
                    // Only the first successful page sets listCount.
                    if (!isFirstTimeService) {
                        listCount = state.totalCount
                        isFirstTimeService = true
                    }

                    // A full page means more may exist. For example, 20 rows at limit 20 set
                    // isLoadMore, while 19 rows clear it and stop paging.
                    if (isDiscount) {
                        isLoadMore = state.deliveryList.size >= 50
                    } else {
                        isLoadMore = state.deliveryList.size >= 20
                    }
                    // fetchedOfferList keeps every row the server returned, hidden brands included,
                    // so its size is the paging offset. Example: a first page of 20 rows with 3
                    // hidden leaves offerList at 17, and the next request uses skipCount 20.
                    fetchedOfferList.addAll(state.deliveryList)

                    // Only brands marked "Yes", matched ignoring case, reach the visible list.
                    state.deliveryList.forEach { it ->
                        if (it.vBrandDisplay.equals("Yes", ignoreCase = true))
                            offerList.add(it)
                    }

                    // The no-offers layout appears only when no visible row exists at all, even if
                    // hidden rows were fetched.
                    if (offerList.size > 0) {
                        offersAdapter?.notifyDataSetChanged()
                    } else {
                        requireView().findViewById<CurvesLoader>(R.id.loader).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.layoutNoOffers)
                            .findViewById<TextView>(R.id.textViewSubText).text = "no offers found"
                        requireView().findViewById<View>(R.id.layoutNoOffers)
                            .findViewById<TextView>(R.id.textViewSubTitle).text = "oops!"
                        requireView().findViewById<View>(R.id.layoutNoOffers)
                            .findViewById<TextView>(R.id.textViewSubDesc).text =
                            resources.getString(R.string.no_offers_desc)
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                            View.GONE
                    }
                }
                is OfferListViewModel.State.DeliveryErrorData -> {
                    // Clears the paging guard. Rows already shown stay visible; with none, the
                    // no-offers layout appears.
                    isServiceCalling = false
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility =
                        View.GONE
                    if (offerList.size > 0) {
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.layoutNoOffers)
                            .findViewById<TextView>(R.id.textViewSubText).text = "no offers found"
                        requireView().findViewById<View>(R.id.layoutNoOffers)
                            .findViewById<TextView>(R.id.textViewSubTitle).text = "oops!"
                        requireView().findViewById<View>(R.id.layoutNoOffers)
                            .findViewById<TextView>(R.id.textViewSubDesc).text =
                            resources.getString(R.string.no_offers_desc)
                    }
                }
                is OfferListViewModel.State.FavouriteSuccessData -> {
                    // Flips the remembered row's flag: 1 becomes 0, and anything else becomes 1,
                    // matching the value sent in the request.
                    if (offerModel != null && offerModel?.isFevouriteOffer == 1) {
                        offerModel?.isFevouriteOffer = 0
                    } else {
                        offerModel?.isFevouriteOffer = 1
                    }
                    // Writes the toggled model back at the remembered position and redraws only
                    // that row, so the list keeps its scroll position.
                    offerList[offerPos] = offerModel!!
                    offersAdapter?.updateItem(offerPos)
                    requireContext().showSnackBar(
                        requireView().findViewById<ConstraintLayout>(R.id.constrainView),
                        state.message
                    )
                }
                is OfferListViewModel.State.FavouriteErrorData -> {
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
     * Handles address list results, removal results and load errors.
     */
    private fun bindAddressViewModel() {
        addressViewModel.state.observe(this, Observer { state ->
            when (state) {
                is AddressViewModel.State.SuccessData -> {
                    // The current address is chosen in this order. First, the address already
                    // current, matched by id. Otherwise, with a known location, each row only gets
                    // a distance. Without a location, the row whose isDefault is "Yes" is chosen.
                    if (state.model.size > 0) {
                        addressList.clear()
                        addressList.addAll(state.model)
                        // A current address that is no longer listed (removed) counts as none current.
                        if (addressList.none { a -> a.uAddressID == addressModel?.uAddressID }) addressModel = null
                        addressList.forEach {
                            if (addressModel != null) {
                                if (it.uAddressID == addressModel?.uAddressID) {
                                    it.isAddressSelection = true
                                    it.isSelected = true
                                }
                            } else {
                                if (currentLocation != null) {
                                    it.distance = distance(
                                            currentLocation?.latitude!!,
                                            currentLocation?.longitude!!,
                                            it.uLat.toDouble(),
                                            it.uLong.toDouble()
                                        )
                                } else {
                                    if (it.isDefault.equals("Yes", ignoreCase = true)) {
                                        it.isSelected = true
                                        it.isAddressSelection = true
                                        addressModel = it
                                    }
                                }
                            }
                        }
                        // Last fallback: the first row. This always applies when a location was
                        // known and no address was already current.
                        if (addressModel == null) {
                            addressList[0].isSelected = true
                            addressModel = addressList[0]
                        }
                        // setAddressData runs first so the label and the first load use the chosen
                        // address; the sheet's adapter is rebuilt after.
                        setAddressData()
                        configureAddressAdapter()
                    } else {
                        // An empty address list sends the user to add one, with the same flags as
                        // the Add Address button.
                        val bundle = bundleOf("isEdit" to false, "isFromList" to true)
                        navController
                            .navigate(
                                R.id.action_deliveryFilterFragment_to_addressMapFragment,
                                bundle
                            )
                    }
                }
                is AddressViewModel.State.ErrorData -> {
                    // A failed address load also leads to the add-address screen, after the loader
                    // is hidden.
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    val bundle = bundleOf("isEdit" to false, "isFromList" to true)
                    navController
                        .navigate(R.id.action_deliveryFilterFragment_to_addressMapFragment, bundle)
                }
                is AddressViewModel.State.RemoveAddressSuccessData -> {
                    hideProgress()
                    requireContext().showSnackBar(
                        requireView().findViewById<ConstraintLayout>(R.id.constrainView),
                        state.model
                    )
                    // Reloads the address list after a removal. The SuccessData branch then drops
                    // the current address if it was the one removed.
                    addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
                }
                is AddressViewModel.State.RemoveAddressErrorData -> {
                    hideProgress()
                    requireContext().showSnackBar(
                        requireView().findViewById<ConstraintLayout>(R.id.constrainView),
                        state.errorMessage
                    )
                }
                else -> {}
            }
        })
    }

    /**
     * Handles the sub-category list requested when the filter panel opens.
     */
    private fun bindSubCategoryViewModel() {
        subCategoryViewModel.getState().observe(this, Observer { state ->
            when (state) {
                is SubCategoryViewModel.State.SubCategorySuccessData -> {
                    // Appends the received rows and pre-checks the one matching subCategoryId, so
                    // the panel opens with the current category ticked.
                    subCategoryList.addAll(state.subCategoryList)
                    subCategoryList.forEach {
                        if (it.iSubCategoryID.toInt() == subCategoryId)
                            it.isChecked = true
                    }
                    filterCategoryAdapter?.updateList(subCategoryList)
                }
                is SubCategoryViewModel.State.SubCategoryErrorData -> {
                }
            }
        })
    }

    /**
     * Creates and shows a new dialog each time and keeps it in progressDialog for hideProgress.
     */
    private fun showProgress() {
        progressDialog = ProgressDialog(requireContext())
        progressDialog?.show()
    }

    private fun hideProgress() {
        // Dismisses only a dialog that exists and is showing, so calling it again does nothing.
        if (progressDialog != null && progressDialog?.isShowing!!) progressDialog?.dismiss()
    }

    /**
     * Layout resource passed to BaseFragment through this override; every R.id lookup in this
     * class expects it.
     */
    override fun layoutResourceId(): Int {
        return R.layout.fragment_search
    }
}
