/*
 * Filters DetailActivity's menu to vegetarian items when the veg switch is turned on by the user
 * and restores the full menu when it is turned off. Filtering builds new category objects, so
 * activity.menuList itself stays complete.
 */
package com.garvatro.activity

import android.widget.CompoundButton
import com.garvatro.common.extension.alertDialog
import com.garvatro.model.MenuItemModel
import com.garvatro.model.MenuItemTitleModel

class VegToggleListener(private val activity: DetailActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // isPressed limits the filter to touch changes, so calling setChecked from code does not
        // refilter.
        if (buttonView!!.isPressed) {
            if (isChecked) {
                val menuItemList: ArrayList<MenuItemTitleModel> = ArrayList()
                for (data: MenuItemTitleModel in activity.menuList) {
                    val itemList: ArrayList<MenuItemModel> = ArrayList()
                    for (item: MenuItemModel in data.MenuList)
                        // isVeg is compared to "Yes" ignoring case.
                        if (item.isVeg.equals("Yes", true))
                            itemList.add(item)
                    // Categories with no veg items are dropped; a category holding three items,
                    // one of them veg, is kept with just that one.
                    if (itemList.size > 0)
                        menuItemList.add(MenuItemTitleModel(data.MenuCategory, itemList))
                }
                // If no category survives, the adapter keeps its current list and an alert is
                // shown.
                if (menuItemList.size > 0)
                    activity.menuAdapter?.updateList(menuItemList)
                else alertDialog(activity, "Whoops!", "No veg cuisine found here", "Okay", "", SwitchVegListener(activity))
            } else
                activity.menuAdapter?.updateList(activity.menuList)
        }
    }
}
