/*
 * Holds one serializable sub-menu option; amountPrice turns its price string into display text.
 */
package com.garvatro.model

import java.io.Serializable

class SubMenuItem : Serializable {
    var flag = 0
    var subMenuItemID = ""
    var itemID = ""
    var subMenuCategoryID = ""
    var menuItemName = ""
    var tDescription = ""
    var defaultSelect = ""
    var subItemPrice = ""
    var eStatus = ""


    fun amountPrice(): String {

        // Only the exact text "0" gives an empty result. Otherwise "12.5" gives "AED 12.50".
        return if (subItemPrice.equals("0", true))
            ""
        else
            "AED ${String.format("%.2f", subItemPrice.toFloat())}"

    }
}
