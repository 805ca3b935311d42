/*
 * Groups a cart line's chosen submenu items under one submenu category ID.
 */
package com.garvatro.model

data class CartSubCategoryModel(
    val subMenuCategoryID : String,
    val submenu : ArrayList<CartSubItemModel>
)
