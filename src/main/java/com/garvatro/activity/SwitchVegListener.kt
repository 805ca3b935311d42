package com.garvatro.activity

import com.garvatro.R
import com.garvatro.listeners.AlertDialogListener
import com.google.android.material.switchmaterial.SwitchMaterial

class SwitchVegListener(var activity: DetailActivity) : AlertDialogListener {
    /**
     * Whichever button is pressed, the veg switch is turned back on and the menu list is redrawn.
     */
    override fun alertDialog(isPositiveClick: Boolean) {
        activity.findViewById<SwitchMaterial>(R.id.switchVeg).isChecked = true
        activity.menuAdapter?.updateList(activity.menuList)
    }
}
