/*
 * Pairs two search result lists: matching subcategories and matching brand offers.
 */
package com.garvatro.model

data class SearchModel(
    val SubCategorySearch: ArrayList<CategoriesModel>,
    val BrandSearch: ArrayList<OfferModel>
)
