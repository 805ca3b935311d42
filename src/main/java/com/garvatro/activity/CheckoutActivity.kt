/*
 * Shows the checkout screen for a cart handed in by the previous screen. configureRecyclerView
 * flattens the menu sections in menuList into menuItemList, with one line per itemID, and prices
 * each line locally. It then marks buy-one-get-one free units and asks DetailViewModel for server
 * totals, which setPaymentData shows. configureViewEvent takes a delivery path, which reads an
 * address and its coordinates, or a pickup path, which reads an outlet list and sets up an outlet
 * bottom sheet. Adding units reruns updateBuyOneGetOne and requestFinalPayment, and
 * refreshAfterRemoval does the same after removals. An order goes out as MakeOrder, either
 * straight from the confirmation dialog or after TransactionPrepareActivity returns a token under
 * request code 1001, and leaving the screen returns the edited menuList.
 */
package com.garvatro.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.adapter.CheckoutCardsAdapter
import com.garvatro.adapter.CheckoutItemAdapter
import com.garvatro.adapter.OutletSelectionAdapter
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.hideProgress
import com.garvatro.common.extension.showProgress
import com.garvatro.common.extension.toast
import com.garvatro.dialog.DeliveryChargeDialog
import com.garvatro.dialog.OrderConfirmationDialog
import com.garvatro.dialog.ProgressDialog
import com.garvatro.model.AddressModel
import com.garvatro.model.DeliveryInfoModel
import com.garvatro.model.MenuItemModel
import com.garvatro.model.MenuItemTitleModel
import com.garvatro.model.OutletModel
import com.garvatro.model.SavedCardModel
import com.garvatro.prefs.Prefs
import com.garvatro.utils.getRandomString
import com.garvatro.viewmodel.DetailViewModel
import com.garvatro.viewmodel.MyCardsViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.thekhaeng.pushdownanim.PushDownAnim
import kotlinx.android.synthetic.main.fragment_checkout.*
import java.util.Collections

class CheckoutActivity : AppCompatActivity() {

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance comes back across
     * configuration changes. bindViewModel registers the observer for its state before
     * configureViewEvent sends the first events.
     */
    internal val viewModel: DetailViewModel by lazy {
        ViewModelProvider(this).get(DetailViewModel::class.java)
    }

    /**
     * Supplies the saved cards. bindCardViewModel handles its replies. GetMyCards is sent from
     * configureCardRecyclerView, and again after a 1002 result or a successful card save.
     */
    internal val cardViewModel: MyCardsViewModel by lazy {
        ViewModelProvider(this).get(MyCardsViewModel::class.java)
    }

    /**
     * The checkout lines, one entry per itemID whose quantity is above zero, built by
     * configureRecyclerView from menuList. The adapter shows this list, each payment request and
     * order sends it, and onBackPressed copies it back into menuList.
     */
    internal var menuItemList = arrayListOf<MenuItemModel>()
    /**
     * Filled only on the pickup path. The outlet whose iOutletID matches outletId carries
     * isSelected for the outlet list.
     */
    private var outletList = arrayListOf<OutletModel>()

    /**
     * Read from the intent extras with toString, so a missing string extra becomes the text "null"
     * rather than an empty string.
     */
    internal var brandId = ""
    internal var addressId = ""
    internal var outletId = ""

    /**
     * Set only by configureOutletBottomSheet, which runs on the pickup path alone. The
     * textViewChange, close-button and outlet-click handlers read it, so they must only fire after
     * that path has run.
     */
    private lateinit var bottomSheetBehaviorOutlet: BottomSheetBehavior<NestedScrollView>
    private var addressModel: AddressModel? = null

    private var address = ""
    /**
     * Both values are cleared together by ivCancel. Orders and the TransactionPrepareActivity
     * intent then carry an empty scheduleDate.
     */
    private var scheduleTime = ""
    private var scheduleDate = ""

    internal var checkoutMessage = ""
    internal var isCashOnDelivery = ""
    private var isContactLessDelivery = ""
    /**
     * Taken from the AddressModel on the delivery path. setOutletData empties both, so payment
     * requests for pickup carry empty coordinates.
     */
    internal var latitude = ""
    internal var longitude = ""
    /**
     * Id of the card last tapped in the card row. It stays empty until one is tapped and goes to
     * TransactionPrepareActivity as "cardId".
     */
    internal var saveCardId = ""
    private var progressDialog: ProgressDialog? = null

    private var outletModel: OutletModel? = null
    /**
     * Made once in configureViewEvent from getRandomString(10). The payment screen and both
     * MakeOrder calls reuse it, so they share one id.
     */
    private var orderId = ""

    internal var checkOutAdapter: CheckoutItemAdapter? = null
    private var checkoutCardAdapter: CheckoutCardsAdapter? = null

    /**
     * Chooses the setup path in configureViewEvent. getBoolean gives false when the extra is
     * absent, so a missing flag means the pickup path.
     */
    internal var isDelivery = false

    /**
     * The menu sections passed in as "MenuList". configureRecyclerView reads their items with a
     * quantity above zero, and onBackPressed writes the edited lines back into it before returning
     * it.
     */
    internal var menuList = arrayListOf<MenuItemTitleModel>()
    internal var cardList = arrayListOf<SavedCardModel>()
    private var isAddNewCard = false

    /**
     * Null until totals arrive through setPaymentData. MakeOrder and the delivery charge dialog
     * read it with !!, so they need a totals response first.
     */
    internal var deliveryInfoModel: DeliveryInfoModel? = null

    /**
     * The observers are bound before configureViewEvent sends GetMyCards and GetFinalPayment, so
     * the replies to those first requests reach a registered observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_checkout)
        bindViewModel()
        bindCardViewModel()
        configureViewEvent()
    }

    private fun configureViewEvent() {
        val bundle = intent.extras
        tvUserName.text =
            "${Prefs(this).userName}, ${Prefs(this).mobileNo}"
        // Without extras the fields keep their empty defaults and menuList stays empty. The
        // recycler setup below still runs and requests totals for an empty list.
        if (bundle != null) {
            brandId = bundle.getString("BrandId").toString()
            addressId = bundle.getString("AddressId").toString()
            outletId = bundle.getString("OutletId").toString()
            isDelivery = bundle.getBoolean("IsDelivery")
            scheduleTime = bundle.getString("ScheduleTime").toString()
            scheduleDate = bundle.getString("ScheduleDate").toString()
            isCashOnDelivery = bundle.getString("isCashOnDelivery").toString()
            val futureDate = bundle.getBoolean("isFutureDate")
            address = bundle.getString("Address").toString()
            menuList = bundle.getSerializable("MenuList") as ArrayList<MenuItemTitleModel>
            if (isDelivery) {
                addressModel =
                    bundle.getSerializable("AddressModel") as AddressModel
                // The delivery path needs a serialized AddressModel with both coordinates set. A
                // null one throws at these !! reads.
                latitude = addressModel!!.uLat!!
                longitude = addressModel!!.uLong!!
                val str = SpannableString("Delivering to, $address")
                // Bolds characters 0 to 12, the 13 characters of "Delivering to". The comma and
                // the address stay in normal weight.
                str.setSpan(StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                textViewAddress.text = str
                // An empty scheduleTime hides the schedule row. Otherwise isFutureDate only
                // chooses between the TOMORROW and TODAY wording.
                if (scheduleTime.isNotEmpty()) {
                    if (futureDate) {
                        tvScheduleDelivery.text =
                            "Delivery Scheduled for TOMORROW at $scheduleTime"
                    } else {
                        tvScheduleDelivery.text =
                            "Delivery Scheduled for TODAY at $scheduleTime"
                    }
                } else {
                    llSchedule.visibility = View.GONE
                }
            } else {
                constrainContactlessDelivery.visibility = View.GONE
                outletList =
                    bundle.getSerializable("OutletList") as ArrayList<OutletModel>
                // Matching ignores case. The matching outlet becomes outletModel and is flagged
                // selected; if several match, the last one ends up as outletModel.
                for (model in outletList) {
                    if (model.iOutletID.equals(outletId, true)) {
                        outletModel = model
                        model.isSelected = true
                    }
                }
                // setOutletData needs outletModel from the loop above; with no match its string
                // templates show "null" parts. The bottom sheet is set up before the outlet list
                // because the list's click handler collapses it.
                setOutletData()
                configureOutletBottomSheet()
                configureOutletRecyclerView()
                llSchedule.visibility = View.GONE
                textViewChange.visibility = View.VISIBLE
            }
        }

        // An instruction stored in Prefs is put back into the field.
        if (Prefs(this).cookingInstruction?.isNotEmpty()!!) {
            editTextCookingInstruction.setText(Prefs(this).cookingInstruction.toString())
        }
        // Both run after the extras are read, because the item setup needs menuList, outletId and
        // the coordinates for its payment request.
        configureRecyclerView()
        configureCardRecyclerView()

        textViewAddCards.setOnClickListener(AddCardsClickListener(this))

        PushDownAnim.setPushDownAnimTo(constrainCart)
            .setScale(PushDownAnim.MODE_SCALE, 0.95f)
            .setOnClickListener(CheckoutClickListener(this))

        textViewAddCooking.setOnClickListener {
            editTextCookingInstruction.visibility = View.VISIBLE
        }

        editTextCookingInstruction.addTextChangedListener( CookingTextWatcher(editTextCookingInstruction,this))

        // Dismissing the schedule clears both values, so later orders are sent without a scheduled
        // date.
        ivCancel.setOnClickListener {
            llSchedule.visibility = View.GONE
            scheduleDate = ""
            scheduleTime = ""
        }

        textViewChange.setOnClickListener {
            viewOverlay.visibility = View.VISIBLE
            bottomSheetBehaviorOutlet.state = BottomSheetBehavior.STATE_EXPANDED
        }

        imageViewBack.setOnClickListener {
            onBackPressed()
        }

        // Closing the sheet hides the overlay and collapses the sheet. The bottom sheet callback
        // also hides the overlay whenever the sheet reaches the collapsed state.
        includeOutlet.findViewById<ImageView>(R.id.imageViewOutletClose).setOnClickListener {
            viewOverlay.visibility = View.GONE
            bottomSheetBehaviorOutlet.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // A check writes "Yes" and an uncheck clears it. MakeOrder uses this field, while
        // redirectToCardPage reads the checkbox itself at call time.
        checkBoxContactLess.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                isContactLessDelivery = "Yes"
            } else {
                isContactLessDelivery = ""
            }
        }

        // Shows the delivery and service charges from the last totals. Tapping before any totals
        // have arrived throws at the !! reads.
        tvDeliveryCharge.setOnClickListener {
            DeliveryChargeDialog(this,deliveryInfoModel?.deliveryCharge!!,deliveryInfoModel?.serviceCharge!!).show()
        }
        orderId = getRandomString(10)
    }

    /**
     * Opens TransactionPrepareActivity with the whole order under request code 1001, and
     * onActivityResult places the order with the token it returns. The contact-less flag comes
     * from the checkbox and the cooking instruction from the field, both read at call time.
     */
    internal fun redirectToCardPage() {
        val isContactLess: String = if (checkBoxContactLess.isChecked) {
            "Yes"
        } else {
            ""
        }
        startActivityForResult(
            Intent(baseContext, TransactionPrepareActivity::class.java)
                .putExtra("itemDetails", menuItemList)
                .putExtra("addressModel", addressModel)
                .putExtra("isCashOnDelivery", isCashOnDelivery)
                .putExtra("scheduleTime", scheduleDate)
                .putExtra("outletId", outletId)
                .putExtra("cardId", saveCardId)
                .putExtra("tempCheckoutId", deliveryInfoModel?.iTempCheckoutID)
                .putExtra("brandId", brandId)
                .putExtra("deliveryInfoModel", deliveryInfoModel)
                .putExtra("orderId", orderId)
                .putExtra("cookingInstruction", editTextCookingInstruction.text.toString())
                .putExtra("Latitude", latitude)
                .putExtra("Longitude", longitude)
                .putExtra("IsContactLessDelivery", isContactLess),
            1001
        )
    }

    /**
     * A negative answer leaves the screen through onBackPressed, which also returns the edited
     * menu. A positive answer places the order at once, with "0" where onActivityResult passes the
     * payment token. deliveryInfoModel must already be set.
     */
    internal fun showConfirmationDialog() {
        val dialog = OrderConfirmationDialog(this)
        dialog.show()
        dialog.onClickListener = {
            if (!it) {
                onBackPressed()
            } else {
                showProgress()
                viewModel.onEventReceived(
                    DetailViewModel.Event.MakeOrder(
                        brandId,
                        menuItemList,
                        deliveryInfoModel!!,
                        "0",
                        orderId,
                        outletId,
                        editTextCookingInstruction.text.toString(),
                        scheduleDate,
                        isCashOnDelivery,
                        addressModel,
                        isContactLessDelivery
                    )
                )
            }
        }
    }

    /**
     * Single selection. A tap clears every flag and marks the tapped outlet, which becomes
     * outletModel and sets outletId. It then refreshes the list, hides the overlay, collapses the
     * sheet and redraws the address through setOutletData.
     */
    private fun configureOutletRecyclerView() {
        includeOutlet.findViewById<RecyclerView>(R.id.recyclerViewOutlet).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = OutletSelectionAdapter()
        includeOutlet.findViewById<RecyclerView>(R.id.recyclerViewOutlet).adapter = adapter
        adapter.updateList(outletList)
        adapter.onClickListener = { outletModel, index ->
            for (model in outletList) {
                model.isSelected = false
            }
            outletModel.isSelected = true
            outletList[index] = outletModel
            this.outletModel = outletModel
            outletId = outletModel.iOutletID
            adapter.updateList(outletList)
            viewOverlay.visibility = View.GONE
            bottomSheetBehaviorOutlet.state = BottomSheetBehavior.STATE_COLLAPSED
            setOutletData()
        }
    }

    /**
     * Cards scroll horizontally with single selection. A tap clears isChecked on every card,
     * checks the tapped one and stores its id in saveCardId. The list itself is filled when
     * MyCardsSuccessData arrives in bindCardViewModel.
     */
    private fun configureCardRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(baseContext, RecyclerView.HORIZONTAL, false)
        recyclerViewCards.layoutManager = linearLayoutManager
        checkoutCardAdapter = CheckoutCardsAdapter()
        recyclerViewCards.adapter = checkoutCardAdapter
        checkoutCardAdapter?.onClickListener = { cardModel, index ->
            for (model in cardList) {
                model.isChecked = false
            }
            cardModel.isChecked = true
            cardList[index] = cardModel
            saveCardId = cardModel.id
            checkoutCardAdapter?.updateList(cardList)
        }
        cardViewModel.onEventReceived(MyCardsViewModel.Event.GetMyCards)
    }

    /**
     * Keeps the overlay in step with the sheet: shown when expanded, hidden when collapsed. Other
     * states, such as dragging, leave it as it is.
     */
    private fun configureOutletBottomSheet() {
        bottomSheetBehaviorOutlet =
            BottomSheetBehavior.from(scrollViewBottomSheetOutlet)
        bottomSheetBehaviorOutlet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    viewOverlay.visibility = View.VISIBLE
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    viewOverlay.visibility = View.GONE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }

    /**
     * Builds the pickup address text, with the first 22 characters, "You will Takeaway from", in
     * bold. It empties the coordinates, so pickup payment requests carry none. The sheet header
     * shows the outlet title, area and address.
     */
    private fun setOutletData() {
        val str = SpannableString("You will Takeaway from ${outletModel?.vAreaName}," +
                " ${outletModel?.vOutletAddress}")
        str.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            22,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textViewAddress.text = str
        latitude = ""
        longitude = ""
        includeOutlet.findViewById<TextView>(R.id.textViewOutletTitle).text = "You have currently selected"
        includeOutlet.findViewById<TextView>(R.id.textViewOutletAddress).setText("${outletModel?.vOutletTitle}, ${outletModel?.vAreaName}, ${outletModel?.vOutletAddress}")
    }


    /**
     * Builds menuItemList from every item in menuList with qty above zero and sets each line's
     * finalAmount. A customized line costs, summed over its customizations, itemPrice plus the
     * subItemPrice of each sub item whose defaultSelect is "Yes", times that customization's qty.
     * A plain line costs itemPrice times qty.
     */
    private fun configureRecyclerView() {
        recyclerViewItems.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        checkOutAdapter = CheckoutItemAdapter()
        recyclerViewItems.adapter = checkOutAdapter

        for (model in menuList) {
            for (menuItemModel in model.MenuList) {
                if (menuItemModel.qty > 0) {
                    var alreadyAdded = false
                    if (menuItemList.size > 0) {
                        var index = 0
                        // Each existing entry is scanned for every later menu item, and its
                        // finalAmount is recomputed the same way on each scan.
                        for (model in menuItemList) {
                            var baseAmount = 0.0f
                            if (model.newCustomizationList.size > 0) {
                                var finalPrice = 0.0f
                                for (customizationModel in model.newCustomizationList) {
                                    var subItemPrice = 0.0f
                                    for (menuCategoryModel in customizationModel.MenuCategory) {
                                        for (subItem in menuCategoryModel.menuItem) {
                                            if (subItem.defaultSelect.equals("Yes", true)) {
                                                subItemPrice += subItem.subItemPrice.toFloat()
                                            }
                                        }
                                    }
                                    // Example: a customization with itemPrice 100, two default sub
                                    // items at 20 and 30, and qty 2 adds (50 + 100) × 2 = 300.
                                    finalPrice += (subItemPrice + customizationModel.itemPrice.toFloat()) * customizationModel.qty
                                }
                                baseAmount += finalPrice
                            } else {
                                baseAmount += model.itemPrice.toFloat() * model.qty
                            }
                            model.finalAmount = baseAmount
                            // any entry of the list with the same item means the item is already added
                            if (model.itemID.equals(menuItemModel.itemID, true)) {
                                alreadyAdded = true
                                menuItemList[index] = model
                            }
                            index++
                        }
                    }
                    // A new itemID is priced the same way and appended. A later item whose itemID
                    // is already in the list is not added again, so the first occurrence's
                    // quantity is kept.
                    if (!alreadyAdded) {
                        var baseAmount = 0.0f
                        if (menuItemModel.newCustomizationList.size > 0) {
                            var finalPrice = 0.0f
                            for (customizationModel in menuItemModel.newCustomizationList) {
                                var subItemPrice = 0.0f
                                for (menuCategoryModel in customizationModel.MenuCategory) {
                                    for (subItem in menuCategoryModel.menuItem) {
                                        if (subItem.defaultSelect.equals("Yes", true)) {
                                            subItemPrice += subItem.subItemPrice.toFloat()
                                        }
                                    }
                                }
                                finalPrice += (subItemPrice + customizationModel.itemPrice.toFloat()) * customizationModel.qty
                            }
                            baseAmount += finalPrice
                        } else {
                            // Example: a plain item with itemPrice 80 and qty 3 gets finalAmount
                            // 240.
                            baseAmount += menuItemModel.itemPrice.toFloat() * menuItemModel.qty
                        }
                        menuItemModel.finalAmount = baseAmount
                        menuItemList.add(menuItemModel)
                    }
                }
            }
        }

        // The lines are sorted, the free flags set and the list shown before totals are requested,
        // so the request carries the sorted list with its free flags.
        Collections.sort(menuItemList, MenuItemComparator)
        checkBuyOneGetOne()
        checkOutAdapter?.updateList(menuItemList)
        requestFinalPayment()

        // Adding a unit of a customization raises only that customization's qty; onBackPressed
        // later rebuilds the parent line's qty from its customizations. A throw from
        // updateBuyOneGetOne is logged, and the row and totals are still refreshed.
        checkOutAdapter?.addCustomizeClickListener = { subMenuPojoItem, pos, it, position ->
            subMenuPojoItem.qty += 1
            menuItemList[position].newCustomizationList[pos] = subMenuPojoItem
            try {
                updateBuyOneGetOne()
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
            checkOutAdapter?.updateItem(it, position)
            requestFinalPayment()
        }

        checkOutAdapter?.removeCustomizeClickListener = RemoveCustomizeClickListener(this)

        // Adding a unit of a plain line raises its qty in place. The free flags, the row and the
        // totals are then refreshed in that order.
        checkOutAdapter?.addClickListener = { it, position ->
            it.qty += 1
            menuItemList[position] = it
            try {
                updateBuyOneGetOne()
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
            checkOutAdapter?.updateItem(it, position)
            requestFinalPayment()
        }

        checkOutAdapter?.removeClickListener = RemoveItemClickListener(this)
    }

    /**
     * After a line or customization was lowered or removed: the free flags are updated (where
     * updateBuyOneGetOne throws for the mix of lines they stay as they were), the list is shown
     * again and a new payment total is requested for the whole list.
     */
    internal fun refreshAfterRemoval() {
        try {
            updateBuyOneGetOne()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        checkOutAdapter?.updateList(menuItemList)
        requestFinalPayment()
    }

    /** Asks for the totals of the whole list. The progress dialog shows until a StateObserver callback hides it. */
    private fun requestFinalPayment() {
        showProgress()
        viewModel.onEventReceived(
            DetailViewModel.Event.GetFinalPayment(
                brandId,
                addressId,
                outletId,
                menuItemList,
                latitude,
                longitude
            )
        )
    }

    /**
     * The initial buy-one-get-one pass, run once after the list is built. It only ever sets isFree
     * to "Yes", so flags already "Yes" stay. Customizations add their qty to the unit count. A
     * parent line is added to b1g1ItemList once per applicable customization, so one line can fill
     * both of the first two entries.
     */
    internal fun checkBuyOneGetOne() {
        var itemQty = 0
        val b1g1ItemList = arrayListOf<MenuItemModel>()
        for (model in menuItemList) {
            if (model.newCustomizationList.size > 0) {
                // Sorts each line's customizations in place with CustomizationComparator. Index 0
                // of each list then follows that order.
                Collections.sort(
                    model.newCustomizationList,
                    CustomizationComparator
                )
                for (customizeModel in model.newCustomizationList) {
                    if (customizeModel.isB1G1Applicable.equals("Yes", true)) {
                        itemQty += customizeModel.qty
                        b1g1ItemList.add(model)
                    }
                }
            } else {
                if (model.isB1G1Applicable.equals("Yes", true)) {
                    itemQty += model.qty
                    b1g1ItemList.add(model)
                }
            }
        }
        for (model in menuItemList) {
            if (model.newCustomizationList.size > 0) {
                for (customizeModel in model.newCustomizationList) {
                    // With four or more units, the first applicable entry decides. If it has qty
                    // above 1, only customizations whose itemID matches it become free, stopping
                    // at the first match in each line. If it has a single unit, the second entry
                    // is used as well.
                    if (itemQty > 3) {
                        val menuItemModel = b1g1ItemList[0]
                        if (menuItemModel.qty > 1) {
                            if (customizeModel.itemID.equals(
                                    menuItemModel.itemID,
                                    true
                                )
                            ) {
                                customizeModel.isFree = "Yes"
                                break
                            }
                        } else {
                            // Reads the second entry. When the first entry has a single unit, this
                            // throws if no second applicable entry was collected.
                            val menuItemModel1 = b1g1ItemList[1]
                            if (customizeModel.itemID.equals(
                                    menuItemModel.itemID,
                                    true
                                )
                            ) {
                                customizeModel.isFree = "Yes"
                            }
                            if (customizeModel.itemID.equals(
                                    menuItemModel1.itemID,
                                    true
                                )
                            ) {
                                // A customization matching the second entry, in a line with more
                                // than one customization, becomes free only when the line's first
                                // customization is not. Otherwise it is set to "No".
                                if (model.newCustomizationList.size > 1) {
                                    if (model.newCustomizationList[0].isFree.equals(
                                            "Yes",
                                            true
                                        )
                                    ) {
                                        customizeModel.isFree = "No"
                                    } else {
                                        customizeModel.isFree = "Yes"
                                    }
                                } else {
                                    customizeModel.isFree = "Yes"
                                }
                            }
                        }
                    } else if (itemQty > 1) {
                        // With two or three units, only customizations matching the first entry's
                        // itemID become free, and only the first match in each line.
                        val menuItemModel = b1g1ItemList[0]
                        if (customizeModel.itemID.equals(
                                menuItemModel.itemID,
                                true
                            ) && itemQty > 1
                        ) {
                            customizeModel.isFree = "Yes"
                            break
                        }
                    }
                }
            } else {
                // Plain lines follow the same cases. Example: A with qty 3 and B with qty 1, A
                // first, give itemQty 4; A has more than one unit, so only A is marked free. With
                // B first, having one unit, both A and B are marked. Two or three units free only
                // the first entry's itemID.
                if (itemQty > 3) {
                    val menuItemModel = b1g1ItemList[0]
                    if (menuItemModel.qty > 1) {
                        if (model.itemID.equals(menuItemModel.itemID, true)) {
                            model.isFree = "Yes"
                        }
                    } else {
                        val menuItemModel1 = b1g1ItemList[1]
                        if (model.itemID.equals(menuItemModel.itemID, true)) {
                            model.isFree = "Yes"
                        }
                        if (model.itemID.equals(menuItemModel1.itemID, true)) {
                            model.isFree = "Yes"
                        }
                    }
                } else if (itemQty > 1) {
                    val menuItemModel = b1g1ItemList[0]
                    if (model.itemID.equals(menuItemModel.itemID, true) && itemQty > 1) {
                        model.isFree = "Yes"
                    }
                }
            }
        }
    }

    /**
     * Recomputes the free flags after a quantity change. Unlike checkBuyOneGetOne, it also writes
     * "No" in many cases and does not sort customizations. It throws IndexOutOfBoundsException
     * when a fixed index such as b1g1ItemList[1] is missing. Every caller in this class catches
     * that and keeps the flags set so far.
     */
    @Throws(IndexOutOfBoundsException::class)
    internal fun updateBuyOneGetOne() {
        var itemQty = 0
        val b1g1ItemList = arrayListOf<MenuItemModel>()
        for (model in menuItemList) {
            if (model.newCustomizationList.size > 0) {
                for (customizeModel in model.newCustomizationList) {
                    if (customizeModel.isB1G1Applicable.equals("Yes", true)) {
                        // Each applicable customization counts as one unit whatever its qty, while
                        // plain lines count their qty. A single customization with qty 2 therefore
                        // gives itemQty 1.
                        itemQty++
                        b1g1ItemList.add(model)
                    }
                }
            } else {
                if (model.isB1G1Applicable.equals("Yes", true)) {
                    itemQty += model.qty
                    b1g1ItemList.add(model)
                }
            }
        }
        for (model in menuItemList) {
            if (model.newCustomizationList.size > 0) {
                for (customizeModel in model.newCustomizationList) {
                    // With four or more units and a first entry above one unit, each customization
                    // is set "Yes" or "No" by whether it matches that entry. With a single-unit
                    // first entry, matches to the first or second entry become "Yes" and the
                    // others keep their flag.
                    if (itemQty > 3) {
                        val menuItemModel = b1g1ItemList[0]
                        if (menuItemModel.qty > 1) {
                            if (customizeModel.itemID.equals(menuItemModel.itemID, true)) {
                                customizeModel.isFree = "Yes"
                            } else {
                                customizeModel.isFree = "No"
                            }
                        }
                        // As in checkBuyOneGetOne, the second entry counts only when the first has a
                        // single unit; a single applicable line leaves none.
                        val menuItemModel1 = if (menuItemModel.qty > 1) null else b1g1ItemList.getOrNull(1)
                        if (customizeModel.itemID.equals(menuItemModel.itemID, true)) {
                            customizeModel.isFree = "Yes"
                        }
                        if (customizeModel.itemID.equals(menuItemModel1?.itemID, true)) {
                            customizeModel.isFree = "Yes"
                        }
                    } else if (itemQty > 1) {
                        // With two or three units, the first customization of the first entry is
                        // compared. When the current customization matches it, that first
                        // customization is made free, not the current one.
                        val menuItemModel = b1g1ItemList[0]
                        // Null when the first entry is a plain line; its own qty then stands in.
                        val customizationModel = menuItemModel.newCustomizationList.getOrNull(0)
                        var menuItemModel1: MenuItemModel? = null
                        if (b1g1ItemList.size > 1) {
                            menuItemModel1 = b1g1ItemList[1]
                        }
                        if (customizeModel.itemID.equals(customizationModel?.itemID, true) && itemQty > 1) {
                            customizationModel?.isFree = "Yes"
                        }
                        if (b1g1ItemList.size > 1) {
                            // For a second entry with one customization, that customization
                            // becomes free only with qty above 2 when the current one matches it.
                            // It is then forced to "No" if the first entry's first customization,
                            // or the entry itself when plain, has two or more units. The break
                            // then stops scanning this line's other customizations.
                            if (menuItemModel1!!.newCustomizationList.size == 1) {
                                val customizationModel1 =
                                    menuItemModel1.newCustomizationList[0]
                                if (customizeModel.itemID.equals(
                                        customizationModel1.itemID,
                                        true
                                    )
                                ) {
                                    if (customizationModel1.qty > 2) {
                                        customizationModel1.isFree = "Yes"
                                    } else {
                                        customizationModel1.isFree = "No"
                                    }
                                }
                                if ((customizationModel?.qty ?: menuItemModel.qty) >= 2) {
                                    customizationModel1.isFree = "No"
                                    break
                                }
                            } else if (menuItemModel1.newCustomizationList.size > 1) {
                                // When the second entry has several customizations, its
                                // customization at index 1 gets the same treatment.
                                val customizationModel1 =
                                    menuItemModel1.newCustomizationList[1]
                                if (customizeModel.itemID.equals(
                                        customizationModel1.itemID,
                                        true
                                    )
                                ) {
                                    if (customizationModel1.qty > 2) {
                                        customizationModel1.isFree = "Yes"
                                    } else {
                                        customizationModel1.isFree = "No"
                                    }
                                }
                                if ((customizationModel?.qty ?: menuItemModel.qty) >= 2) {
                                    customizationModel1.isFree = "No"
                                    break
                                }
                            }
                        }
                    } else {
                        // This runs when itemQty is 0 or 1. With no applicable line, or a plain
                        // one first, there is no first customization and this one is paid.
                        val menuItemModel = b1g1ItemList.getOrNull(0)
                        val customizationModel = menuItemModel?.newCustomizationList?.getOrNull(0)
                        // Example: one line whose only applicable customization has qty 2 gives
                        // itemQty 1. That customization matches itself with qty above 1 and
                        // becomes free; a qty of 1 would leave it "No".
                        if (customizationModel != null && customizationModel.qty > 1) {
                            if (customizeModel.itemID.equals(
                                    customizationModel.itemID,
                                    true
                                )
                            ) {
                                customizeModel.isFree = "Yes"
                            } else {
                                customizeModel.isFree = "No"
                            }
                        } else {
                            customizeModel.isFree = "No"
                        }
                    }
                }
            } else {
                // Plain lines with four or more units follow checkBuyOneGetOne. The difference is
                // that a non-matching line is reset to "No" when the first entry has more than one
                // unit.
                if (itemQty > 3) {
                    val menuItemModel = b1g1ItemList[0]
                    if (menuItemModel.qty > 1) {
                        if (model.itemID.equals(menuItemModel.itemID, true)) {
                            model.isFree = "Yes"
                        } else {
                            model.isFree = "No"
                        }
                    } else {
                        val menuItemModel1 = b1g1ItemList[1]
                        if (model.itemID.equals(menuItemModel.itemID, true)) {
                            model.isFree = "Yes"
                        }
                        if (model.itemID.equals(menuItemModel1.itemID, true)) {
                            model.isFree = "Yes"
                        }
                    }
                } else if (itemQty > 1) {
                    // With two or three units and a multi-unit first entry, only the matching line
                    // is set free, and the other lines keep their flag.
                    val menuItemModel = b1g1ItemList[0]
                    if (menuItemModel.qty > 1) {
                        if (model.itemID.equals(menuItemModel.itemID, true)) {
                            if (itemQty > 1) {
                                model.isFree = "Yes"
                            } else {
                                model.isFree = "No"
                            }
                        }
                    } else {
                        // The second-entry check runs first and the first-entry check last, so the
                        // first-entry check's "Yes" or "No" is the value that stays on the line.
                        if (b1g1ItemList.size > 1) {
                            val menuItemModel1 = b1g1ItemList[1]
                            if (model.itemID.equals(menuItemModel1.itemID, true)) {
                                model.isFree = "Yes"
                            } else {
                                model.isFree = "No"
                            }
                        }
                        if (model.itemID.equals(menuItemModel.itemID, true)) {
                            model.isFree = "Yes"
                        } else {
                            model.isFree = "No"
                        }
                    }
                } else {
                    // One or no applicable unit leaves every plain line paid.
                    model.isFree = "No"
                }
            }
        }
    }

    /**
     * Stores the totals before parsing, so deliveryInfoModel is set even when a number fails to
     * parse. A NumberFormatException stops at that field, and the views after it keep their
     * earlier text. Example: deliveryCharge "30" and serviceCharge "5.5" show as 35.50.
     */
    internal fun setPaymentData(deliveryInfoModel: DeliveryInfoModel) {
        try {
            this.deliveryInfoModel = deliveryInfoModel
            textViewItemTotal.text = String.format("%.2f", deliveryInfoModel.totalAmount.toFloat())
            val charge = deliveryInfoModel.deliveryCharge.toFloat() + deliveryInfoModel.serviceCharge.toFloat()
            textViewDeliveryCharge.text = String.format("%.2f", charge)
            textViewGrandTotal.text = String.format("%.2f", deliveryInfoModel.GrandTotal.toFloat())
            textViewDiscount.text =
                "-" + String.format("%.2f", deliveryInfoModel.discountedAmount.toFloat())
            textViewTotalAmount.text =
                String.format("%.2f", deliveryInfoModel.GrandTotal.toFloat())
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * Request code 1001 comes from redirectToCardPage. A RESULT_OK under 1002 reloads the saved
     * cards with the progress dialog showing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                if (resultCode == RESULT_OK) {
                    // A missing token becomes the text "null" through toString on a nullable
                    // value, and that text is sent as the payment response.
                    val payUResponse = data?.getStringExtra("Token").toString()
                    showProgress()
                    viewModel.onEventReceived(
                        DetailViewModel.Event.MakeOrder(
                            brandId,
                            menuItemList,
                            deliveryInfoModel!!,
                            payUResponse,
                            orderId,
                            outletId,
                            editTextCookingInstruction.text.toString(),
                            scheduleDate,
                            isCashOnDelivery,
                            addressModel,
                            isContactLessDelivery
                        )
                    )
                } else {
                    // Any result other than RESULT_OK, including backing out of the payment
                    // screen, shows an alert and places no order.
                    alertDialog(
                        this,
                        "Whoops!",
                        "Seems like Payment has not been initiated, Please try after sometime",
                        "Okay",
                        "",
                        NoOpAlertDialogListener()
                    )
                }
            }
            1002 -> {
                if (resultCode == RESULT_OK) {
                    showProgress()
                    cardViewModel.onEventReceived(MyCardsViewModel.Event.GetMyCards)
                }
            }
        }
    }

    private fun bindViewModel() {
        // StateObserver receives the DetailViewModel states only while this activity's lifecycle
        // is active.
        viewModel.state.observe(this, StateObserver(this))
    }

    private fun bindCardViewModel() {
        // Every branch hides the progress dialog first.
        cardViewModel.state.observe(this, Observer {
            when (it) {
                is MyCardsViewModel.State.MyCardsSuccessData -> {
                    hideProgress(this)
                    val cardModel = it.model
                    // Status 1 replaces cardList with DATA, which must then be non-null, and shows
                    // the paying-with label only when at least one card exists. Any other status
                    // hides both the label and the card row.
                    if (cardModel.status != null && cardModel.status == 1) {
                        cardList.clear()
                        cardList.addAll(cardModel.DATA!!)
                        checkoutCardAdapter?.updateList(cardList)
                        if (cardList.size == 0) {
                            textViewPayingWith.visibility = View.GONE
                        } else {
                            textViewPayingWith.visibility = View.VISIBLE
                        }
                    } else {
                        textViewPayingWith.visibility = View.GONE
                        recyclerViewCards.visibility = View.GONE
                    }
                }
                is MyCardsViewModel.State.MyCardsErrorData -> {
                    hideProgress(this)
                    recyclerViewCards.visibility = View.GONE
                    textViewPayingWith.visibility = View.GONE
                }
                is MyCardsViewModel.State.CardSuccessData -> {
                    hideProgress(this)
                    val cardModel = it.model
                    if (cardModel.status != null && cardModel.status == 1) {
                        showProgress()
                        cardViewModel.onEventReceived(MyCardsViewModel.Event.GetMyCards)
                    } else {
                        toast(it.message)
                    }
                }
                is MyCardsViewModel.State.CardErrorData -> {
                    hideProgress(this)
                    toast(it.message)
                }
            }
        })
    }

    /**
     * Copies the edited lines back into menuList and clears the amount-calculated flags. Each
     * section item whose itemID matches a line is replaced at the same position by that line, with
     * its free flags reset to "No". It then finishes with RESULT_OK and the updated menuList. The
     * back arrow and a declined confirmation also leave through here.
     */
    override fun onBackPressed() {
        for (model in menuList) {
            var pos = 0
            for (menuItemModel in model.MenuList) {
                for (itemModel in menuItemList) {
                    itemModel.isAmountCalculated = false
                    menuItemModel.isAmountCalculated = false
                    if (menuItemModel.itemID.equals(itemModel.itemID, true)) {
                        // A customized line's qty is rebuilt as the sum of its customizations'
                        // qty; for example, 2 and 1 give 3. Adding customization units changes
                        // only the customization.
                        if (itemModel.newCustomizationList.size > 0) {
                            itemModel.qty = 0
                            for (customModel in itemModel.newCustomizationList) {
                                customModel.isFree = "No"
                                itemModel.qty += customModel.qty
                            }
                        }
                        itemModel.isFree = "No"
                        model.MenuList[pos] = itemModel
                    }
                }
                pos++
            }
        }
        val intent = Intent()
        intent.putExtra("MenuList", menuList)
        setResult(RESULT_OK, intent)
        finish()
    }
}
