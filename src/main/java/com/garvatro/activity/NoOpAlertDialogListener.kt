/*
 * Alert dialog listener that ignores both positive and negative presses.
 */
package com.garvatro.activity

import com.garvatro.listeners.AlertDialogListener

class NoOpAlertDialogListener : AlertDialogListener {
    override fun alertDialog(isPositiveClick: Boolean) {
    }
}
