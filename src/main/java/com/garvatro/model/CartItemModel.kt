/*
 * Cart line pairing an item ID and mutable count with optional submenu groups.
 */
package com.garvatro.model

data class CartItemModel(
    var itemID : String,
    var count : Int,
    val MenuItem : ArrayList<CartSubCategoryModel>?,
    val isFree : String
)
