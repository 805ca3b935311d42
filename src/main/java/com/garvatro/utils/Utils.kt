/*
 * Small helpers: great-circle distance by the haversine formula, random alphanumeric strings, and
 * a check for whether a date falls on tomorrow's calendar day.
 */
package com.garvatro.utils

import java.util.Calendar
import java.util.Date
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Great-circle distance in kilometres between two points given in degrees.
 */
fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
    // 6371 is the Earth's mean radius in km. Example: two points one degree of latitude apart on
    // the same meridian give about 111.2 km.
    return 6371.0 * 2 * atan2(sqrt(a), sqrt(1 - a))
}

fun getRandomString(length: Int): String {
    val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    // Each character is drawn on its own from 62 letters and digits; a length of 0 or less gives
    // an empty string.
    return (1..length).map { chars.random() }.joinToString("")
}

fun isTomorrow(date: Date): Boolean {
    // Comparing both the year and the day of the year makes 31 December to 1 January come out
    // right; the time of day is ignored.
    val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
    val day = Calendar.getInstance().apply { time = date }
    return day.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)
}
