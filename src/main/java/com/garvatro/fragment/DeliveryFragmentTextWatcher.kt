/*
 * Restarts the delivery offer search on the owning DeliveryFragment as the text in a search field
 * changes. After an edit it resets the fragment's keyword and both offer lists, hides the scroll
 * content and the empty-state layout, shows the loader, and sends a GetDeliveryList event to the
 * fragment's view model. Typing more than three characters searches by that text. Clearing the
 * field while the fragment's menu is visible reloads the list for the saved address. Discount mode
 * passes 0 and 50 where other requests pass 0 and 20.
 */
package com.garvatro.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.garvatro.R
import com.garvatro.loader.CurvesLoader
import com.garvatro.viewmodel.OfferListViewModel

/**
 * The EditText is only checked for null: when it is null, no edit has any effect. The fragment
 * must have a view, because requireView throws otherwise.
 */
class DeliveryFragmentTextWatcher(
    private val text: EditText?,
    private val fragment: DeliveryFragment
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Only this callback acts; the two above are empty because the watcher needs the finished
     * text.
     */
    override fun afterTextChanged(s: Editable?) {
        if (text != null)
            // Lengths 1 to 3 do nothing: "pizz" (4) searches, "piz" (3) waits. A null Editable
            // throws here because of the !!.
            if (s?.length!! > 3) {
                fragment.searchKeyword = s.toString()
                // Both lists are emptied before the request is sent, so they hold nothing from the
                // previous keyword.
                fragment.offerList.clear()
                fragment.fetchedOfferList.clear()
                fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                    View.GONE
                fragment.requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                    View.GONE
                fragment.requireView().findViewById<CurvesLoader>(R.id.loader).visibility =
                    View.VISIBLE
                // addressModel and its uLat and uLong must be non-null, or the !! throws. Keyword
                // searches pass an empty string where the clear branch passes uAddressID.
                if (fragment.isDiscount) {
                    fragment.viewModel.onEventReceived(
                        OfferListViewModel.Event.GetDeliveryList(
                            fragment.addressModel?.uLat!!,
                            fragment.addressModel?.uLong!!,
                            0,
                            50,
                            "",
                            fragment.subCategoryId,
                            fragment.sortBy, fragment.searchKeyword
                        )
                    )
                } else {
                    fragment.viewModel.onEventReceived(
                        OfferListViewModel.Event.GetDeliveryList(
                            fragment.addressModel?.uLat!!,
                            fragment.addressModel?.uLong!!,
                            0,
                            20,
                            "",
                            fragment.subCategoryId,
                            fragment.sortBy, fragment.searchKeyword
                        )
                    )

                }

            } else if ((fragment.isMenuVisibility) && s.isEmpty()) {
                // Only reached for empty text, and only while isMenuVisibility is true. An empty
                // field at other times leaves the list and the loader as they are.
                fragment.searchKeyword = ""
                fragment.offerList.clear()
                fragment.fetchedOfferList.clear()

                fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility =
                    View.GONE
                fragment.requireView().findViewById<View>(R.id.layoutNoOffers).visibility =
                    View.GONE
                fragment.requireView().findViewById<CurvesLoader>(R.id.loader).visibility =
                    View.VISIBLE

                // Same split as the keyword branch, but the keyword is now empty and uAddressID is
                // sent; it must also be non-null.
                if (fragment.isDiscount) {
                    fragment.viewModel.onEventReceived(
                        OfferListViewModel.Event.GetDeliveryList(
                            fragment.addressModel?.uLat!!,
                            fragment.addressModel?.uLong!!,
                            0,
                            50,
                            fragment.addressModel?.uAddressID!!,
                            fragment.subCategoryId,
                            fragment.sortBy, fragment.searchKeyword
                        )
                    )
                } else {
                    fragment.viewModel.onEventReceived(
                        OfferListViewModel.Event.GetDeliveryList(
                            fragment.addressModel?.uLat!!,
                            fragment.addressModel?.uLong!!,
                            0,
                            20,
                            fragment.addressModel?.uAddressID!!,
                            fragment.subCategoryId,
                            fragment.sortBy, fragment.searchKeyword
                        )
                    )
                }

            }
    }
}
