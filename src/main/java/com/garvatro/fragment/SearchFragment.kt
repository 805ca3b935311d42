/*
 * Runs the offer search screen. Queries longer than three characters become search events on
 * OfferListViewModel, and its states fill an offer list and a sub-category strip or show a "no
 * offers" panel. Each search centres on the chosen delivery address. When none is chosen, it
 * centres on the device location or on the coordinates saved in Prefs. Addresses come from the
 * local AddressDatabase when it holds any, else from the activity-wide AddressViewModel, and a
 * bottom sheet lets the user pick, edit, add or remove one. onCreate binds both observers before
 * onViewCreated builds the views and loads the addresses.
 */
package com.garvatro.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.garvatro.R
import com.garvatro.activity.DetailActivity
import com.garvatro.adapter.CategoriesAdapter
import com.garvatro.adapter.MyAddressSelectionAdapter
import com.garvatro.adapter.OfferListAdapter
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.dismissKeyboard
import com.garvatro.common.extension.hideProgress
import com.garvatro.common.extension.isLocationPermissionGranted
import com.garvatro.common.extension.requestLocationPermission
import com.garvatro.common.extension.showProgress
import com.garvatro.common.extension.toast
import com.garvatro.database.AddressDatabase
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
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.transition.platform.MaterialContainerTransform
import java.io.Serializable
import kotlin.math.max

/**
 * Also a LocationManager listener: onLocationUpdated forwards each fix to the search view model,
 * and onRequestPermissionsResult starts updates after the permission prompt.
 */
class SearchFragment : BaseFragment(), LocationManager.Listener {

    /**
     * Opened in onViewCreated and used as the local copy of the address list and of which entry is
     * selected.
     */
    private var addressDB: AddressDatabase? = null
    /**
     * The offer whose favourite star was last tapped, kept together with its row until the
     * favourite reply arrives, when the row is looked up again.
     */
    private var offerModel: OfferModel? = null
    private var offerPos = 0
    /**
     * Set only by the CurrentLocation state. It is the search centre and the origin for address
     * distances whenever no address is chosen.
     */
    var currentLocation: LatLng? = null
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>
    /**
     * The chosen delivery address; while it is null, searches use currentLocation or the Prefs
     * coordinates instead.
     */
    var addressModel: AddressModel? = null
    private lateinit var addressSelectionAdapter: MyAddressSelectionAdapter
    private var categoriesAdapter: CategoriesAdapter? = null
    /**
     * Scoped to this fragment, so its search state lives and ends with the fragment.
     */
    internal val viewModel: OfferListViewModel by lazy {
        ViewModelProviders.of(this).get(OfferListViewModel::class.java)
    }
    /**
     * Scoped to the activity, so other fragments under the same activity get this same instance
     * and its address state; the activity must be attached when this is first read.
     */
    private val addressViewModel: AddressViewModel by lazy {
        ViewModelProviders.of(activity!!).get(AddressViewModel::class.java)
    }
    private lateinit var locationManager: LocationManager
    /**
     * Matched in onRequestPermissionsResult to tell this prompt's answer apart from others.
     */
    private val REQUEST_CODE_LOCATION_PERMISSION = 1001

    var offersAdapter: OfferListAdapter? = null

    override fun layoutResourceId(): Int {
        return R.layout.fragment_search
    }

    /**
     * Search results, appended to in the SearchSuccessData branch and cleared before each new
     * search or when the address changes; it is the list handed to OfferListAdapter.
     */
    var offerList = ArrayList<OfferModel>()
    private var addressList = ArrayList<AddressModel>()
    /**
     * Sub-categories from the last search, given to CategoriesAdapter after each successful
     * search.
     */
    var subCategoryList = ArrayList<CategoriesModel>()

    /**
     * Observers are bound here with the fragment as lifecycle owner, so each is bound once per
     * fragment instance and not again when the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Animates the shared element into this screen with a container transform.
        sharedElementEnterTransition = MaterialContainerTransform()
        bindAddressViewModel()
        bindViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before any address error state can reach configureCurrentLocation, which uses
        // this lateinit field.
        locationManager = LocationManager(context, this)
        addressDB = AddressDatabase.getDatabase(requireContext())
        // configureBottomSheet has to run before configureAddressAdapter, whose click handler
        // collapses the sheet through bottomSheetBehavior.
        configureViewEvent()
        configureBottomSheet()
        // Local addresses take priority. With at least one stored, the list and the selected entry
        // come from the database and no load is asked for. With none, the shared view model is
        // told the view was created, and its SuccessData or ErrorData state takes over.
        if (addressDB?.addressDao()?.getAllAddress()?.size!! > 0) {
            addressList.clear()
            addressList.addAll(addressDB?.addressDao()?.getAllAddress()!!)
            addressModel = addressDB?.addressDao()?.getSelectedAddress(true)
            // Flags only the entries whose ID matches the stored selection and clears the flag on
            // every other entry.
            addressList.forEach {
                it.isSelected = it.uAddressID == addressModel?.uAddressID
            }
            setAddressData()
            configureAddressAdapter()
        } else {
            addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
        }
    }

    /**
     * Hides the filter button and loader, personalises the search hint, wires the screen's
     * listeners and finally sets up both recycler views.
     */
    private fun configureViewEvent() {
        requireView().findViewById<ImageView>(R.id.imageViewFilter).visibility = View.GONE
        requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
        // The hint greets the user by the name saved in Prefs.
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).hint =
            "What are you craving today ${Prefs(requireContext()).userName}?"
        val editTextSearch = requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
        editTextSearch
            .addTextChangedListener(object : TextWatcher {
                // A search runs on every edit once the text is longer than three characters. For
                // example, typing "pizz" (4) searches, and deleting back to "piz" (3) clears the
                // results and hides the scroll area.
                override fun afterTextChanged(s: Editable?) {
                    if (editTextSearch != null) {
                        if (s?.length!! > 3) {
                            // With a chosen address, its stored coordinates are sent unchanged.
                            // Otherwise the device location is sent as text, or the coordinates
                            // saved in Prefs if there is no fix.
                            if (addressModel != null) {
                                // Old results are cleared first because SearchSuccessData appends
                                // to both lists rather than replacing them.
                                subCategoryList.clear()
                                offerList.clear()
                                // The loader shows while the request runs; the no-offers panel and
                                // the results stay hidden until a state arrives.
                                requireView().findViewById<CurvesLoader>(R.id.loader).visibility =
                                    View.VISIBLE
                                requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                                    View.GONE
                                requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                                    View.GONE
                                viewModel.onEventReceived(
                                    OfferListViewModel.Event.SearchOffers(
                                        s.toString(),
                                        addressModel?.uLat!!,
                                        addressModel?.uLong!!
                                    )
                                )
                            } else {
                                requireView().findViewById<CurvesLoader>(R.id.loader).visibility =
                                    View.VISIBLE
                                requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                                    View.GONE
                                requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                                    View.GONE
                                subCategoryList.clear()
                                offerList.clear()
                                viewModel.onEventReceived(
                                    OfferListViewModel.Event.SearchOffers(
                                        s.toString(),
                                        currentLocation?.latitude?.toString() ?: Prefs(requireContext()).latitude.toString(),
                                        currentLocation?.longitude?.toString() ?: Prefs(requireContext()).longitude.toString()
                                    )
                                )
                            }
                        } else {
                            // Short queries drop the list at once, so results for a longer query
                            // are not left under shorter text.
                            offerList.clear()
                            offersAdapter?.notifyDataSetChanged()
                            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                                View.GONE
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                // The keyboard search key follows the same length and location rules as the text
                // watcher. Returning true marks the search action as handled; any other action
                // returns false and is left to the system.
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (v?.text!!.length > 3) {
                            if (addressModel != null) {
                                subCategoryList.clear()
                                offerList.clear()
                                requireView().findViewById<CurvesLoader>(R.id.loader).visibility =
                                    View.VISIBLE
                                requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                                    View.GONE
                                requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                                    View.GONE
                                viewModel.onEventReceived(
                                    OfferListViewModel.Event.SearchOffers(
                                        v.text.toString(),
                                        addressModel?.uLat!!,
                                        addressModel?.uLong!!
                                    )
                                )
                            } else {
                                requireView().findViewById<CurvesLoader>(R.id.loader).visibility =
                                    View.VISIBLE
                                requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                                    View.GONE
                                requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                                    View.GONE
                                subCategoryList.clear()
                                offerList.clear()
                                viewModel.onEventReceived(
                                    OfferListViewModel.Event.SearchOffers(
                                        v.text.toString(),
                                        currentLocation?.latitude?.toString() ?: Prefs(requireContext()).latitude.toString(),
                                        currentLocation?.longitude?.toString() ?: Prefs(requireContext()).longitude.toString()
                                    )
                                )
                            }
                        } else {
                            offerList.clear()
                            offersAdapter?.notifyDataSetChanged()
                            requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                                View.GONE
                        }
                        true
                    } else {
                        false
                    }
                }
            })
        requireView().findViewById<ImageView>(R.id.imageViewFilter)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The selected state decides what a tap does. When selected, the query is
                    // cleared, which the text watcher then treats as a short query; otherwise the
                    // filter panel is revealed.
                    if (requireView().findViewById<ImageView>(R.id.imageViewFilter).isSelected) {
                        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).setText("")
                    } else {
                        doCircularReveal()
                    }
                }

            })
        requireView().findViewById<TextView>(R.id.textViewChange)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Closes the keyboard, dims the screen with the overlay and opens the address
                    // sheet.
                    dismissKeyboard(requireContext(), v!!)
                    requireView().findViewById<View>(R.id.viewOverlay).visibility = View.VISIBLE
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }

            })
        requireView().findViewById<ImageView>(R.id.imageViewBack)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The back arrow returns to the previous destination.
                    navController.popBackStack()
                }

            })
        val filterLayout = requireView().findViewById<View>(R.id.layoutFilter)
        // Cancel in the filter panel shrinks it away with doExitReveal.
        filterLayout.findViewById<TextView>(R.id.textViewCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doExitReveal()
            }

        })

        val addressLayout = requireView().findViewById<View>(R.id.includeAddress)
        addressLayout.findViewById<TextView>(R.id.textViewAddAddress)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Adding an address goes to the map screen with isEdit false. The same bundle
                    // is sent when the shared address state reports no addresses at all.
                    val bundle = bundleOf("isEdit" to false, "isFromList" to true)
                    navController.navigate(R.id.action_dashboardFragment_to_addressMapFragment, bundle)
                }

            })
        val addressView = requireView().findViewById<View>(R.id.includeAddress)
        addressView.findViewById<ImageView>(R.id.imageViewClose)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Closing the sheet with its X hides the overlay directly, as well as through
                    // the collapsed-state callback.
                    requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            })
        // Both recycler views get their layout managers, adapters and listeners here, once per
        // view creation.
        configureOfferList()
        configureSubCategoryList()
    }

    /**
     * The overlay follows the sheet: it is shown at 0.8 alpha when the sheet is fully expanded and
     * hidden at 0 alpha when it is collapsed. Dragging, settling and other states leave it as it
     * was.
     */
    private fun configureBottomSheet() {
        bottomSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(R.id.scrollViewBottomSheet))
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    requireView().findViewById<View>(R.id.viewOverlay).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.viewOverlay).alpha = 0.8f
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
                    requireView().findViewById<View>(R.id.viewOverlay).alpha = 0f
                }
            }

            // Slide progress is not used; the overlay changes only on the final states.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })
    }

    /**
     * A row tap opens DetailActivity with the offer's IDs, delivery options, rating, distance,
     * images and favourite flag, plus the chosen address ID, which is null when none is chosen.
     */
    private fun configureOfferList() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        offersAdapter = OfferListAdapter(offerList)
        // Change animations are switched off just after the adapter is attached, so updateItem
        // redraws a single row in place without a cross-fade.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).adapter =
            offersAdapter
        (requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        offersAdapter?.onClickListener = { model, _ ->
            startActivity(
                Intent(
                    requireContext(),
                    DetailActivity::class.java
                ).putExtra("DealId", model?.iDealID)
                    .putExtra("BrandId", model?.iBrandID)
                    .putExtra("IsSelfPickUp", model?.isSelfPickUp)
                    .putExtra("IsDelivery", model?.isOnlineOrder)
                    .putExtra("OutletId", model?.iOutletID)
                    .putExtra("AddressId", addressModel?.uAddressID)
                    .putExtra("Title", model?.tOffer)
                    .putExtra("IsFromDelivery", true)
                    .putExtra("AverageRating", model?.averageRating.toString())
                    .putExtra("Far", model?.min_dist)
                    .putExtra("OfferImage", model?.deal_images)
                    .putExtra("isFavouriteOffer", model?.isFevouriteOffer as Serializable?)
            )
        }
        // An offer with isFevouriteOffer 1 sends 0, and any other value, null included, sends 1.
        // The local flag is flipped only when FavouriteSuccessData arrives, so a failed request
        // leaves the star as it was.
        offersAdapter?.favouriteClickListener = { model, pos ->
            val fevouriteOffer = model?.isFevouriteOffer
            offerModel = model
            offerPos = pos
            if (fevouriteOffer == 1)
                viewModel.onEventReceived(
                    OfferListViewModel.Event.FavouriteOffer(model?.iDealID!!, model.iBrandID,model.iOutletID, 0)
                )
            else
                viewModel.onEventReceived(
                    OfferListViewModel.Event.FavouriteOffer(model?.iDealID!!, model.iBrandID,model.iOutletID, 1)
                )
        }
    }

    /**
     * Delegates to the adapter's footer progress row.
     */
    private fun showProgressFooter() {
        offersAdapter?.showProgressView()
    }

    private fun hideProgressFooter() {
        offersAdapter?.hideProgressView()
    }

    /**
     * A horizontal strip of sub-categories from the search. A tap opens the delivery filter screen
     * for that sub-category, with its ID converted to Int and an empty OfferType.
     */
    private fun configureSubCategoryList() {
        requireView().findViewById<RecyclerView>(R.id.recyclerCategories).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        categoriesAdapter = CategoriesAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerCategories).adapter = categoriesAdapter
        categoriesAdapter?.onClickListener = {
            val bundle = bundleOf("SubCategoryId" to it.iSubCategoryID.toInt(), "SubCategoryName" to it.vSubCategoryName, "OfferType" to "")
            navController.navigate(R.id.action_searchFragment_to_deliveryFilterFragment, bundle)
        }
    }

    /**
     * Builds a fresh MyAddressSelectionAdapter each time it runs, so a later call after a reload
     * replaces the old adapter and its listeners instead of adding to them.
     */
    private fun configureAddressAdapter() {
        requireView().findViewById<View>(R.id.includeAddress).findViewById<RecyclerView>(R.id.recyclerViewAddress).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        addressSelectionAdapter = MyAddressSelectionAdapter(true)
        requireView().findViewById<View>(R.id.includeAddress).findViewById<RecyclerView>(R.id.recyclerViewAddress).adapter =
            addressSelectionAdapter
        addressSelectionAdapter.updateList(addressList)
        // Choosing an address resets the flags on every entry, marks the tapped one and makes it
        // addressModel. It then rewrites the database with the whole list, marks that ID as
        // selected and tells the shared view model. Offer results are cleared because they were
        // found around the old address, so the user has to search again.
        addressSelectionAdapter.onClickListener = { address, pos ->
            addressList.forEach {
                it.isSelected = false
                it.isAddressSelection = false
            }
            address.isSelected = true
            address.isAddressSelection = true
            addressList[pos] = address
            addressModel = address
            addressDB?.addressDao()?.deleteAll()
            addressDB?.addressDao()?.insertAddress(addressList)
            addressDB?.addressDao()?.updateAddressValue(address.uAddressID, true)
            addressViewModel.onEventReceived(AddressViewModel.Event.UpdateAddressValue(address))
            addressSelectionAdapter.updateList(addressList)
            requireView().findViewById<View>(R.id.viewOverlay).visibility = View.GONE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            offerList.clear()
            offersAdapter?.notifyDataSetChanged()
            setAddressData()
        }
        // Editing goes to the same map screen with isEdit true and the address itself in the
        // bundle.
        addressSelectionAdapter.editClickListener = { model ->
            val bundle = bundleOf("isEdit" to true, "AddressModel" to model)
            navController.navigate(R.id.action_dashboardFragment_to_addressMapFragment, bundle)
        }
        // Deletion asks for confirmation first; pos is not needed because the whole list is
        // reloaded after removal.
        addressSelectionAdapter.deleteClickListener = { model, pos ->
            removeAddressConfirmation(model)
        }
    }

    /**
     * Only a positive answer shows the progress dialog and asks the view model to remove the
     * address; both RemoveAddress states hide that progress again.
     */
    private fun removeAddressConfirmation(model: AddressModel) {
        alertDialog(
            requireContext(),
            "Alert!",
            "Are you sure want to remove this address?",
            "Yes",
            "Cancel",
            object : AlertDialogListener {
                override fun alertDialog(isPositiveClick: Boolean) {
                    if (isPositiveClick) {
                        requireContext().showProgress()
                        addressViewModel.onEventReceived(AddressViewModel.Event.RemoveAddress(model.uAddressID))
                    }
                }

            })
    }

    /**
     * Builds the header from the chosen address's flat, building and first address line. The span
     * 0 to 13 makes "Delivering to" bold, without its comma.
     */
    private fun setAddressData() {
        val locationText = SpannableString(
            "Delivering to, ${addressModel?.uFlatOfficeNo}, ${addressModel?.uApartmentBuildingName},\n${addressModel?.uAddressLine_1}"
        )
        locationText.setSpan(StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.textViewUserLocation).text =
            locationText
    }

    /**
     * Grows the filter panel out from the middle of its bounds. Example: left 0, right 1080, top
     * 200 and bottom 800 give cx 540, cy 500 and a final radius of max(1080, 600) = 1080.
     */
    private fun doCircularReveal() {
        val cx = (requireView().findViewById<View>(R.id.layoutFilter).left +
                requireView().findViewById<View>(R.id.layoutFilter).right) / 2

        val cy = (requireView().findViewById<View>(R.id.layoutFilter).top +
                requireView().findViewById<View>(R.id.layoutFilter).bottom) / 2

        val radius =
            max(requireView().findViewById<View>(R.id.layoutFilter).width, requireView().findViewById<View>(R.id.layoutFilter).height)

        val anim: Animator = ViewAnimationUtils.createCircularReveal(
            requireView().findViewById(R.id.layoutFilter),
            cx,
            cy,
            0F,
            radius.toFloat()
        )
        // The duration is in milliseconds, here one second.
        anim.duration = 1000
        anim.addListener(object : AnimatorListenerAdapter() {})
        // The panel is made visible before start so the growing circle is drawn.
        requireView().findViewById<View>(R.id.layoutFilter).visibility = View.VISIBLE
        anim.start()
    }

    /**
     * Shrinks the panel back towards the same middle point. The start radius is the width only, so
     * a panel 1080 wide and 600 high starts at 1080.
     */
    private fun doExitReveal() {
        val cx = (requireView().findViewById<View>(R.id.layoutFilter).left +
                requireView().findViewById<View>(R.id.layoutFilter).right) / 2

        val cy = (requireView().findViewById<View>(R.id.layoutFilter).top +
                requireView().findViewById<View>(R.id.layoutFilter).bottom) / 2

        val radius =
            requireView().findViewById<View>(R.id.layoutFilter).width

        val anim = ViewAnimationUtils.createCircularReveal(
            requireView().findViewById(R.id.layoutFilter),
            cx,
            cy,
            radius.toFloat(),
            0F
        )
        anim.duration = 1000
        anim.addListener(object : AnimatorListenerAdapter() {
            // The panel is hidden only at the end, so it stays drawn while the circle shrinks.
            // INVISIBLE keeps its layout, so left, right and width still hold for the next reveal.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                requireView().findViewById<View>(R.id.layoutFilter).visibility =
                    View.INVISIBLE
            }
        })

        anim.start()
    }

    /**
     * Starts location updates at once when permission is already held, and asks for the permission
     * with REQUEST_CODE_LOCATION_PERMISSION; the answer comes back in onRequestPermissionsResult.
     */
    private fun configureCurrentLocation() {
        if (requireContext().isLocationPermissionGranted()) {
            locationManager.requestLocationUpdates()
        }
        activity?.requestLocationPermission(REQUEST_CODE_LOCATION_PERMISSION)
        {
        }
    }

    /**
     * Maps each search, favourite and location state onto the screen. Both search states hide the
     * loader, and CurrentLocation also stores the fix that later searches centre on.
     */
    private fun bindViewModel() {
        viewModel.state.observe(this, Observer { it ->
            when (it) {
                is OfferListViewModel.State.SearchSuccessData -> {
                    hideProgressFooter()
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                    // Status 1 means results. Both lists are appended to, since they were cleared
                    // when the search was sent. The category strip is shown once any sub-category
                    // exists, and the nearby heading is shown only when an offer came back. Any
                    // other status shows the same no-offers panel as an error.
                    if (it.data.status == 1) {
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                            View.VISIBLE
                        val response = it.data.DATA
                        offerList.addAll(response?.BrandSearch!!)
                        subCategoryList.addAll(response.SubCategorySearch)
                        if (subCategoryList.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.recyclerCategories).visibility = View.VISIBLE
                        }
                        categoriesAdapter?.updateList(subCategoryList)
                        if (offerList.size > 0) {
                            requireView().findViewById<TextView>(R.id.textViewNearByDelivery).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.textViewNearByDelivery).visibility = View.GONE
                        }
                        offersAdapter?.notifyDataSetChanged()
                    } else {
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.layoutNoOffers)
                            .findViewById<TextView>(R.id.textViewSubText).text = "no offers found"
                        requireView().findViewById<View>(R.id.layoutNoOffers)
                            .findViewById<TextView>(R.id.textViewSubTitle).text = "oops!"
                        requireView().findViewById<View>(R.id.layoutNoOffers)
                            .findViewById<TextView>(R.id.textViewSubDesc).text =
                            resources.getString(R.string.search_desc)
                    }
                }
                is OfferListViewModel.State.SearchErrorData -> {
                    // A failed request looks the same to the user as a search with no results.
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.layoutNoOffers)
                        .findViewById<TextView>(R.id.textViewSubText).text = "no offers found"
                    requireView().findViewById<View>(R.id.layoutNoOffers)
                        .findViewById<TextView>(R.id.textViewSubTitle).text = "oops!"
                    requireView().findViewById<View>(R.id.layoutNoOffers)
                        .findViewById<TextView>(R.id.textViewSubDesc).text =
                        resources.getString(R.string.search_desc)
                }
                is OfferListViewModel.State.FavouriteSuccessData -> {
                    // Flips the local flag to match what was just sent: 1 becomes 0, and anything
                    // else becomes 1.
                    if (offerModel?.isFevouriteOffer == 1) {
                        offerModel?.isFevouriteOffer = 0
                    } else {
                        offerModel?.isFevouriteOffer = 1
                    }
                    // A new search may have cleared or refilled offerList since the tap, so the row
                    // is found again and redrawn only while the offer is still listed.
                    offerPos = offerList.indexOfFirst { o -> o === offerModel }
                    if (offerPos >= 0) offersAdapter?.updateItem(offerPos)
                    requireContext().toast(it.message, Toast.LENGTH_SHORT)
                }
                is OfferListViewModel.State.FavouriteErrorData -> {
                    requireContext().toast(it.message, Toast.LENGTH_SHORT)
                }
                is OfferListViewModel.State.CurrentLocation -> {
                    // The header is filled from the state's title and detail, and as in
                    // setAddressData the first 13 characters are bold.
                    currentLocation = it.location
                    val locationText = SpannableString(
                        "Delivering to, ${it.title}\n${it.detail}"
                    )
                    locationText.setSpan(StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<TextView>(R.id.textViewUserLocation).text =
                        locationText
                }
                else -> {}
            }
        })
    }

    /**
     * Handles the shared address state. A non-empty list picks the chosen address and rebuilds the
     * sheet, and an empty list sends the user to add one. A load error falls back to the device
     * location, and removal results reload the list.
     */
    private fun bindAddressViewModel() {
        addressViewModel.state.observe(this, Observer {
            when (it) {
                is AddressViewModel.State.SuccessData -> {
                    // Example with no address chosen and no location: entries A (default "No") and
                    // B (default "yes") make B the chosen address and end the loop. If neither
                    // were a default, the first entry would be taken below.
                    if (it.model.size > 0) {
                        requireView().findViewById<TextView>(R.id.textViewChange).visibility =
                            View.VISIBLE
                        addressList.clear()
                        addressList.addAll(it.model)
                        // A chosen address that is no longer listed (removed) counts as none chosen.
                        if (addressList.none { a -> a.uAddressID == addressModel?.uAddressID }) addressModel = null
                        // Mark the chosen address, else rate by distance, else stop at the first default one
                        for (model in addressList) {
                            // There are three ways to choose. A chosen address is matched by ID.
                            // Otherwise distances are filled in when the location is known.
                            // Otherwise the first entry marked default "Yes" (case-insensitive) is
                            // flagged and chosen, and the loop stops there.
                            if (addressModel != null) {
                                if (model.uAddressID == addressModel?.uAddressID) {
                                    model.isAddressSelection = true
                                    model.isSelected = true
                                } else {
                                    model.isAddressSelection = false
                                    model.isSelected = false
                                }
                            } else {
                                if (currentLocation != null) {
                                    model.distance = distance(
                                            currentLocation?.latitude!!, currentLocation?.longitude!!,
                                            model.uLat.toDouble(), model.uLong.toDouble()
                                        )
                                } else {
                                    if (model.isDefault.equals("Yes", true)) {
                                        model.isSelected = true
                                        model.isAddressSelection = true
                                        addressModel = model
                                        break
                                    }
                                }
                            }
                        }
                        // The first entry is the fallback, and this also covers the case where
                        // only distances were filled in; it gets isSelected but not
                        // isAddressSelection.
                        if (addressModel == null) {
                            addressList[0].isSelected = true
                            addressModel = addressList[0]
                        }
                        // The header and the sheet are rebuilt from the new list each time this
                        // state arrives.
                        setAddressData()
                        configureAddressAdapter()
                    } else {
                        // With no saved addresses, the user goes straight to the map screen to add
                        // one.
                        val bundle = bundleOf("isEdit" to false, "isFromList" to true)
                        navController.navigate(
                            R.id.action_dashboardFragment_to_addressMapFragment,
                            bundle
                        )
                    }
                }
                is AddressViewModel.State.ErrorData -> {
                    // Without addresses the screen depends on the device location, so location
                    // permission and updates are started here.
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    configureCurrentLocation()
                }
                is AddressViewModel.State.RemoveAddressSuccessData -> {
                    // The progress shown by removeAddressConfirmation ends here, in both outcomes.
                    hideProgress(requireContext())
                    requireContext().toast(it.model, Toast.LENGTH_SHORT)
                    // Reloading sends a fresh SuccessData, where addressModel is dropped if it was
                    // the removed address.
                    addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
                }
                is AddressViewModel.State.RemoveAddressErrorData -> {
                    hideProgress(requireContext())
                    requireContext().toast(it.errorMessage, Toast.LENGTH_SHORT)
                }
                else -> {}
            }
        })
    }

    /**
     * Each device fix is passed on to the search view model rather than used directly;
     * currentLocation changes only when the CurrentLocation state comes back.
     */
    override fun onLocationUpdated(location: Location) {
        viewModel.onEventReceived(
            OfferListViewModel.Event.InitialLocationReceived(
                location
            )
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The answer to configureCurrentLocation's request starts the updates.
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            locationManager.requestLocationUpdates()
        }
    }

    /**
     * Left empty: nothing on this screen reacts to a denied permission.
     */
    override fun isPermissionDenied(isPermission: Boolean) {

    }
}
