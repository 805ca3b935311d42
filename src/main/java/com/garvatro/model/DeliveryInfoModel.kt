/*
 * Holds one immutable snapshot of an outlet's delivery and checkout details: charges, discount,
 * totals, opening hours and status, payment flags and display text. As a data class it gets
 * value-based equals, hashCode, copy and componentN from the constructor fields. Java
 * serialization of an instance also writes outletAddress, so it fails with
 * NotSerializableException unless that OutletModel object is serializable.
 */
package com.garvatro.model

import java.io.Serializable

/**
 * Every field except isFevouriteOffer, an Int, is a String, and nothing here parses or checks
 * them, so callers must convert amounts, times and flags themselves.
 */
data class DeliveryInfoModel(val iBrandID:String,
                             val iDeliveryCharge:String,
                             val DiscountPercentage:String,
                             val AmountMinimum:String,
                             val totalAmount:String,
                             val deliveryCharge:String,
                             val discountedAmount:String,
                             val GrandTotal:String,
                             val checkoutTransactionID:String,
                             val storeOpeningTime:String,
                             val storeClosingTime:String,
                             val openDays:String,
                             val StoreStatus:String,
                             val brandName:String,
                             val outletAddress: OutletModel,
                             val StatusText:String,
                             val vBrandImage:String,
                             val menuType:String,
                             val isCashOnDelivery:String,
                             val isAcceptingOrder:String,
                             val allowPay:String,
                             val serviceCharge:String,
                             val cuisineTypes:String,
                             val vDealImage:String,
                             val isFevouriteOffer:Int,
                             val tDescription:String,
                             val iTempCheckoutID:String):
    Serializable
