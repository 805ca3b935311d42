/*
 * Pairs a category label with the MenuItemModel entries listed under it.
 */
package com.garvatro.model

import java.io.Serializable

data class MenuItemTitleModel(val MenuCategory: String, val MenuList :ArrayList<MenuItemModel>):Serializable
