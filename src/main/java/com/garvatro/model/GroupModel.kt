/*
 * Mutable grouping of OfferModel items under a title and an integer groupType.
 */
package com.garvatro.model

import java.util.ArrayList

data class GroupModel(
        var groupType: Int,
        var groupTitle:String,
        var groupItemListing: ArrayList<OfferModel>
)
