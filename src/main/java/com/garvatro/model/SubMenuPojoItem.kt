/*
 * Describes one selectable submenu item, with price text built by amountPrice.
 */
package com.garvatro.model

import java.io.Serializable

class SubMenuPojoItem : Serializable {
    var flag: Int = 0
    var subMenuItemID: String = ""
    var itemID: String = ""
    var subMenuCategoryID: String = ""
    var menuItemName: String = ""
    var tDescription: String = ""
    var defaultSelect: String = ""
    var subItemPrice: String = ""
    var eStatus: String = ""


    /**
     * Only the exact text "0" gives empty text; "12.5" becomes "AED 12.50", and non-numeric text
     * throws from toFloat.
     */
    fun amountPrice(): String {
        return if (subItemPrice.equals("0", true)) {
            ""
        } else {
            val amount = String.format("%.2f", subItemPrice.toFloat())
            "AED $amount"
        }
    }

}
