/*
 * Holds one menu item's data as strings plus cart state, and turns it into display text. The price
 * methods walk MenuCategory and each group's menuItem entries, adding subItemPrice to itemPrice.
 * The text methods walk the same nesting to build one line per category. calculateFinalAmount
 * scales by qty while calculateOrderPrice scales by count, so callers must set the counter that
 * matches the method they use.
 */
package com.garvatro.model

import android.widget.ImageView
import android.widget.TextView
import com.garvatro.R
import java.io.Serializable

class MenuItemModel: Serializable{
    var title = ""
    var isExpand = false
    var isHighLight = false
    var isNewCustomize = false
    var qty = 0
    var count=0;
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
    var MenuCategory= arrayListOf<SubMenuModel>()
    var isFree=""
    var isBestSeller=""


    var newCustomizationList = arrayListOf<MenuItemPojoModel>()


    /**
     * Shows the unit price, which ignores qty: itemPrice plus the subItemPrice of entries whose
     * defaultSelect is "Yes" in any case. itemPrice and each summed subItemPrice must parse as
     * floats, or toFloat throws NumberFormatException.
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
     * Takes the same sum as calculatePrice and multiplies it by qty. For example, itemPrice "10"
     * with selected add-ons "2.5" and "1.5" and qty 3 gives (10 + 4) * 3, returned as "AED 42.00".
     * A qty of 0 yields "AED 0.00".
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
     * Builds one line per category that has at least one selected entry. Categories with no
     * selected entries are left out, and an empty MenuCategory returns "".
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

                // Only a category that contributed a name emits a line, and the reset keeps its
                // names out of the next category.
                if(itemNames.isNotEmpty()){
                    subMenu = "$subMenu\n${menuList.menuCategoryName}: ${itemNames.substring(1)}"
                    itemNames = ""
                }
            }
            // trim removes the newline that starts the first line.
            return subMenu.trim()
        }

        return ""

    }


    /**
     * Adds every subItemPrice whether or not it is selected, and multiplies by count rather than
     * qty.
     */
    fun calculateOrderPrice(): String {
        var addOnPrice = 0.0f
        if (MenuCategory.size > 0) {
            for (menuList in MenuCategory) {
                for (menu in menuList.menuItem) {
                    addOnPrice = addOnPrice + menu.subItemPrice.toFloat()
                }
            }
        }
        var total = itemPrice.toFloat() + addOnPrice
        total = total * count
        val amount = String.format("%.2f", total)
        return "AED $amount"
    }

    /**
     * Lists every category with all of its entry names, selected or not. A category without
     * entries still produces its label line.
     */
    fun showSubMenuItem(): String {
        if (MenuCategory.size > 0) {
            var subMenu = ""
            var itemNames = ""
            for (menuList in MenuCategory) {
                itemNames = ""
                for (menu in menuList.menuItem) {
                    itemNames = "$itemNames, ${menu.menuItemName}"
                }
                subMenu =
                    "$subMenu\n${menuList.menuCategoryName}: ${itemNames.drop(1)}"

            }
            return subMenu.trim()
        }
        return ""

    }

    /**
     * Any isVeg other than "Yes" in any case, including "", shows the non-veg icon.
     */
    fun showVegItem(imageViewVeg: ImageView){
        if (isVeg.equals("Yes", true)) {
            imageViewVeg.setImageResource(R.drawable.ic_veg)
        } else {
            imageViewVeg.setImageResource(R.drawable.ic_non_veg)
        }
    }

    fun highLightItem(){
    }
}
