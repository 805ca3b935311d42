/*
 * Like CartItemModel, but MenuItem lists payment sub-items directly, with no category grouping.
 */
package com.garvatro.model

data class CartItemModelPayment(
    var itemID : String,
    var count : Int,
    val MenuItem : ArrayList<CartSubItemModelPayment>?,
    val isFree : String
)
