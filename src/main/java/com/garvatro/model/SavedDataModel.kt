/*
 * Bundles brand, outlet, deal and menu details into one Serializable value. Only MenuList is a
 * var, so its list can be replaced after construction; offerModel may be null.
 */
package com.garvatro.model

import java.io.Serializable

data class SavedDataModel(
    val iBrandID: String,
    val isListing : Boolean,
    val addressID : String,
    val offerModel : OfferModel?,
    val isOnlineOrder : String,
    val isPickUp : String,
    val isDelivery : String,
    val isFromDelivery : Boolean,
    val rating : String,
    val outletId: String,
    val dealTitle : String,
    var MenuList : ArrayList<MenuItemTitleModel>,
    val brandLogo: String,
    val dealImage : String,
    val distance : String,
    ) : Serializable
