/*
 * Holds one popup record in which every field is a String, including IDs and flags such as
 * isSelfPickUp and isOnlineOrder.
 */
package com.garvatro.model

/**
 * Callers must parse numeric or flag values themselves; as a data class, two popups with equal
 * fields compare equal.
 */
data class PopUpModel( val iPopupID: String,
                       val iPopupTitle: String,
                       val tDescription: String,
                       val iCountryID: String,
                       val iPopupImage: String,
                       val vImpressionsAllowed: String,
                       val iBrandID: String,
                       val vBrandName: String,
                       val isSelfPickUp: String,
                       val menuFlow: String,
                       val isOnlineOrder: String,
                       val iSubCategoryID: String,
                       val iOutletID: String,
                       val iDealID: String
)
