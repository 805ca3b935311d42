/*
 * Turns UI events for a brand's menu and checkout screen into network calls, and publishes every
 * outcome as a State on one LiveData. onEventReceived is the single entry point: it hands each
 * Event to a private handler. The request handlers build a Retrofit service, enqueue the call and,
 * on completion, post a success or error State. Cart contents arrive as MenuItemModel lists and
 * are flattened into JSON strings, by toPaymentItemsJson for the quote or by convertMenuList for
 * order and transaction calls; convertMenuList writes into the itemDetails fields that the next
 * call reads. Between events the class keeps the edited menu items, the accumulated outlets and
 * the address set by UpdateAddressData.
 */
package com.garvatro.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.model.AddressModel
import com.garvatro.model.CartItemModel
import com.garvatro.model.CartItemModelPayment
import com.garvatro.model.CartSubCategoryModel
import com.garvatro.model.CartSubItemModel
import com.garvatro.model.CartSubItemModelPayment
import com.garvatro.model.DeliveryInfoModel
import com.garvatro.model.MenuItemModel
import com.garvatro.model.MenuItemTitleModel
import com.garvatro.model.OrderModel
import com.garvatro.model.OutletModel
import com.garvatro.model.ReferPaymentModel
import com.garvatro.network.AppResponse
import com.garvatro.network.RestClient
import com.google.gson.Gson
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds its lists and address for the owner's ViewModel lifetime, so they survive configuration
 * changes of the screen that observes state.
 */
class DetailViewModel : ViewModel() {

    /**
     * Only the handlers below write this. LiveData keeps the last value, so a newly attached
     * observer at once receives the most recent State, which can be an old error.
     */
    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state
    /**
     * Set only through Event.UpdateAddressData. transactionPrepare reads its uLat and uLong, so
     * that event must arrive before TransactionPrepare or the coordinates are sent as empty
     * strings. makeOrder uses the AddressModel carried in its own event instead.
     */
    private var addressModel: AddressModel? = null
    /**
     * Cart lines edited through Event.UpdateMenuList and matched by itemID. The same list instance
     * is posted in every UpdateMenuList state.
     */
    private var menuItemList: ArrayList<MenuItemModel> = ArrayList()
    /**
     * Grows on each OutletList event; nothing in this class removes entries.
     */
    private var outletList: ArrayList<OutletModel> = ArrayList()

    /**
     * Every branch runs synchronously only up to enqueueing a request or posting a State. Results
     * come back later through state, not as a return value.
     */
    fun onEventReceived(event: Event) {
        when (event) {
            is Event.GetMenuList -> getMenuList(
                event.brandId,
                event.addressId,
                event.outletId,
                event.currentLat,
                event.currentLong
            )
            is Event.UpdateMenuList -> {
                // Replaces or appends by itemID, then posts the whole list.
                menuListUpdate(event.menuModel)
            }
            is Event.GetFinalPayment -> {
                // Here the cart is serialised with toPaymentItemsJson, so only the flat
                // payment-shaped JSON goes to the quote request; the order-shaped JSON is not
                // built on this path.
                getFinalPayment(
                    event.brandId,
                    toPaymentItemsJson(event.menuList),
                    event.addressId,
                    event.outletId,
                    event.latitude,
                    event.longitude
                )
            }
            is Event.UpdateAddressData -> updateAddress(event.address)
            is Event.OutletList -> getOutletList(event.outletList)
            is Event.FavouriteOffer -> favouriteOffer(
                event.dealId,
                event.merchantId,
                event.outletId,
                event.favouriteOffer
            )

            is Event.MakeOrder -> {
                // Must run before makeOrder because it overwrites itemDetails and itemDetails2,
                // which the next line passes as arguments. Without it the request would carry
                // whatever the previous MakeOrder or TransactionPrepare left, or empty strings on
                // the first call.
                convertMenuList(event.menuList)
                // itemDetails is the order JSON with sub-items grouped by sub-category, and
                // itemDetails2 is the flat payment JSON. Both strings are read at call time, so
                // later conversions do not affect this request.
                makeOrder(
                    event.brandId, itemDetails, itemDetails2, event.deliveryInfo,
                    event.transactionId, event.orderId, event.instruction, event.scheduleTime,
                    event.outletId, event.isCashOnDelivery, event.addressModel, event.isContactLessOrder
                )
            }

            is Event.TransactionPrepare -> {
                // Same requirement as for MakeOrder: both fields must be rebuilt from this event's
                // cart before transactionPrepare reads them.
                convertMenuList(event.menuList)
                // Takes the delivery address as a ready string from the event, while MakeOrder
                // formats it from an AddressModel.
                transactionPrepare(
                    event.brandId,
                    itemDetails,
                    itemDetails2,
                    event.deliveryInfo,
                    event.transactionId,
                    event.orderId,
                    event.instruction,
                    event.scheduleTime,
                    event.outletId,
                    event.address,
                    event.isContactLessOrder,
                    event.tempCheckoutId
                )
            }
        }
    }

    /**
     * Stores the address without posting any State; its coordinates are picked up by the next
     * TransactionPrepare.
     */
    private fun updateAddress(address: AddressModel) {
        this.addressModel = address
    }

    /**
     * Order payload written by convertMenuList: one CartItemModel per ordered line, with selected
     * sub-items grouped under their sub-category ID.
     */
    private var itemDetails = ""
    /**
     * Payment payload written by convertMenuList: the same lines in the same order, with the
     * selected sub-items as one flat list per line.
     */
    private var itemDetails2 = ""

    /**
     * Every outcome posted to state. Each network handler has one success and one error variant.
     * An error carries the server MESSAGE, the localized timeout text, the exception message or an
     * empty string.
     */
    sealed class State {
        /**
         * Carries the whole AppResponse, so the observer reads the menu from its DATA.
         */
        data class MenuSuccessData(
            val model: AppResponse<ArrayList<MenuItemTitleModel>>,
            val message: String
        ) : State()

        data class MenuErrorData(val errorMessage: String) : State()
        /**
         * Wraps the live menuItemList instance, not a copy, so later edits also change a list an
         * observer already holds.
         */
        data class UpdateMenuList(val menuList: ArrayList<MenuItemModel>) : State()
        /**
         * deliveryInfo is the server quote. The UI passes it back in MakeOrder or
         * TransactionPrepare, whose handlers take GrandTotal, totalAmount, discountedAmount,
         * deliveryCharge, serviceCharge, checkoutTransactionID and isCashOnDelivery from it.
         */
        data class GetFinalPaymentSuccessData(
            val deliveryInfo: DeliveryInfoModel,
            val message: String
        ) : State()

        data class GetFinalPaymentErrorData(val message: String) : State()
        data class UpdateAddressData(val address: String) : State()
        /**
         * Like UpdateMenuList, wraps the shared list that keeps accumulating, not only the outlets
         * just received.
         */
        data class GetOutletList(val outletList: ArrayList<OutletModel>) : State()
        data class MakeOrderSuccessData(val orderData: OrderModel, val message: String) : State()
        data class MakeOrderErrorData(val message: String) : State()
        /**
         * status is the integer DATA returned by the favourite request.
         */
        data class FavouriteSuccessData(val status: Int, val message: String) : State()
        data class FavouriteErrorData(val message: String) : State()
        data class TransactionPrepareSuccessData(
            val paymentModel: ReferPaymentModel,
            val message: String
        ) : State()

        data class TransactionPrepareErrorData(val message: String) : State()
    }

    /**
     * Requests from the UI. String-typed flags such as isContactLessOrder are forwarded to the API
     * exactly as received.
     */
    sealed class Event {
        data class GetMenuList(
            val brandId: String, val addressId: String, val outletId: String,
            val currentLat: String, val currentLong: String
        ) : Event()

        /**
         * menuList is the cart; it is turned into payment JSON before the request is built.
         */
        data class GetFinalPayment(
            val brandId: String,
            val addressId: String,
            val outletId: String,
            val menuList: ArrayList<MenuItemModel>,
            val latitude: String,
            val longitude: String
        ) : Event()

        /**
         * favouriteOffer is sent unchanged as the isFavourite argument of the request.
         */
        data class FavouriteOffer(
            val dealId: String,
            val merchantId: String,
            val outletId: String,
            val favouriteOffer: Int
        ) : Event()

        data class UpdateMenuList(val menuModel: MenuItemModel) : Event()
        data class OutletList(val outletList: ArrayList<OutletModel>) : Event()
        data class UpdateAddressData(val address: AddressModel) : Event()
        /**
         * isCashOnDelivery here is sent alongside deliveryInfo.isCashOnDelivery as a separate
         * argument. When addressModel is null, the address text and coordinates fall back as
         * described in makeOrder.
         */
        data class MakeOrder(
            val brandId: String, val menuList: ArrayList<MenuItemModel>,
            val deliveryInfo: DeliveryInfoModel, val transactionId: String,
            val orderId: String, val outletId: String, val instruction: String,
            val scheduleTime: String, val isCashOnDelivery: String, val addressModel: AddressModel?,
            val isContactLessOrder: String
        ) : Event()

        /**
         * address is sent as given. tempCheckoutId becomes the last argument of the request.
         */
        data class TransactionPrepare(
            val brandId: String,
            val menuList: ArrayList<MenuItemModel>,
            val deliveryInfo: DeliveryInfoModel,
            val transactionId: String,
            val orderId: String,
            val outletId: String,
            val instruction: String,
            val scheduleTime: String,
            val isCashOnDelivery: String,
            val address: String,
            val isContactLessOrder: String,
            val tempCheckoutId: String
        ) : Event()
    }

    private fun getOutletList(outlet: ArrayList<OutletModel>) {
        // Appends without clearing. Two events carrying the same outlet leave that outlet in the
        // list twice.
        outletList.addAll(outlet)
        // Posts the accumulated list, not just the outlets from this event.
        _state.value = State.GetOutletList(outletList)
    }

    private fun menuListUpdate(model: MenuItemModel) {
        // Records whether any existing entry matched, so an unknown itemID is appended once after
        // the loop.
        var replaced = false
        // Setting an element by index does not change the list size, so writing inside
        // forEachIndexed does not disturb the iteration. Every entry whose itemID matches ignoring
        // case is replaced: stored IDs "a1" and "A1" both become model.
        menuItemList.forEachIndexed { index, menuItemModel ->
            if (menuItemModel.itemID
                    .equals(other = model.itemID, ignoreCase = true)
            ) {
                menuItemList[index] = model
                replaced = true
            }
        }
        // Example: list [X, Y] and a model with a new ID gives [X, Y, model]; a model with Y's ID
        // gives [X, model].
        if (!replaced) {
            menuItemList.add(model)
        }

        // Posted after every update, even when the content did not change.
        _state.value = State.UpdateMenuList(menuItemList)
    }

    /**
     * Builds the payment JSON for the quote. An item with customizations gives one entry per
     * customization whose qty is above zero. An item without them gives one entry when its own qty
     * is above zero. Lines with qty zero or below are dropped, so an empty cart or one with only
     * zero quantities serialises to "[]".
     */
    private fun toPaymentItemsJson(menuList: ArrayList<MenuItemModel>): String {
        val paymentItems: ArrayList<CartItemModelPayment> = ArrayList()
        menuList.forEach { menuItemModel ->
            if (menuItemModel.newCustomizationList.size > 0) {
                // Each customization is a separate cart line under the parent's itemID, with its
                // own qty, sub-categories and isFree.
                menuItemModel.newCustomizationList.forEach { menuItemPojoModel ->
                    if (menuItemPojoModel.qty > 0) {
                        val itemSelect2 = ArrayList<CartSubItemModelPayment>()
                        if (menuItemPojoModel.MenuCategory.size > 0) {
                            // A sub-item counts as chosen only when defaultSelect equals "Yes",
                            // ignoring case. Its sub-category is not recorded in this payload.
                            menuItemPojoModel.MenuCategory.forEach { subCat ->
                                subCat.menuItem.forEach { subItem ->
                                    if (subItem.defaultSelect.equals(other = "Yes", ignoreCase = true)) {
                                        itemSelect2.add(
                                            CartSubItemModelPayment(subItem.subMenuItemID, subItem.subItemPrice)
                                        )
                                    }
                                }
                            }
                        }
                        // A customized line with no chosen sub-items sends null instead of an
                        // empty list. Gson skips null fields by default, so that key is absent
                        // from the line's JSON.
                        if (itemSelect2.size > 0) {
                            paymentItems.add(
                                CartItemModelPayment(
                                    menuItemModel.itemID,
                                    menuItemPojoModel.qty,
                                    itemSelect2,
                                    menuItemPojoModel.isFree
                                )
                            )
                        } else {
                            paymentItems.add(
                                CartItemModelPayment(
                                    menuItemModel.itemID,
                                    menuItemPojoModel.qty,
                                    null,
                                    menuItemPojoModel.isFree
                                )
                            )
                        }
                    }
                }

            } else {
                // Without customizations the item's own qty is the line quantity.
                if (menuItemModel.qty > 0) {
                    val itemSelect2 = ArrayList<CartSubItemModelPayment>()
                    if (menuItemModel.MenuCategory.size > 0) {
                        menuItemModel.MenuCategory.forEach { subCat ->
                            subCat.menuItem.forEach { subItem ->
                                if (subItem.defaultSelect
                                        .equals(other = "Yes", ignoreCase = true)
                                ) {
                                    itemSelect2.add(
                                        CartSubItemModelPayment(
                                            subItem.subMenuItemID,
                                            subItem.subItemPrice
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // Unlike the customized branch, a plain item keeps the list even when empty,
                    // so it serialises as an empty array. Example: qty 2 and one chosen sub-item
                    // give one entry with the itemID, 2, a one-element sub-item list and isFree.
                    paymentItems.add(
                        CartItemModelPayment(
                            menuItemModel.itemID,
                            menuItemModel.qty,
                            itemSelect2,
                            menuItemModel.isFree
                        )
                    )
                }
            }

        }
        return Gson().toJson(paymentItems)
    }

    /**
     * Fetches the menu for the brand, address, outlet and current coordinates; all values are
     * passed as strings unchanged.
     */
    private fun getMenuList(
        brandId: String, addressId: String, outletId: String,
        currentLat: String, currentLong: String
    ) {
        // A Retrofit instance and service are built on every call; this class caches neither.
        val service = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
        val callApi = service.getMenuItemList(brandId, addressId, outletId, currentLat, currentLong)
        // enqueue runs the request in the background. On Android, Retrofit delivers the callbacks
        // on the main thread, which assigning LiveData.value requires.
        callApi.enqueue(object : Callback<AppResponse<ArrayList<MenuItemTitleModel>>> {
            override fun onResponse(
                call: Call<AppResponse<ArrayList<MenuItemTitleModel>>>,
                response: Response<AppResponse<ArrayList<MenuItemTitleModel>>>
            ) {
                // A non-2xx response posts nothing, so the observer keeps its previous State. The
                // same holds in every handler below.
                if (response.isSuccessful) {
                    val model = response.body()
                    // status 1 marks success. A null body takes the error branch with an empty
                    // message.
                    if (model?.status == 1) {
                        // If a successful response has no MESSAGE, !! throws NullPointerException
                        // and no State is posted.
                        _state.value = State.MenuSuccessData(model, model.MESSAGE!!)
                    } else {
                        _state.value = State.MenuErrorData(model?.MESSAGE ?: "")
                    }
                }
            }

            override fun onFailure(
                call: Call<AppResponse<ArrayList<MenuItemTitleModel>>>,
                t: Throwable
            ) {
                // A timeout shows the localized internet_connection text, read through the
                // application instance. Any other failure shows its exception message, or an empty
                // string when it has none.
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.MenuErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                } else {
                    _state.value = State.MenuErrorData(t.message ?: "")
                }
            }
        })
    }

    // Builds the order payload (with sub-categories) and the payment payload from the cart
    private fun convertMenuList(
        menuItemList: ArrayList<MenuItemModel>
    ) {
        // The cart comes in as a parameter that shadows the menuItemList field; the stored list is
        // not read here.
        val orderItems: ArrayList<CartItemModel> = ArrayList()
        // Filled in step with orderItems, so both payloads list the same lines in the same order.
        val paymentItems: ArrayList<CartItemModelPayment> = ArrayList()
        // Lines are kept or dropped by the same qty and "Yes" rules as toPaymentItemsJson. A
        // customized line takes its itemID from the customization itself rather than from the
        // parent item.
        menuItemList.forEach { menuItemModel ->
            if (menuItemModel.newCustomizationList.size > 0) {
                menuItemModel.newCustomizationList.forEach { menuItemPojoModel ->
                    if (menuItemPojoModel.qty > 0) {
                        // When sub-categories exist, both payloads get lists even if nothing was
                        // selected, so such a line sends empty lists. Without sub-categories both
                        // get null.
                        if (menuItemPojoModel.MenuCategory.size > 0) {
                            val cartSubCatList: ArrayList<CartSubCategoryModel> = ArrayList()
                            val itemSelect2 = ArrayList<CartSubItemModelPayment>()
                            // Holds the current sub-category's ID once one of its sub-items is
                            // selected. It is reset after each sub-category, so the next one
                            // starts empty.
                            var parentCatID = ""
                            menuItemPojoModel.MenuCategory.forEach { subCat ->
                                val itemSelect: ArrayList<CartSubItemModel> = ArrayList()
                                // itemSelect gathers the current sub-category's choices for the
                                // order payload, while itemSelect2 gathers choices across all
                                // sub-categories for the payment payload.
                                subCat.menuItem.forEach { subItem ->
                                    if (subItem.defaultSelect
                                            .equals(other = "Yes", ignoreCase = true)
                                    ) {
                                        itemSelect.add(
                                            CartSubItemModel(
                                                subItem.subMenuItemID,
                                                subItem.subItemPrice
                                            )
                                        )
                                        itemSelect2.add(
                                            CartSubItemModelPayment(
                                                subItem.subMenuItemID,
                                                subItem.subItemPrice
                                            )

                                        )
                                        parentCatID = subCat.subMenuCategoryID
                                    }
                                }
                                // A sub-category enters the order payload only when at least one
                                // of its sub-items was selected and its subMenuCategoryID is not
                                // empty. Example: category A with one selection and B with none
                                // give one CartSubCategoryModel for A, and itemSelect2 holds only
                                // A's sub-item.
                                if (parentCatID.isNotEmpty()) {
                                    cartSubCatList.add(
                                        CartSubCategoryModel(parentCatID, itemSelect)
                                    )
                                    parentCatID = ""
                                }
                            }
                            // A non-empty isFree is copied into both payloads; otherwise "" is
                            // sent.
                            if (menuItemPojoModel.isFree.isNotEmpty()) {
                                paymentItems.add(
                                    CartItemModelPayment(
                                        menuItemPojoModel.itemID,
                                        menuItemPojoModel.qty,
                                        itemSelect2,
                                        menuItemPojoModel.isFree
                                    )
                                )
                                orderItems.add(
                                    CartItemModel(
                                        menuItemPojoModel.itemID,
                                        menuItemPojoModel.qty,
                                        cartSubCatList, menuItemPojoModel.isFree
                                    )
                                )
                            } else {
                                paymentItems.add(
                                    CartItemModelPayment(
                                        menuItemPojoModel.itemID,
                                        menuItemPojoModel.qty,
                                        itemSelect2,
                                        ""
                                    )
                                )
                                orderItems.add(
                                    CartItemModel(
                                        menuItemPojoModel.itemID,
                                        menuItemPojoModel.qty,
                                        cartSubCatList, ""
                                    )
                                )
                            }
                        } else {
                            // No sub-categories, so both payloads carry null in place of a
                            // sub-item list.
                            if (menuItemPojoModel.isFree.isNotEmpty()) {
                                paymentItems.add(
                                    CartItemModelPayment(
                                        menuItemPojoModel.itemID,
                                        menuItemPojoModel.qty,
                                        null,
                                        menuItemPojoModel.isFree
                                    )
                                )
                                orderItems.add(
                                    CartItemModel(
                                        menuItemPojoModel.itemID,
                                        menuItemPojoModel.qty,
                                        null,
                                        menuItemPojoModel.isFree
                                    )
                                )
                            } else {
                                paymentItems.add(
                                    CartItemModelPayment(
                                        menuItemPojoModel.itemID,
                                        menuItemPojoModel.qty,
                                        null,
                                        ""
                                    )
                                )
                                orderItems.add(
                                    CartItemModel(
                                        menuItemPojoModel.itemID,
                                        menuItemPojoModel.qty,
                                        null,
                                        ""
                                    )
                                )
                            }
                        }
                    }
                }
            } else {
                // Plain items follow the same rules, using the item's own itemID, qty and isFree.
                if (menuItemModel.qty > 0) {

                    if (menuItemModel.MenuCategory.size > 0) {
                        val cartSubCatList: ArrayList<CartSubCategoryModel> = ArrayList()
                        val itemSelect2 = ArrayList<CartSubItemModelPayment>()
                        var parentCatID = ""
                        // Same per-sub-category grouping as in the customized branch above.
                        menuItemModel.MenuCategory.forEach { subCat ->
                            val itemSelect: ArrayList<CartSubItemModel> = ArrayList()
                            subCat.menuItem.forEach { subItem ->
                                if (subItem.defaultSelect
                                        .equals(other = "Yes", ignoreCase = true)
                                ) {
                                    itemSelect.add(
                                        CartSubItemModel(
                                            subItem.subMenuItemID,
                                            subItem.subItemPrice
                                        )
                                    )
                                    itemSelect2.add(
                                        CartSubItemModelPayment(
                                            subItem.subMenuItemID,
                                            subItem.subItemPrice
                                        )

                                    )
                                    parentCatID = subCat.subMenuCategoryID
                                }
                            }
                            if (parentCatID.isNotEmpty()) {
                                cartSubCatList.add(
                                    CartSubCategoryModel(parentCatID, itemSelect)
                                )
                                parentCatID = ""
                            }
                        }
                        if (menuItemModel.isFree.isNotEmpty()) {
                            paymentItems.add(
                                CartItemModelPayment(
                                    menuItemModel.itemID,
                                    menuItemModel.qty,
                                    itemSelect2,
                                    menuItemModel.isFree
                                )
                            )
                            orderItems.add(
                                CartItemModel(
                                    menuItemModel.itemID,
                                    menuItemModel.qty,
                                    cartSubCatList, menuItemModel.isFree
                                )
                            )
                        } else {
                            paymentItems.add(
                                CartItemModelPayment(
                                    menuItemModel.itemID, menuItemModel.qty, itemSelect2,
                                    ""
                                )
                            )
                            orderItems.add(
                                CartItemModel(
                                    menuItemModel.itemID, menuItemModel.qty,
                                    cartSubCatList, ""
                                )
                            )
                        }
                    } else {
                        // As in the customized branch, null replaces the sub-item list in both
                        // payloads.
                        if (menuItemModel.isFree.isNotEmpty()) {
                            paymentItems.add(
                                CartItemModelPayment(
                                    menuItemModel.itemID,
                                    menuItemModel.qty,
                                    null,
                                    menuItemModel.isFree
                                )
                            )
                            orderItems.add(
                                CartItemModel(
                                    menuItemModel.itemID,
                                    menuItemModel.qty,
                                    null,
                                    menuItemModel.isFree
                                )
                            )
                        } else {
                            paymentItems.add(
                                CartItemModelPayment(
                                    menuItemModel.itemID, menuItemModel.qty,
                                    null, ""
                                )
                            )
                            orderItems.add(
                                CartItemModel(
                                    menuItemModel.itemID,
                                    menuItemModel.qty,
                                    null,
                                    ""
                                )
                            )
                        }
                    }
                }
            }

        }

        // Logs both payloads at error level under the tags ItemDetails and ItemDetails2, so the
        // cart contents appear in logcat.
        Log.e("ItemDetails", Gson().toJson(orderItems))
        Log.e("ItemDetails2", Gson().toJson(paymentItems))
        // Overwritten on every conversion; the most recent cart is what makeOrder or
        // transactionPrepare receives.
        this.itemDetails = Gson().toJson(orderItems)
        this.itemDetails2 = Gson().toJson(paymentItems)
    }

    /**
     * Requests the delivery quote. itemDetails here is the parameter built by toPaymentItemsJson,
     * not the field with the same name.
     */
    private fun getFinalPayment(
        brandId: String, itemDetails: String, addressId: String,
        outletId: String, latittude: String, longitude: String
    ) {
        val call = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
            .getFinalPayment(
                brandId,
                itemDetails, addressId, outletId, latittude, longitude
            )
        call.enqueue(object : Callback<AppResponse<DeliveryInfoModel>> {
            override fun onResponse(
                call: Call<AppResponse<DeliveryInfoModel>>,
                response: Response<AppResponse<DeliveryInfoModel>>
            ) {
                if (response.isSuccessful) {
                    val model = response.body()
                    // On success both DATA and MESSAGE are required; a null in either throws
                    // before any State is posted.
                    if (model?.status == 1) {
                        _state.value = State.GetFinalPaymentSuccessData(
                            model.DATA!!,
                            model.MESSAGE!!
                        )
                    } else {
                        _state.value = State.GetFinalPaymentErrorData(model?.MESSAGE ?: "")
                    }
                }
            }

            // Failures map to error text the same way as in getMenuList.
            override fun onFailure(call: Call<AppResponse<DeliveryInfoModel>>, t: Throwable) {
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.GetFinalPaymentErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                } else {
                    _state.value = State.GetFinalPaymentErrorData(t.message ?: "")
                }
            }
        })
    }

    /**
     * Places the order. The payment JSON goes first and the order JSON second, and the totals,
     * charges and checkoutTransactionID come from the quote object.
     */
    private fun makeOrder(
        brandId: String, itemDetails: String, itemDetails2: String,
        deliveryInfo: DeliveryInfoModel, transactionId: String,
        orderId: String, instruction: String, scheduleTime: String, outletId: String,
        isCashOnDelivery: String, addressModel: AddressModel?, isContactLessOrder: String
    ) {
        val call = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).makeOrder(
            itemDetails2,
            itemDetails, brandId, deliveryInfo.GrandTotal, deliveryInfo.totalAmount,
            deliveryInfo.discountedAmount, deliveryInfo.deliveryCharge,
            "${addressModel?.uFlatOfficeNo}, ${addressModel?.uApartmentBuildingName}, ${addressModel?.uAddressLine_1}",
            deliveryInfo.checkoutTransactionID, transactionId, transactionId, orderId,
            deliveryInfo.isCashOnDelivery, instruction, scheduleTime,
            deliveryInfo.serviceCharge, addressModel?.uLat ?: "", addressModel?.uLong ?: "",
            outletId, isCashOnDelivery, isContactLessOrder
        )
        call.enqueue(object : Callback<AppResponse<OrderModel>> {
            override fun onResponse(
                call: Call<AppResponse<OrderModel>>,
                response: Response<AppResponse<OrderModel>>
            ) {
                if (response.isSuccessful) {
                    val model = response.body()
                    // A successful order posts its OrderModel; a null DATA or MESSAGE throws
                    // instead.
                    if (model?.status == 1) {
                        _state.value =
                            State.MakeOrderSuccessData(model.DATA!!, model.MESSAGE!!)
                    } else {
                        _state.value = State.MakeOrderErrorData(model?.MESSAGE ?: "")
                    }
                }
            }

            override fun onFailure(call: Call<AppResponse<OrderModel>>, t: Throwable) {
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.MakeOrderErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                } else {
                    _state.value = State.MakeOrderErrorData(t.message ?: "")
                }
            }
        })
    }

    /**
     * Prepares a payment transaction instead of placing the order. The arguments follow
     * makeOrder's order, except that transactionId appears once, the event's cash-on-delivery flag
     * is not sent and tempCheckoutId is appended.
     */
    private fun transactionPrepare(
        brandId: String, itemDetails: String, itemDetails2: String,
        deliveryInfo: DeliveryInfoModel, transactionId: String, orderId: String,
        instruction: String, scheduleTime: String, outletId: String, address: String,
        isContactLessOrder: String, tempCheckoutId: String
    ) {
        // Coordinates come from the addressModel field set by UpdateAddressData, not from a
        // parameter. They are "" when no address was stored.
        val call = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
            .transactionPrepare(
                itemDetails2, itemDetails, brandId, deliveryInfo.GrandTotal,
                deliveryInfo.totalAmount,
                deliveryInfo.discountedAmount, deliveryInfo.deliveryCharge, address,
                deliveryInfo.checkoutTransactionID, transactionId, orderId,
                deliveryInfo.isCashOnDelivery,
                instruction, scheduleTime, deliveryInfo.serviceCharge, addressModel?.uLat ?: "",
                addressModel?.uLong ?: "", outletId, isContactLessOrder, tempCheckoutId
            )
        call.enqueue(object : Callback<AppResponse<ReferPaymentModel>> {
            override fun onResponse(
                call: Call<AppResponse<ReferPaymentModel>>,
                response: Response<AppResponse<ReferPaymentModel>>
            ) {
                if (response.isSuccessful) {
                    val model = response.body()
                    // On success the ReferPaymentModel in DATA is posted; a null DATA or MESSAGE
                    // throws.
                    if (model?.status == 1) {
                        _state.value = State.TransactionPrepareSuccessData(
                            model.DATA!!,
                            model.MESSAGE!!
                        )
                    } else {
                        _state.value = State.TransactionPrepareErrorData(model?.MESSAGE ?: "")
                    }
                }
            }

            override fun onFailure(call: Call<AppResponse<ReferPaymentModel>>, t: Throwable) {
                // Same failure mapping as the other handlers.
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.TransactionPrepareErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                } else {
                    _state.value = State.TransactionPrepareErrorData(t.message ?: "")
                }
            }
        })
    }

    /**
     * Sends a deal's favourite flag as given and posts the server's integer DATA back.
     */
    private fun favouriteOffer(
        dealId: String, merchantId: String, outletId: String, isFavourite: Int

    ) {
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).addToFavourite(
            dealId, merchantId, outletId, isFavourite
        ).enqueue(object : Callback<AppResponse<Int>> {
            override fun onResponse(
                call: Call<AppResponse<Int>>, response: Response<AppResponse<Int>>
            ) {
                if (response.isSuccessful) {
                    val model = response.body()
                    // The Int in DATA is unwrapped with !!, so a success response without it
                    // throws instead of posting FavouriteSuccessData.
                    if (model?.status == 1) {
                        _state.value =
                            State.FavouriteSuccessData(model.DATA!!, model.MESSAGE!!)
                    } else {
                        _state.value = State.FavouriteErrorData(model?.MESSAGE ?: "")
                    }
                }
            }

            override fun onFailure(call: Call<AppResponse<Int>>, t: Throwable) {
                // A timeout shows the internet_connection text; any other failure shows its
                // exception message or "".
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.FavouriteErrorData(CheckoutApp.instance.getString(R.string.internet_connection))

                } else {
                    _state.value = State.FavouriteErrorData(t.message ?: "")
                }
            }
        })
    }
}
