/*
 * Mirrors CartSubItemModel's two string fields for the payment-side cart line.
 */
package com.garvatro.model

data class CartSubItemModelPayment(
    val subMenuItemID : String,
    val subItemPrice : String
)
