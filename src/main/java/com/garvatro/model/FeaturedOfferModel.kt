/*
 * Carries one featured offer group: its titles, category ids, string-typed flags and the
 * OfferModel deals it lists.
 */
package com.garvatro.model

import java.util.ArrayList

/**
 * val fixes only the dealList reference; the ArrayList itself stays mutable.
 */
data class FeaturedOfferModel(
        val group_id: String,
        val group_title: String,
        val category_title: String,
        val isCategory: String,
        val isSpecial: String,
        val isExclusive: String,
        val bannerType: String,
        val isTab: String,
        val sequence: String,
        val iCategoryID: String,
        val iSubCategoryID: String,
        val group_description: String,
        val group_image: String,
        val isPrive: String,
        val dealList: ArrayList<OfferModel>
)
