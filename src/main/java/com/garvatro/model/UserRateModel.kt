/*
 * Holds one rating record linking a deal, transaction, outlet and brand, all as strings, and is
 * Java-serializable.
 */
package com.garvatro.model

import java.io.Serializable

data class UserRateModel(
        val iDealID: String,
        val offerRatingCount: String,
        val iTransactionID: String,
        val iOutletID: String,
        val iBrandID: String,
        val vOutletTitle: String,
        val vBrandImage: String,
        val ratingCount: String
) : Serializable
