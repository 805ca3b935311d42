/*
 * Reloads DeliveryFilterFragment's delivery offers when the search text changes. afterTextChanged
 * writes the keyword into the fragment, clears both offer lists, swaps the result and empty views
 * for the loader, and sends a GetDeliveryList event to the fragment's view model. The fragment's
 * fields are shared state here, so the watcher relies on them being set before the user types.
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

class DeliveryFilterSearchWatcher(private val text: EditText?, private val fragment: DeliveryFilterFragment) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Only two cases reload: more than three characters, or an emptied field. For example, "piz"
     * does nothing, "pizz" searches, and deleting all the text resets the keyword.
     */
    override fun afterTextChanged(s: Editable?) {

        // Nothing runs when the watcher was built without an EditText; otherwise s is assumed to
        // be non-null.
        if(text != null){
            if(s!!.length > 3){
                fragment.searchKeyword = s.toString()
                fragment.offerList.clear()
                fragment.fetchedOfferList.clear()
                // Old results and the no-offers view are hidden and the loader shown before the
                // request, so stale offers are not left on screen while loading.
                fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
                fragment.requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                fragment.requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
                // The event passes 0, then 50 when isDiscount is set or 20 otherwise, along with
                // the fragment's address, subcategory, sort order and keyword.
                if(fragment.isDiscount){
                    // fragment.addressModel and its latitude, longitude and address id must be
                    // set; any null makes the !! throw.
                    fragment.viewModel.onEventReceived(OfferListViewModel.Event.GetDeliveryList(
                        fragment.addressModel?.uLat!!,
                        fragment.addressModel?.uLong!!,
                        0, 50, fragment.addressModel?.uAddressID!!, fragment.subCategoryId
                        , fragment.sortBy, fragment.searchKeyword
                    ))
                }else{
                    fragment.viewModel.onEventReceived(OfferListViewModel.Event.GetDeliveryList(
                        fragment.addressModel?.uLat!!,
                        fragment.addressModel?.uLong!!,
                        0, 20, fragment.addressModel?.uAddressID!!, fragment.subCategoryId
                        , fragment.sortBy, fragment.searchKeyword
                    ))
                }
            }else if(s.isEmpty()){
                // Clearing the field sends the same request with an empty keyword instead of the
                // last search term.
                fragment.searchKeyword = ""
                fragment.offerList.clear()
                fragment.fetchedOfferList.clear()
                fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.GONE
                fragment.requireView().findViewById<View>(R.id.layoutNoOffers).visibility = View.GONE
                fragment.requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.VISIBLE
                if(fragment.isDiscount){
                    fragment.viewModel.onEventReceived(OfferListViewModel.Event.GetDeliveryList(
                        fragment.addressModel?.uLat!!,
                        fragment.addressModel?.uLong!!,
                        0, 50, fragment.addressModel?.uAddressID!!, fragment.subCategoryId
                        , fragment.sortBy, fragment.searchKeyword
                    ))
                }else{
                    fragment.viewModel.onEventReceived(OfferListViewModel.Event.GetDeliveryList(
                        fragment.addressModel?.uLat!!,
                        fragment.addressModel?.uLong!!,
                        0, 20, fragment.addressModel?.uAddressID!!, fragment.subCategoryId
                        , fragment.sortBy, fragment.searchKeyword
                    ))
                }
            }
        }
    }
}
