package com.garvatro.activity

import com.garvatro.model.MenuItemModel

/**
 * The minus button of a plain checkout line. The last unit removes the line, and with no line
 * left checkout closes the way the back button does. Otherwise the free flags are updated (where
 * updateBuyOneGetOne throws for the mix of lines they stay as they were) and a new payment total
 * is requested for the whole list.
 */
class RemoveItemClickListener(private val activity: CheckoutActivity) : (MenuItemModel, Int) -> Unit {

    override fun invoke(model: MenuItemModel, position: Int) {
        activity.run {
            model.qty -= 1
            if (model.qty > 0) {
                menuItemList[position] = model
            } else {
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
