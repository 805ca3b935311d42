package com.garvatro.activity

import com.garvatro.model.MenuItemModel
import com.garvatro.model.MenuItemPojoModel

/**
 * The minus button of one customization of a checkout line. The last unit removes the
 * customization; a line with no customization left is removed (its qty set to 0 so the menu gets
 * it back empty), and with no line left checkout closes the way the back button does. Otherwise
 * the free flags are updated (where updateBuyOneGetOne throws for the mix of lines they stay as
 * they were) and a new payment total is requested for the whole list.
 */
class RemoveCustomizeClickListener(private val activity: CheckoutActivity) :
        (MenuItemPojoModel, Int, MenuItemModel, Int) -> Unit {

    override fun invoke(subMenuPojoItem: MenuItemPojoModel, pos: Int, model: MenuItemModel, position: Int) {
        activity.run {
            subMenuPojoItem.qty -= 1
            if (subMenuPojoItem.qty > 0) {
                menuItemList[position].newCustomizationList[pos] = subMenuPojoItem
            } else {
                menuItemList[position].newCustomizationList.removeAt(pos)
            }
            if (model.newCustomizationList.size == 0) {
                model.qty = 0
                menuItemList.removeAt(position)
                if (menuItemList.isEmpty()) {
                    onBackPressed()
                    return
                }
            }
            refreshAfterRemoval()
        }
    }
}
