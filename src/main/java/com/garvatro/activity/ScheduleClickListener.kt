/*
 * Handles the schedule/navigate button on DetailActivity. When fmDelivery is selected, it opens a
 * ScheduleDialog. Choosing a later time opens a five-minute-step time picker whose result is
 * written back into the activity's scheduleDate, scheduleTime and isFutureDate fields and shown in
 * tvScheduleDelivery. Otherwise it asks Google Maps to navigate to the outlet's latitude and
 * longitude.
 */
package com.garvatro.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garvatro.R
import com.garvatro.dialog.ScheduleDialog
import com.garvatro.utils.isTomorrow
import com.garvatro.widget.SelectedTimeEvent
import com.garvatro.widget.TimePickerDialog
import com.garvatro.widget.TimeSelectedListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ScheduleClickListener(private val activity: DetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val frameLayout: FrameLayout = activity.findViewById(R.id.fmDelivery)
        //Check is Schedule or Delivery
        if (frameLayout.isSelected) {
            val dialog = ScheduleDialog(activity)
            // Only the not-now choice opens the picker; choosing now changes nothing here.
            dialog.onClickListener = { isNow ->
                if (!isNow) {
                    val builder = TimePickerDialog.Builder(
                        object : TimeSelectedListener {
                            override fun onTimeSelected(timeEvent: SelectedTimeEvent?) {
                                // A null event, with no time chosen, leaves the earlier schedule
                                // untouched.
                                if (timeEvent != null) {
                                    val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    val timeFormat = SimpleDateFormat("HH:mm") //16:29
                                    val timeToDate = SimpleDateFormat("yyyy EEEE MMMM dd HH:mm")
                                        .parse(timeEvent.toString())
                                    // isTomorrow sets the label and flag, so a pick of 16:29 shows
                                    // "TODAY\nAT 16:29" or "TOMORROW\nAT 16:29".
                                    activity.isFutureDate = isTomorrow(timeToDate)
                                    // scheduleDate keeps the full "yyyy-MM-dd HH:mm" value, while
                                    // scheduleTime keeps only the hour and minute.
                                    activity.scheduleDate = inputFormat.format(timeToDate)
                                    activity.scheduleTime = timeFormat.format(timeToDate)

                                    if (activity.isFutureDate)
                                        activity.findViewById<TextView>(R.id.tvScheduleDelivery).text =
                                            "TOMORROW\nAT ${activity.scheduleTime}"
                                    else
                                        activity.findViewById<TextView>(R.id.tvScheduleDelivery).text =
                                            "TODAY\nAT ${activity.scheduleTime}"
                                }
                            }
                        })
                    // The picker spans today and tomorrow, the days the label names, in 5-minute
                    // steps.
                    builder.setStartDate(SimpleDateFormat("yyyy/MM/dd").format(Date()))
                        .setEndDate(SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time))
                        .incrementMinutesBy(5)
                        .create().show(activity.supportFragmentManager, "DIALOG_TIME_PICKER")
                }
            }
            // The picker is opened from the dialog callback, so it appears only after a choice is
            // made here.
            dialog.show()
        } else {
            // Create a Uri from an intent string. Use the result to create an Intent.
            val gmmIntentUri = Uri.parse("google.navigation:q=${activity.outletModel?.vOutletLatitude?.toDouble()},${activity.outletModel?.vOutletLongitude?.toDouble()}")

            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps")

            // Attempt to start an activity that can handle the Intent
            mapIntent.resolveActivity(activity.packageManager)?.let {
                // The intent is started only when a handler resolves; without Google Maps, nothing
                // happens.
                activity.startActivity(mapIntent)
            }
        }
    }
}
