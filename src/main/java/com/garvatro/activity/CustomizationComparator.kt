package com.garvatro.activity

import com.garvatro.model.MenuItemPojoModel

/**
 * Orders a line's customizations by ascending item price, as MenuItemComparator orders the lines.
 */
object CustomizationComparator : Comparator<MenuItemPojoModel> {

    override fun compare(lhs: MenuItemPojoModel, rhs: MenuItemPojoModel): Int {
        return compareValues(lhs.itemPrice.toFloat(), rhs.itemPrice.toFloat())
    }
}
