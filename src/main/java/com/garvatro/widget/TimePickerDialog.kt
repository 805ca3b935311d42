/*
 * A dialog fragment built only through its Builder, which sets the listener, date range and minute
 * step on a fresh instance before create returns it. onCreateDialog parses the range and lists
 * every day in it. It then fills three NumberPickers for day, hour and minute, starting them at
 * the next minute step after now. OK combines the picked values into a Calendar and passes it to
 * the listener as a SelectedTimeEvent.
 */
package com.garvatro.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garvatro.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Picks a day between the start and end dates ("yyyy/MM/dd", both included) and a time of day in
 * steps of the given minutes. OK tells the listener the picked time; Cancel tells nothing.
 */
class TimePickerDialog : DialogFragment() {

    private var listener: TimeSelectedListener? = null
    private var startDate = ""
    private var endDate = ""
    private var minuteStep = 1

    class Builder(listener: TimeSelectedListener) {
        private val dialog = TimePickerDialog().also { it.listener = listener }

        fun setStartDate(date: String): Builder = apply { dialog.startDate = date }
        fun setEndDate(date: String): Builder = apply { dialog.endDate = date }
        fun incrementMinutesBy(minutes: Int): Builder = apply { dialog.minuteStep = minutes }

        fun create(): TimePickerDialog = dialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dateFormat = SimpleDateFormat("yyyy/MM/dd")
        val days = ArrayList<Calendar>()
        // Both dates must parse with "yyyy/MM/dd", or parse fails here. Each parsed day starts at
        // midnight, and the loop adds one per calendar day through the end date inclusive.
        // Example: 2024/03/14 to 2024/03/16 gives three days.
        val day = Calendar.getInstance().apply { time = dateFormat.parse(startDate)!! }
        val last = Calendar.getInstance().apply { time = dateFormat.parse(endDate)!! }
        while (!day.after(last)) {
            days.add(day.clone() as Calendar)
            day.add(Calendar.DAY_OF_YEAR, 1)
        }
        // The minute choices run from 0 in steps of minuteStep: a step of 15 gives 0, 15, 30 and
        // 45. A step of zero or less throws here.
        val minutes = (0 until 60 step minuteStep).toList()
        // The first choice offered is the next step after now.
        val now = Calendar.getInstance().apply { add(Calendar.MINUTE, minuteStep - get(Calendar.MINUTE) % minuteStep) }

        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_time_picker, null)
        val dayPicker = view.findViewById<NumberPicker>(R.id.pickerDay).apply {
            minValue = 0
            maxValue = days.size - 1
            displayedValues = days.map { SimpleDateFormat("EEE dd MMM").format(it.time) }.toTypedArray()
            // Days are matched by day of year only. Now was rounded up to the next step: with step
            // 15, 16:07 becomes 16:15, and 16:45 becomes 17:00, because a time already on a step
            // still moves ahead one step. If that day is outside the range, the index -1 becomes
            // the first day.
            value = days.indexOfFirst { it.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) }.coerceAtLeast(0)
        }
        val hourPicker = view.findViewById<NumberPicker>(R.id.pickerHour).apply {
            minValue = 0
            maxValue = 23
            displayedValues = (0..23).map { String.format("%02d", it) }.toTypedArray()
            // The hour comes from the rounded time, so it can already be the next hour, as in the
            // 16:45 example.
            value = now.get(Calendar.HOUR_OF_DAY)
        }
        val minutePicker = view.findViewById<NumberPicker>(R.id.pickerMinute).apply {
            minValue = 0
            maxValue = minutes.size - 1
            displayedValues = minutes.map { String.format("%02d", it) }.toTypedArray()
            // A rounded minute that is not among the choices falls back to the first one, minute
            // 0.
            value = minutes.indexOf(now.get(Calendar.MINUTE)).coerceAtLeast(0)
        }

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.pick_delivery_time)
            .setView(view)
            .setPositiveButton(R.string.action_ok) { _, _ ->
                val picked = days[dayPicker.value].clone() as Calendar
                // The picked day keeps its parsed midnight time, so seconds and milliseconds stay
                // zero once the hour and minute are set.
                picked.set(Calendar.HOUR_OF_DAY, hourPicker.value)
                picked.set(Calendar.MINUTE, minutes[minutePicker.value])
                listener?.onTimeSelected(SelectedTimeEvent(picked.time))
            }
            .setNegativeButton(R.string.action_cancel, null)
            .create()
    }
}
