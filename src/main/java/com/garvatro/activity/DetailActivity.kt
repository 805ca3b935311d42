/*
 * Shows one brand's menu and keeps a cart in the quantities of its MenuItemModel entries; those
 * same objects are shared by the menu and best-seller adapters, the customisation sheet and
 * dialog, the cart bar and saveCart. onCreate reads the intent extras, loads the kept carts,
 * attaches the view-model observers, builds the lists and sheets, then asks for the menu and
 * applies the delivery or takeaway choice. After a quantity or customisation changes, updateMenu
 * refreshes both lists and recalculates the cart total. Checkout and the address screen report
 * back through onActivityResult with request codes 1001 and 1002.
 */
package com.garvatro.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.adapter.BestSellerAdapter
import com.garvatro.adapter.CustomizeTitleAdapter
import com.garvatro.adapter.MenuTitleAdapter
import com.garvatro.adapter.MyAddressSelectionAdapter
import com.garvatro.adapter.OutletSelectionAdapter
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.readDataForMenu
import com.garvatro.common.extension.showProgress
import com.garvatro.common.extension.toast
import com.garvatro.common.extension.writeDataForMenu
import com.garvatro.database.AddressDatabase
import com.garvatro.databinding.FragmentDetailBinding
import com.garvatro.dialog.NewCustomizationDialog
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.model.AddressModel
import com.garvatro.model.DeliveryInfoModel
import com.garvatro.model.MenuItemModel
import com.garvatro.model.MenuItemPojoModel
import com.garvatro.model.MenuItemTitleModel
import com.garvatro.model.OutletModel
import com.garvatro.model.SavedDataModel
import com.garvatro.model.SubMenuPojoItem
import com.garvatro.model.SubMenuPojoModel
import com.garvatro.prefs.Prefs
import com.garvatro.viewmodel.AddressViewModel
import com.garvatro.viewmodel.DetailViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso

/**
 * A brand's menu: tabs per category, best sellers, the veg switch and search, the cart bar, the
 * delivery address or takeaway outlet, and the sheet of an item's customisation choices. View cart
 * opens CheckoutActivity; leaving with items in the cart keeps it for the home's "continue your
 * order".
 */
class DetailActivity : AppCompatActivity() {

    /**
     * Lazy, so ViewModelProvider first runs in onCreate, where the state observer is attached.
     */
    internal val detailViewModel: DetailViewModel by lazy {
        ViewModelProvider(this).get(DetailViewModel::class.java)
    }

    internal val addressViewModel: AddressViewModel by lazy {
        ViewModelProvider(this).get(AddressViewModel::class.java)
    }

    /**
     * Set by DataBindingUtil.setContentView in onCreate; every configure method and every handler
     * reads it, so none may run before that line.
     */
    private lateinit var binding: FragmentDetailBinding

    /**
     * Opened in onCreate; the address sheet writes the whole address list back to it on each
     * selection.
     */
    var addressDB: AddressDatabase? = null
    /**
     * Starts from the "AddressId" extra and is replaced by setAddressData with the chosen
     * address's uAddressID.
     */
    var addressId = ""
    /**
     * The addresses in the address sheet; selecting one clears the selection flags on every entry
     * before marking the chosen one.
     */
    var addressList = arrayListOf<AddressModel>()
    var addressModel: AddressModel? = null
    lateinit var addressSelectionAdapter: MyAddressSelectionAdapter

    /** The address sheet. */
    var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * The outlet sheet, opened from the address line while takeaway is chosen.
     */
    private var bottomSheetBehaviorOutlet: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * The sheet of choices for the dish held in customizeModel.
     */
    private var bottomSheetBehaviorCustomize: BottomSheetBehavior<LinearLayout>? = null

    /**
     * Categories with their dishes; each dish's qty is its count in the cart, read by
     * calculateAmount and saveCart and replaced whole by a checkout result.
     */
    var menuList = arrayListOf<MenuItemTitleModel>()
    /**
     * Filled in onActivityResult from the same dish objects as menuList, so a count changed in
     * either list is the same count.
     */
    var bestSellerList = arrayListOf<MenuItemModel>()
    var menuAdapter: MenuTitleAdapter? = null
    var bestSellerAdapter: BestSellerAdapter? = null
    var menuLayoutManager: LinearLayoutManager? = null
    /**
     * While true, a selected tab does not scroll the menu or collapse the app bar;
     * configureTabItems sets it around its own selection, and a touch on a tab clears it.
     */
    var isUserScrolling = false
    private var customizeTitleAdapter: CustomizeTitleAdapter? = null
    /**
     * The dish whose customisation sheet is open; the choice and add handlers of that sheet act on
     * it.
     */
    private var customizeModel: MenuItemModel? = null

    var outletList = arrayListOf<OutletModel>()
    /**
     * The takeaway outlet; setOutletData copies its iOutletID into outletId.
     */
    var outletModel: OutletModel? = null
    lateinit var outletSelectionAdapter: OutletSelectionAdapter

    /** The carts kept from earlier visits; the one for this brand is restored when the menu loads. */
    var savedList: ArrayList<SavedDataModel>? = null

    /**
     * From the intent extras; missing extras leave "".
     */
    var brandId = ""
    var outletId = ""
    var itemId = ""
    private var dealId = ""
    private var title = ""
    private var isDelivery = ""
    private var isSelfPickUp = ""
    private var averageRating = ""
    private var far = ""
    private var offerImage = ""

    /** True while the delivery side is chosen, false for takeaway. */
    var isFromDelivery = false
    /**
     * 1 marks the offer as a favourite; setDetailData replaces it with the server value.
     */
    var isFavouriteOffer = 0
    /**
     * The schedule fields go to checkout; selectDelivery(false) clears all three.
     */
    var isFutureDate = false
    var scheduleDate = ""
    var scheduleTime = ""
    /**
     * Null until setDetailData; while null, setCondition does nothing and calculateAmount applies
     * no discount.
     */
    private var deliveryInfoModel: DeliveryInfoModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_detail)
        // Without extras every field keeps its default: "" for strings, false for isFromDelivery
        // and 0 for isFavouriteOffer.
        intent.extras?.let { bundle ->
            dealId = bundle.getString("DealId") ?: ""
            brandId = bundle.getString("BrandId") ?: ""
            isSelfPickUp = bundle.getString("IsSelfPickUp") ?: ""
            isDelivery = bundle.getString("IsDelivery") ?: ""
            outletId = bundle.getString("OutletId") ?: ""
            addressId = bundle.getString("AddressId") ?: ""
            title = bundle.getString("Title") ?: ""
            isFromDelivery = bundle.getBoolean("IsFromDelivery")
            averageRating = bundle.getString("AverageRating") ?: ""
            far = bundle.getString("Far") ?: ""
            offerImage = bundle.getString("OfferImage") ?: ""
            isFavouriteOffer = bundle.getInt("isFavouriteOffer")
            itemId = bundle.getString("ItemId") ?: ""
        }
        addressDB = AddressDatabase.getDatabase(this)
        // The kept carts must be read before the menu arrives, since the cart for this brand is
        // restored from them.
        savedList = readDataForMenu(this)

        detailViewModel.state.observe(this, DetailStateObserver(this))
        addressViewModel.state.observe(this, AddressStateObserver(this))

        // Adapters and sheet behaviours must exist before selectDelivery, which can expand
        // bottomSheetBehavior and fill the address line.
        configureMenu()
        configureBottomSheets()
        configureViewEvent()

        // The menu is asked for with the address, the outlet and the location stored in Prefs.
        detailViewModel.onEventReceived(
            DetailViewModel.Event.GetMenuList(
                brandId, addressId, outletId, Prefs(this).latitude, Prefs(this).longitude
            )
        )
        // On the delivery side with no address chosen, addressList is still empty at this point,
        // so this asks addressViewModel for the addresses.
        selectDelivery(isFromDelivery)
    }

    private fun configureMenu() {
        menuLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerViewMenu.layoutManager = menuLayoutManager
        menuAdapter = MenuTitleAdapter()
        binding.recyclerViewMenu.adapter = menuAdapter
        binding.recyclerViewMenu.addOnScrollListener(MenuScrollListener(this))
        // The back-to-top button shows once the row at position 0 is no longer visible, and hides
        // again when it is.
        binding.recyclerViewMenu.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding.fabTop.visibility =
                    if (menuLayoutManager!!.findFirstVisibleItemPosition() > 0) View.VISIBLE else View.GONE
            }
        })
        // The adapter passes four values; only the dish is needed.
        menuAdapter?.addItemClickListener = { model, _, _, _ -> addItem(model) }
        menuAdapter?.addClickListener = { model, _, _, _ -> increaseItem(model) }
        menuAdapter?.removeClickListener = { model, _, _, _ -> decreaseItem(model) }

        binding.recyclerViewBestSeller.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        bestSellerAdapter = BestSellerAdapter()
        binding.recyclerViewBestSeller.adapter = bestSellerAdapter
        bestSellerAdapter?.onClickListener = { model, _ -> addItem(model) }
        bestSellerAdapter?.addClickListener = { model, _ -> increaseItem(model) }
        bestSellerAdapter?.removeClickListener = { model, _ -> decreaseItem(model) }

        // The tab position is used as the menu row position, so the tabs and the menu rows must be
        // in the same order.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab the list selected while the user scrolls must not scroll the list back.
                if (!isUserScrolling) {
                    binding.appBar.setExpanded(false)
                    menuLayoutManager?.scrollToPositionWithOffset(tab.position, 0)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Tapping the current tab again scrolls back to the start of its category.
            override fun onTabReselected(tab: TabLayout.Tab) {
                onTabSelected(tab)
            }
        })

        binding.searchView.addTextChangedListener(FilterTextWatcher(binding.searchView, this))
        binding.switchVeg.setOnCheckedChangeListener(VegToggleListener(this))
    }

    private fun configureBottomSheets() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.scrollViewBottomSheet)
        bottomSheetBehaviorOutlet = BottomSheetBehavior.from(binding.scrollViewBottomSheetOutlet)
        bottomSheetBehaviorCustomize = BottomSheetBehavior.from(binding.scrollViewBottomSheetCustomize)
        // One callback serves all three sheets: whichever one collapses, the overlay goes.
        val callback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                    binding.viewOverlay.visibility = View.GONE
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
        bottomSheetBehavior?.addBottomSheetCallback(callback)
        bottomSheetBehaviorOutlet?.addBottomSheetCallback(callback)
        bottomSheetBehaviorCustomize?.addBottomSheetCallback(callback)
        // A tap outside the sheets closes whichever is open.
        binding.viewOverlay.setOnClickListener { collapseSheets() }

        // The address sheet: choose, add, edit or delete an address.
        val includeAddress = binding.includeAddress
        includeAddress.findViewById<RecyclerView>(R.id.recyclerViewAddress).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        addressSelectionAdapter = MyAddressSelectionAdapter(true)
        includeAddress.findViewById<RecyclerView>(R.id.recyclerViewAddress).adapter = addressSelectionAdapter
        // Only one address is marked at a time; the whole list is rewritten to the database,
        // deleteAll first, so the stored flags match the list.
        addressSelectionAdapter.onClickListener = { model, _ ->
            addressList.forEach {
                it.isSelected = false
                it.isAddressSelection = false
            }
            model.isSelected = true
            model.isAddressSelection = true
            addressDB?.addressDao()?.deleteAll()
            addressDB?.addressDao()?.insertAddress(addressList)
            addressSelectionAdapter.updateList(addressList)
            addressModel = model
            setAddressData()
            collapseSheets()
            // A menu refused for the address before is asked for again with the chosen one.
            if (menuList.isEmpty()) {
                // The loader shows only when the menu is requested again.
                binding.loaderDetail.visibility = View.VISIBLE
                detailViewModel.onEventReceived(
                    DetailViewModel.Event.GetMenuList(
                        brandId, addressId, outletId, Prefs(this).latitude, Prefs(this).longitude
                    )
                )
            }
        }
        // A saved edit returns as request 1002, which reloads the addresses.
        addressSelectionAdapter.editClickListener = {
            collapseSheets()
            startActivityForResult(
                Intent(this, AddNewAddressMapActivity::class.java)
                    .putExtra("isEdit", true)
                    .putExtra("isFromList", false)
                    .putExtra("AddressModel", it), 1002
            )
        }
        // The delete runs only after the user confirms; the progress shown here is hidden through
        // hideProgress.
        addressSelectionAdapter.deleteClickListener = { model, _ ->
            alertDialog(this, "Alert!", "Are you sure want to remove this address?", "Yes", "Cancel",
                object : AlertDialogListener {
                    override fun alertDialog(isPositiveClick: Boolean) {
                        if (isPositiveClick) {
                            collapseSheets()
                            showProgress()
                            addressViewModel.onEventReceived(AddressViewModel.Event.RemoveAddress(model.uAddressID))
                        }
                    }
                })
        }
        includeAddress.findViewById<ImageView>(R.id.imageViewClose).setOnClickListener { collapseSheets() }
        includeAddress.findViewById<TextView>(R.id.textViewAddAddress).setOnClickListener {
            collapseSheets()
            startActivityForResult(
                Intent(this, AddNewAddressMapActivity::class.java)
                    .putExtra("isEdit", false)
                    .putExtra("isFromList", false), 1002
            )
        }

        // The outlet sheet, for takeaway.
        val includeOutlet = binding.includeOutlet
        includeOutlet.findViewById<RecyclerView>(R.id.recyclerViewOutlet).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        outletSelectionAdapter = OutletSelectionAdapter()
        includeOutlet.findViewById<RecyclerView>(R.id.recyclerViewOutlet).adapter = outletSelectionAdapter
        // Choosing an outlet switches outletId, moves the selection flag and closes the sheet.
        outletSelectionAdapter.onClickListener = { item, _ ->
            outletModel = item
            setOutletData(true)
        }
        includeOutlet.findViewById<ImageView>(R.id.imageViewOutletClose).setOnClickListener { collapseSheets() }

        // The customisation sheet of one item.
        val includeCustomize = binding.includeCustomize
        includeCustomize.findViewById<RecyclerView>(R.id.recyclerViewCustomizeOptions).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        customizeTitleAdapter = CustomizeTitleAdapter()
        includeCustomize.findViewById<RecyclerView>(R.id.recyclerViewCustomizeOptions).adapter = customizeTitleAdapter
        // A "Selection" category keeps exactly one choice. Any other category toggles the choice,
        // and a category with an itemMaxCount caps the number chosen. With a max of 2 and two
        // choices taken, tapping a third shows a toast and tapping a chosen one clears it. A max
        // of 0 or one that does not parse means no cap.
        customizeTitleAdapter?.onClickListener = { subItem, _, subModel, parentPos ->
            if (subModel.sCategoryType.equals("Selection", true)) {
                subModel.menuItem.forEach { it.defaultSelect = "No" }
                subItem.defaultSelect = "Yes"
            } else if (subItem.defaultSelect.equals("Yes", true)) {
                subItem.defaultSelect = "No"
            } else {
                val max = subModel.itemMaxCount.toIntOrNull() ?: 0
                if (max > 0 && subModel.menuItem.count { it.defaultSelect.equals("Yes", true) } >= max)
                    toast(getString(R.string.choose_up_to, max))
                else
                    subItem.defaultSelect = "Yes"
            }
            customizeTitleAdapter?.updateData(parentPos)
            customizeModel?.calculatePrice(includeCustomize.findViewById(R.id.textViewCustomizeAmount))
        }
        includeCustomize.findViewById<ImageView>(R.id.imageViewCustomizeClose).setOnClickListener { collapseSheets() }
        // Adding the same set of choices again raises that customisation's count instead of adding
        // a second line. The dish count is the sum over its customisations: counts 2 and 1 give 3.
        includeCustomize.findViewById<TextView>(R.id.textViewAddCustomize).setOnClickListener {
            customizeModel?.let { model ->
                val customization = toCustomization(model)
                val same = model.newCustomizationList.firstOrNull {
                    it.showSelectedItems() == customization.showSelectedItems()
                }
                if (same != null) same.qty += 1 else model.newCustomizationList.add(customization)
                model.qty = model.newCustomizationList.sumOf { it.qty }
                collapseSheets()
                updateMenu()
            }
        }
    }

    private fun configureViewEvent() {
        binding.imageViewBack.setOnClickListener { onBackPressed() }
        // The cart is kept before leaving; CLEAR_TOP with SINGLE_TOP returns to a dashboard
        // already in the back stack instead of stacking a new one.
        binding.imageViewHome.setOnClickListener {
            saveCart()
            startActivity(
                Intent(this, DashboardActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            finish()
        }
        binding.imageViewFavourite.isSelected = isFavouriteOffer == 1
        // The request carries the flipped value; isFavouriteOffer itself is not changed here and
        // is replaced in setDetailData.
        binding.imageViewFavourite.setOnClickListener {
            detailViewModel.onEventReceived(
                DetailViewModel.Event.FavouriteOffer(dealId, brandId, outletId, if (isFavouriteOffer == 1) 0 else 1)
            )
        }
        binding.imageViewCall.setOnClickListener(CallClickListener(this))
        binding.tvScheduleDelivery.setOnClickListener(ScheduleClickListener(this))
        // Each side is offered only if the brand's flag for it is "Yes" (any case); otherwise a
        // toast explains.
        binding.fmDelivery.setOnClickListener {
            if (isDelivery.equals("Yes", true)) selectDelivery(true)
            else toast(getString(R.string.delivery_not_available))
        }
        binding.fmTakeAway.setOnClickListener {
            if (isSelfPickUp.equals("Yes", true)) selectDelivery(false)
            else toast(getString(R.string.takeaway_not_available))
        }
        // The address line opens the address sheet for delivery and the outlet sheet for takeaway.
        binding.textViewAddress.setOnClickListener {
            binding.viewOverlay.visibility = View.VISIBLE
            if (isFromDelivery) bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            else bottomSheetBehaviorOutlet?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // The app bar is expanded again because a tab selection collapses it.
        binding.fabTop.setOnClickListener {
            binding.recyclerViewMenu.scrollToPosition(0)
            binding.appBar.setExpanded(true)
            binding.fabTop.visibility = View.GONE
        }
        binding.constrainCart.setOnClickListener { openCheckout() }
    }

    /** Switches between delivery to the chosen address and takeaway from the chosen outlet. */
    private fun selectDelivery(delivery: Boolean) {
        // Sets the side that openCheckout, setOutletData, setCondition and saveCart read.
        isFromDelivery = delivery
        binding.fmDelivery.isSelected = delivery
        binding.fmTakeAway.isSelected = !delivery
        if (delivery) {
            binding.tvScheduleDelivery.text = getString(R.string.action_schedule)
            if (addressModel != null) {
                setAddressData()
            } else {
                binding.textViewAddress.text = ""
                // With no addresses loaded, they are requested; with a list already shown, the
                // user must choose from the sheet.
                if (addressList.isEmpty()) {
                    addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
                } else {
                    binding.viewOverlay.visibility = View.VISIBLE
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } else {
            // A schedule is for delivery only.
            scheduleTime = ""
            scheduleDate = ""
            isFutureDate = false
            binding.tvScheduleDelivery.text = getString(R.string.action_directions)
            setOutletData(false)
        }
        // The minimum order applies only to delivery, so the condition line depends on the side.
        setCondition()
    }

    fun setAddressData() {
        addressModel?.let { model ->
            addressId = model.uAddressID
            val text = SpannableString("Delivering to, ${addressText(model)}")
            // Characters 0 to 13 are exactly "Delivering to", so only that label is bold and the
            // comma and address stay regular.
            text.setSpan(StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.textViewAddress.text = text
        }
    }

    private fun addressText(model: AddressModel) =
        "${model.uFlatOfficeNo}, ${model.uApartmentBuildingName}, ${model.uAddressLine_1}"

    /** Shows the chosen outlet; [isChanged] when the user chose it in the outlet sheet. */
    fun setOutletData(isChanged: Boolean) {
        outletModel?.let { model ->
            outletId = model.iOutletID
            // Exactly the outlet with the chosen id is marked, however many carry the flag before.
            outletList.forEach { it.isSelected = it.iOutletID == model.iOutletID }
            // On the delivery side the address line keeps the delivery address; the outlet sheet
            // still shows the outlet.
            if (!isFromDelivery) {
                val text = SpannableString("Pick up from, ${model.vOutletTitle}, ${model.vAreaName}")
                // Characters 0 to 12 are exactly "Pick up from".
                text.setSpan(StyleSpan(Typeface.BOLD), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.textViewAddress.text = text
            }
            binding.includeOutlet.findViewById<TextView>(R.id.textViewOutletTitle).text = model.vOutletTitle
            binding.includeOutlet.findViewById<TextView>(R.id.textViewOutletAddress).text = model.vOutletAddress
        }
        // A change made in the sheet also refreshes the outlet list and closes the sheet; the call
        // from selectDelivery does neither.
        if (isChanged) {
            outletSelectionAdapter.updateList(outletList)
            collapseSheets()
        }
    }

    fun setDetailData(model: DeliveryInfoModel) {
        deliveryInfoModel = model
        binding.model = model
        binding.textViewTitle.text = model.brandName
        binding.textViewDesc.text = model.tDescription
        // "Pizza, Burgers , , Wraps" gives "Pizza" on the first line and "Burgers, Wraps" on the
        // second; empty parts are dropped.
        val cuisines = model.cuisineTypes.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        binding.tvSubCategory1.text = cuisines.getOrElse(0) { "" }
        binding.tvSubCategory2.text = cuisines.drop(1).joinToString(", ")
        binding.textViewStatus.text = model.StatusText
        binding.textViewStatus.setTextColor(
            resources.getColor(
                if (model.StoreStatus.equals("Currently Closed", true)) R.color.color_red else R.color.color_green
            )
        )
        binding.textViewRating.text = averageRating
        binding.textViewFarAway.text = if (far.isNotEmpty()) "$far km" else ""
        // The offer image from the extras wins over the deal image; with neither, the brand image
        // view is left as it is.
        val image = offerImage.ifEmpty { model.vDealImage }
        if (image.isNotEmpty()) Picasso.get().load(image).into(binding.imageViewBrand)
        if (model.vBrandImage.isNotEmpty()) Picasso.get().load(model.vBrandImage).into(binding.imageViewLogo)
        val discount = model.DiscountPercentage.toFloatOrNull() ?: 0f
        // A B1G1 menu shows its badge and never the discount badge; a discount that does not parse
        // counts as 0 and shows nothing.
        if (model.menuType.equals("B1G1", true)) {
            binding.llB1G1.visibility = View.VISIBLE
        } else if (discount > 0) {
            binding.llDiscount.visibility = View.VISIBLE
            binding.tvDiscount.text = "${model.DiscountPercentage}% OFF"
        }
        isFavouriteOffer = model.isFevouriteOffer
        binding.imageViewFavourite.isSelected = isFavouriteOffer == 1
        setCondition()
        // A kept cart is totalled before the brand's discount arrives; total it again with it.
        calculateAmount()
    }

    /** The line above the cart bar: the minimum order for delivery, or why no order is taken. */
    private fun setCondition() {
        // Before the brand details arrive, the condition line is left as it is.
        val model = deliveryInfoModel ?: return
        binding.textViewCondition.text = when {
            // A brand not taking orders says so, whichever side is chosen.
            !model.isAcceptingOrder.equals("Yes", true) -> getString(R.string.not_accepting_orders)
            isFromDelivery -> getString(R.string.minimum_order, model.AmountMinimum)
            else -> ""
        }
        binding.textViewCondition.visibility =
            if (binding.textViewCondition.text.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Rebuilds the tabs, one per category in list order, each added without being selected.
     */
    fun configureTabItems(list: ArrayList<MenuItemTitleModel>) {
        binding.tabLayout.removeAllTabs()
        list.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it.MenuCategory), false) }
        // The touch listener returns false, so the tab still receives its click after the flag is
        // cleared.
        for (i in 0 until binding.tabLayout.tabCount) {
            // A touch on a tab hands the scrolling back to the tabs.
            binding.tabLayout.getTabAt(i)?.view?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) isUserScrolling = false
                false
            }
        }
        // Selecting the first tab with the flag raised keeps onTabSelected from collapsing the app
        // bar or scrolling the menu.
        isUserScrolling = true
        binding.tabLayout.getTabAt(0)?.select()
        isUserScrolling = false
    }

    /** Shows the dishes whose name holds [text]; "" shows the whole menu. */
    fun filterMenu(text: String) {
        val vegOnly = binding.switchVeg.isChecked
        // With no text and the veg switch off, the full menu goes back to the adapter unfiltered.
        if (text.isEmpty() && !vegOnly) {
            menuAdapter?.updateList(menuList)
            return
        }
        val filtered = ArrayList<MenuItemTitleModel>()
        val items = ArrayList<MenuItemModel>()
        menuList.forEach { title ->
            val matches = ArrayList(title.MenuList.filter {
                it.itemName.contains(text, true) && (!vegOnly || it.isVeg.equals("Yes", true))
            })
            if (matches.isNotEmpty()) {
                // The new category objects hold the same dish objects, so counts changed while
                // filtered land in menuList.
                filtered.add(MenuItemTitleModel(title.MenuCategory, matches))
                items.addAll(matches)
            }
        }
        menuAdapter?.filterList(filtered, items)
    }

    /** Counts the cart and totals it into the cart bar, which shows while the cart holds items. */
    fun calculateAmount() {
        // Every dish with a count adds that count and its amount; a cart of nothing hides the bar.
        var count = 0
        var total = 0f
        menuList.forEach { title ->
            title.MenuList.forEach { model ->
                if (model.qty > 0) {
                    count += model.qty
                    total += itemAmount(model)
                }
            }
        }
        binding.constrainCart.visibility = if (count > 0) View.VISIBLE else View.GONE
        binding.tvItem.text = resources.getQuantityString(R.plurals.cart_items, count, count)
        val discount = deliveryInfoModel?.DiscountPercentage?.toFloatOrNull() ?: 0f
        // A discount of 20 on a total of 50 shows AED 40.00 with AED 50.00 struck through; a B1G1
        // menu shows the plain total. deliveryInfoModel is non-null here, since a discount above 0
        // can only come from it.
        if (discount > 0 && !deliveryInfoModel!!.menuType.equals("B1G1", true)) {
            binding.textViewTotalAmount.text = "AED ${String.format("%.2f", total * (100 - discount) / 100)}"
            binding.textViewDiscountAmount.text = "AED ${String.format("%.2f", total)}"
            binding.textViewDiscountAmount.paintFlags =
                binding.textViewDiscountAmount.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
            binding.textViewDiscountAmount.visibility = View.VISIBLE
        } else {
            binding.textViewTotalAmount.text = "AED ${String.format("%.2f", total)}"
            binding.textViewDiscountAmount.visibility = View.GONE
        }
    }

    /** An item's price times its count, each customisation with its own choices. */
    private fun itemAmount(model: MenuItemModel): Float {
        // Each customisation is priced on its own: a base of 10 with one chosen extra of 2 and a
        // count of 3 adds 36. A dish without customisations is its price times its count.
        if (model.newCustomizationList.size > 0) {
            var amount = 0f
            model.newCustomizationList.forEach { customization ->
                var price = customization.itemPrice.toFloat()
                customization.MenuCategory.forEach { category ->
                    category.menuItem.forEach {
                        if (it.defaultSelect.equals("Yes", true)) price += it.subItemPrice.toFloat()
                    }
                }
                amount += price * customization.qty
            }
            return amount
        }
        return model.itemPrice.toFloat() * model.qty
    }

    /** The first add of a dish; a dish with choices opens them first. */
    private fun addItem(model: MenuItemModel) {
        // A dish with choice categories is not counted until a customisation is added from the
        // sheet.
        if (model.MenuCategory.size > 0) {
            openCustomize(model)
        } else {
            model.qty += 1
            updateMenu()
        }
    }

    /** "+" on a dish in the cart; a customised dish offers its customisations again. */
    private fun increaseItem(model: MenuItemModel) {
        // A dish without customisations simply gains one more.
        if (model.newCustomizationList.size > 0) showCustomizations(model) else addItem(model)
    }

    /** "-" on a dish in the cart; a customised dish is lowered per customisation. */
    private fun decreaseItem(model: MenuItemModel) {
        // The count never goes below zero; a customised dish is lowered from the dialog.
        if (model.newCustomizationList.size > 0) {
            showCustomizations(model)
        } else if (model.qty > 0) {
            model.qty -= 1
            updateMenu()
        }
    }

    /** Opens the customisation sheet with the dish's choices at their defaults. */
    private fun openCustomize(model: MenuItemModel) {
        // The sheet starts from the defaults each time (flag 1 chosen, others not); customisations
        // already in the cart are separate copies and keep their own choices.
        customizeModel = model
        model.MenuCategory.forEach { category ->
            category.menuItem.forEach { it.defaultSelect = if (it.flag == 1) "Yes" else "No" }
        }
        binding.includeCustomize.findViewById<TextView>(R.id.textViewCustomizeTitle).text = model.itemName
        customizeTitleAdapter?.updateList(model.MenuCategory)
        model.calculatePrice(binding.includeCustomize.findViewById(R.id.textViewCustomizeAmount))
        binding.viewOverlay.visibility = View.VISIBLE
        bottomSheetBehaviorCustomize?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** The dialog of a dish's customisations in the cart: +/- each, or add a new one. */
    private fun showCustomizations(model: MenuItemModel) {
        // The dialog works on the dish's own customisation list; after each change the dish count
        // is summed again, and the dialog closes once the list is empty.
        val dialog = NewCustomizationDialog(this, model.itemName, model.newCustomizationList)
        dialog.newItemListener = { openCustomize(model) }
        dialog.itemUpdateListener = { _, _, _ ->
            model.qty = model.newCustomizationList.sumOf { it.qty }
            if (model.newCustomizationList.isEmpty()) dialog.dismiss()
            updateMenu()
        }
        dialog.show()
    }

    /** A customisation of [model] with its current choices, one in the cart. */
    private fun toCustomization(model: MenuItemModel) = MenuItemPojoModel().apply {
        title = model.title
        itemID = model.itemID
        itemName = model.itemName
        itemPrice = model.itemPrice
        itemImage = model.itemImage
        isB1G1Applicable = model.isB1G1Applicable
        tDescription = model.tDescription
        itemStatus = model.itemStatus
        iBrandID = model.iBrandID
        isVeg = model.isVeg
        eStatus = model.eStatus
        isBestSeller = model.isBestSeller
        // Marked as added in this session and counted once.
        isNewCustomize = true
        qty = 1
        model.MenuCategory.forEach { category ->
            MenuCategory.add(SubMenuPojoModel().apply {
                subMenuCategoryID = category.subMenuCategoryID
                menuCategoryName = category.menuCategoryName
                tDescription = category.tDescription
                sCategoryType = category.sCategoryType
                itemMaxCount = category.itemMaxCount
                eStatus = category.eStatus
                category.menuItem.forEach { item ->
                    menuItem.add(SubMenuPojoItem().apply {
                        flag = item.flag
                        subMenuItemID = item.subMenuItemID
                        itemID = item.itemID
                        subMenuCategoryID = item.subMenuCategoryID
                        menuItemName = item.menuItemName
                        tDescription = item.tDescription
                        defaultSelect = item.defaultSelect
                        subItemPrice = item.subItemPrice
                        eStatus = item.eStatus
                    })
                }
            })
        }
    }

    /**
     * Both lists are refreshed because a dish can appear in each.
     */
    private fun updateMenu() {
        menuAdapter?.notifyDataSetChanged()
        bestSellerAdapter?.notifyDataSetChanged()
        calculateAmount()
    }

    /**
     * Collapses all three sheets at once; callers need not know which one is open.
     */
    private fun collapseSheets() {
        binding.viewOverlay.visibility = View.GONE
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehaviorOutlet?.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehaviorCustomize?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun openCheckout() {
        // Delivery needs an address: without one, the address sheet opens instead of checkout.
        if (isFromDelivery && addressModel == null) {
            binding.viewOverlay.visibility = View.VISIBLE
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            return
        }
        // Checkout receives the whole menu with its counts, and the schedule only as set on the
        // delivery side.
        val intent = Intent(this, CheckoutActivity::class.java)
            .putExtra("BrandId", brandId)
            .putExtra("AddressId", addressId)
            .putExtra("OutletId", outletId)
            .putExtra("IsDelivery", isFromDelivery)
            .putExtra("ScheduleTime", scheduleTime)
            .putExtra("ScheduleDate", scheduleDate)
            .putExtra("isCashOnDelivery", deliveryInfoModel?.isCashOnDelivery ?: "No")
            .putExtra("isFutureDate", isFutureDate)
            .putExtra("MenuList", menuList)
        if (isFromDelivery) {
            // addressModel is non-null here, since the guard above returns when it is null on the
            // delivery side.
            intent.putExtra("Address", addressText(addressModel!!))
            intent.putExtra("AddressModel", addressModel)
        } else {
            // Takeaway sends the outlet address and the full outlet list.
            intent.putExtra("Address", outletModel?.vOutletAddress ?: "")
            intent.putExtra("OutletList", outletList)
        }
        // The checkout now holds the cart: a copy kept from an earlier visit goes, and the cart is
        // kept again only if the user comes back here and leaves.
        savedList?.removeAll { it.iBrandID.equals(brandId, true) }
        // The kept carts are written back without this brand's entry.
        writeDataForMenu(this, savedList ?: arrayListOf())
        // The checkout's result comes back as request 1001 with the menu and its new counts.
        startActivityForResult(intent, 1001)
    }

    /** Keeps the cart of this brand, first, for the home's "continue your order"; an empty cart drops it. */
    private fun saveCart() {
        // A menu that never loaded leaves the kept carts as they are.
        if (menuList.isEmpty()) return
        // The kept carts, or a new list if none were read.
        val list = savedList ?: arrayListOf()
        // The old entry for this brand goes whatever happens next, so an empty cart leaves no
        // entry.
        list.removeAll { it.iBrandID.equals(brandId, true) }
        val cart = ArrayList<MenuItemTitleModel>()
        // Keeps only the dishes with a count, grouped by their category; a category with none is
        // left out.
        menuList.forEach { title ->
            val items = ArrayList(title.MenuList.filter { it.qty > 0 })
            if (items.isNotEmpty()) cart.add(MenuItemTitleModel(title.MenuCategory, items))
        }
        if (cart.isNotEmpty()) {
            // Put at index 0, so the brand left last comes first.
            list.add(
                0, SavedDataModel(
                    brandId, false, addressId, null, isDelivery, isSelfPickUp,
                    if (isFromDelivery) "Yes" else "No", isFromDelivery, averageRating, outletId,
                    deliveryInfoModel?.brandName ?: title, cart, deliveryInfoModel?.vBrandImage ?: "",
                    offerImage, far
                )
            )
        }
        // Written even when no cart was added, so removing the old entry is stored as well.
        writeDataForMenu(this, list)
    }

    fun hideProgress() {
        com.garvatro.common.extension.hideProgress(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled address screen or checkout changes nothing.
        if (resultCode != RESULT_OK) return
        if (requestCode == 1002) {
            // A saved or edited address reloads the address list.
            addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
        } else if (requestCode == 1001 && data != null) {
            // The checkout hands the menu back with the quantities changed there.
            val list = data.getSerializableExtra("MenuList") as? ArrayList<MenuItemTitleModel> ?: return
            // The list is copied before menuList is cleared, so clearing cannot empty the data
            // being added.
            val returned = ArrayList(list)
            menuList.clear()
            menuList.addAll(returned)
            bestSellerList.clear()
            // Best sellers are rebuilt from the returned dishes so both lists share the same
            // objects again.
            menuList.forEach { title ->
                bestSellerList.addAll(title.MenuList.filter { it.isBestSeller.equals("Yes", true) })
            }
            // The veg switch and search text are reset so the full returned menu is shown.
            binding.switchVeg.isChecked = false
            binding.searchView.setText("")
            menuAdapter?.updateList(menuList)
            bestSellerAdapter?.updateList(bestSellerList)
            calculateAmount()
        }
    }

    override fun onBackPressed() {
        // An open sheet closes first; a second back leaves the screen.
        if (binding.viewOverlay.visibility == View.VISIBLE) {
            collapseSheets()
            return
        }
        // Leaving by back keeps the cart, as leaving by the home button does.
        saveCart()
        super.onBackPressed()
    }
}
