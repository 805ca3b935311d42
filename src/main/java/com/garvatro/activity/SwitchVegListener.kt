package com.garvatro.activity

import com.garvatro.R
import com.garvatro.listeners.AlertDialogListener
import com.google.android.material.switchmaterial.SwitchMaterial

class SwitchVegListener(var activity: DetailActivity) : AlertDialogListener {
    /**
     * Whichever button is pressed, the veg switch is turned back off and the full menu list is
     * redrawn.
     */
    override fun alertDialog(isPositiveClick: Boolean) {
        activity.findViewById<SwitchMaterial>(R.id.switchVeg).isChecked = false
        activity.menuAdapter?.updateList(activity.menuList)
    }
}
