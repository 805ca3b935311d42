package com.garvatro.activity

import com.garvatro.model.MenuItemModel

/**
 * Orders checkout lines by ascending item price, so the cheaper buy-one-get-one lines come first
 * and are the ones marked free.
 */
object MenuItemComparator : Comparator<MenuItemModel> {

    override fun compare(lhs: MenuItemModel, rhs: MenuItemModel): Int {
        return compareValues(lhs.itemPrice.toFloat(), rhs.itemPrice.toFloat())
    }
}
