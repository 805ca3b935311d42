/*
 * Turns AddressViewModel states into changes on the DetailActivity it holds. It shares that
 * activity's address list, selected address, bottom sheet and local database. A successful load
 * replaces the list, marks the address whose ID the activity holds, caches the list and refreshes
 * the selection adapter. A failed load prompts the user to add a first address. Removing an
 * address hides progress and shows a toast, and on success it requests the list again, so the list
 * comes back through the success branch.
 */
package com.garvatro.activity

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.garvatro.R
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.toast
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.loader.CurvesLoader
import com.garvatro.viewmodel.AddressViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

class AddressStateObserver<T>(var activity: DetailActivity) : Observer<T> {

    override fun onChanged(state: T) {
        when (state) {
            is AddressViewModel.State.SuccessData -> {
                // The list is cleared and refilled in place, so anything holding this same list
                // object sees the new addresses.
                activity.addressList.clear()
                activity.addressList.addAll(state.model)
                if (activity.addressId.isNotEmpty()) {
                    val model =
                        activity.addressList.firstOrNull { it.uAddressID.equals(activity.addressId, true) }
                    if (model != null) {
                        model.isSelected = true
                        model.isAddressSelection = true
                        activity.addressModel = model
                        activity.setAddressData()
                    }
                } else {
                    // With no address chosen yet, the overlay and the expanded sheet ask the user
                    // to pick one.
                    activity.findViewById<View>(R.id.viewOverlay).visibility = View.VISIBLE
                    activity.bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                }

                // Deleting before inserting leaves the cache holding exactly the new list,
                // including the selection flags set above.
                activity.addressDB?.addressDao()?.deleteAll()
                activity.addressDB?.addressDao()?.insertAddress(activity.addressList)

                activity.addressSelectionAdapter.updateList(activity.addressList)
            }
            is AddressViewModel.State.ErrorData -> {
                activity.findViewById<CurvesLoader>(R.id.loaderDetail).visibility = View.GONE
                // The negative label is empty, so "Okay" is the only real choice. A positive press
                // closes the sheet and opens the map screen for a new address, with request code
                // 1002.
                alertDialog(activity,
                    "Alert!",
                    "Seems like you have not added any address yet. add your address first.",
                    "Okay", "", object : AlertDialogListener {
                        override fun alertDialog(isPositiveClick: Boolean) {
                            if (isPositiveClick) {
                                activity.findViewById<View>(R.id.viewOverlay).visibility =
                                    View.GONE
                                activity.bottomSheetBehavior!!.state =
                                    BottomSheetBehavior.STATE_COLLAPSED
                                activity.startActivityForResult(
                                    Intent(
                                        activity,
                                        AddNewAddressMapActivity::class.java
                                    )
                                        .putExtra("isEdit", false)
                                        .putExtra(
                                            "isFromList",
                                            false
                                        ),
                                    1002
                                )
                            }
                        }
                    })
            }
            is AddressViewModel.State.RemoveAddressSuccessData -> {
                activity.hideProgress()
                activity.toast(state.model, Toast.LENGTH_SHORT)
                // Firing ViewCreated reloads the addresses, and the new list arrives as
                // SuccessData above.
                activity.addressViewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
            }
            is AddressViewModel.State.RemoveAddressErrorData -> {
                activity.hideProgress()
                activity.toast(state.errorMessage, Toast.LENGTH_SHORT)
            }
        }
    }
}
