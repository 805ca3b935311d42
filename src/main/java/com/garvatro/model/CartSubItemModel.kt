/*
 * One chosen submenu item, with its price held as a string.
 */
package com.garvatro.model

data class CartSubItemModel(
    val subMenuItemID : String,
    val subItemPrice : String
)
