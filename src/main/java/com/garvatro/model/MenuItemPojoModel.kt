/*
 * Models an item of the kind held in MenuItemModel.newCustomizationList, grouping its add-ons in
 * SubMenuPojoModel lists. Its pricing adds the subItemPrice of entries whose defaultSelect equals
 * "Yes" (ignoring case) to itemPrice. calculatePrice writes the unit price into a view, while
 * calculateFinalAmount returns it multiplied by qty. The same selection rule picks the names for
 * showSelectedItems.
 */
package com.garvatro.model

import android.widget.ImageView
import android.widget.TextView
import com.garvatro.R
import java.io.Serializable

class MenuItemPojoModel: Serializable{
    var title = ""
    var isExpand = false
    var isNewCustomize = false
    var qty = 0
    var isAmountCalculated = false
    var finalAmount = 0.0f
    var itemID=""
    var itemName=""
    var itemPrice=""
    var itemImage=""
    var isB1G1Applicable=""
    var tDescription=""
    var itemStatus=""
    var iBrandID=""
    var isVeg=""
    var eStatus=""
    var MenuCategory= arrayListOf<SubMenuPojoModel>()
    var isFree=""
    var isBestSeller=""


    /**
     * Shows the unit price without qty. itemPrice and each selected subItemPrice must parse as
     * floats, or toFloat throws.
     */
    fun calculatePrice(textView: TextView) {
        var addOnPrice = 0.0f
        if (MenuCategory.size > 0) {
            for (menuList in MenuCategory) {
                for (menu in menuList.menuItem) {
                    if (menu.defaultSelect.equals("Yes", true)) {
                        addOnPrice = addOnPrice + menu.subItemPrice.toFloat()
                    }
                }
            }
        }
        var totalItemPrice = itemPrice.toFloat() + addOnPrice
        val amount = String.format("%.2f", totalItemPrice)
        textView.text = "AED $amount"
    }

    /**
     * Unit price times qty. For example, itemPrice "8" with one selected add-on "2" and qty 2
     * gives "AED 20.00".
     */
    fun calculateFinalAmount(): String {
        var addOnPrice = 0.0f
        if (MenuCategory.size > 0) {
            for (menuList in MenuCategory) {
                for (menu in menuList.menuItem) {

                    if (menu.defaultSelect.equals("Yes", true)) {
                        addOnPrice = addOnPrice + menu.subItemPrice.toFloat()
                    }
                }
            }
        }



        var totalItemPrice = itemPrice.toFloat() + addOnPrice
        totalItemPrice = totalItemPrice * qty
        val amount = String.format("%.2f", totalItemPrice)
        return "AED $amount"
    }

    /**
     * Emits a line only for categories with a selected entry, so an empty or unselected
     * MenuCategory returns "".
     */
    fun showSelectedItems(): String {
        if (MenuCategory.size > 0) {
            var subMenu = ""

            var itemNames = ""
            for (menuList in MenuCategory) {
                for (menu in menuList.menuItem) {
                    if (menu.defaultSelect.equals("Yes", true)) {
                        itemNames = "$itemNames, ${menu.menuItemName}"
                    }
                }

                if(itemNames.isNotEmpty()){
                    subMenu = "$subMenu\n${menuList.menuCategoryName}: ${itemNames.substring(1)}"
                    itemNames = ""
                }
            }
            return subMenu.trim()
        }

        return ""

    }


    /**
     * An isVeg of "" or any value other than "Yes" shows the non-veg icon.
     */
    fun showVegItem(imageViewVeg: ImageView){
        if (isVeg.equals("Yes", true)) {
            imageViewVeg.setImageResource(R.drawable.ic_veg)
        } else {
            imageViewVeg.setImageResource(R.drawable.ic_non_veg)
        }
    }

}
