package com.garvatro.widget

/**
 * Told the time the user picked in TimePickerDialog.
 */
interface TimeSelectedListener {
    fun onTimeSelected(timeEvent: SelectedTimeEvent?)
}
