package com.garvatro.widget

import java.text.SimpleDateFormat
import java.util.Date

/**
 * The day and time picked in TimePickerDialog. Its text, for example "2024 Friday March 15 16:30",
 * reads back with SimpleDateFormat("yyyy EEEE MMMM dd HH:mm") in the default locale.
 */
class SelectedTimeEvent(val date: Date) {
    override fun toString(): String = SimpleDateFormat("yyyy EEEE MMMM dd HH:mm").format(date)
}
