/*
 * Holds one order as a Serializable value: totals, charges, status timestamps and flags are all
 * Strings, alongside nested item, outlet, offer and brand delivery data.
 */
package com.garvatro.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization succeeds only if every nested model, and whatever object address_info holds
 * at runtime, is also Serializable; equality and copy cover all constructor properties.
 */
data class OrderModel (val dOrderID: String, val iBrandID: String, val uAddressID: String, val itemDetails: ArrayList<MenuItemModel>,
val payTapTransactionID: String, val GrandTotal: String, val cartTotalAmount: String, val discountedAmount: String, val deliveryCharge: String,
val deliveryStatus: String, val addressInfo: String, val orderStatusChangedTime: String, val vBrandName: String,
val vBrandImage: String, val orderTime: String, val brandDetails: DeliveryInfoModel, val outletPhoneNumber: String, val orderType: String,
val outletInfo: ArrayList<OutletModel>, val iTransactionID: String, val iOutletID: String, val ratingCount: String, val paymentTypeMessage: String,
val isCashOnDeliveryOrder: String, val address_info: Any?, val serviceCharge: String, val orderAcceptedTime: String, val orderReadyTime: String,
val orderDispatchTime: String, val orderDeliveryTime: String, val RecommendOfferList: ArrayList<OfferModel>, val isChkoutDelivery: String): Serializable
