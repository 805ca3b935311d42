/*
 * Places a call to the current outlet when a call button is tapped. With more than one outlet
 * loaded, it finds the entry whose iOutletID equals activity.outletId and either calls its number
 * directly or, for a comma-separated list, opens a CallNumberDialog and calls whichever number is
 * picked. With one or no extra outlets, it calls outletModel's number, falling back to the first
 * list entry.
 */
package com.garvatro.activity

import android.view.View
import com.garvatro.common.extension.callPhoneNumber
import com.garvatro.dialog.CallNumberDialog
import com.garvatro.model.OutletModel

class CallClickListener(private val activity: DetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.outletList.size > 1) {
            val outletNumberList = ArrayList<String>()
            var isMultipleNumber = false
            for (outlet: OutletModel in activity.outletList) {
                // Only the outlet matching the shown outletId counts; if none matches, nothing is
                // dialled and no dialog opens.
                if (outlet.iOutletID == activity.outletId) {
                    // A comma-separated number list is offered in a picker dialog
                    isMultipleNumber = outlet.tPhoneNo.contains(",")
                    if (isMultipleNumber)
                        // For "111,222" the picker gets "111" and "222"; split keeps any spaces
                        // around each entry.
                        for (num: String in outlet.tPhoneNo.split(","))
                            outletNumberList.add(num)
                    else {
                        activity.callPhoneNumber(outlet.tPhoneNo)
                        // The break stops the search once a single number has been dialled.
                        break
                    }
                }
            }
            if (isMultipleNumber) {
                val dialog = CallNumberDialog(activity, outletNumberList)
                dialog.callClickListener = {
                    activity.callPhoneNumber(it)
                }
                dialog.show()
            }
        } else {
            if (activity.outletModel != null)
                activity.callPhoneNumber(activity.outletModel?.tPhoneNo!!)
            else
                activity.callPhoneNumber(activity.outletList[0].tPhoneNo)
        }
    }
}
