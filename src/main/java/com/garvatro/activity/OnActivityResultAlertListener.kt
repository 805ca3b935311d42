package com.garvatro.activity

import com.garvatro.listeners.AlertDialogListener

/**
 * Which button was pressed is ignored.
 */
class OnActivityResultAlertListener : AlertDialogListener {

    override fun alertDialog(isPositiveClick: Boolean) {}
}
