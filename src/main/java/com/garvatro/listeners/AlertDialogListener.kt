/*
 * Callback that reports whether an alert dialog's positive button was clicked.
 */
package com.garvatro.listeners

interface AlertDialogListener {

    fun alertDialog(isPositiveClick: Boolean)
}
