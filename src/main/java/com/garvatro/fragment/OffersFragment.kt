/*
 * Reuses the search layout to show an offer list that starts empty and ignores clicks. It only
 * sets up the list's layout manager and adapter; nothing here loads offers.
 */
package com.garvatro.fragment

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.adapter.OfferListAdapter
import com.garvatro.common.base.BaseFragment

class OffersFragment : BaseFragment() {

    override fun layoutResourceId(): Int {
        return R.layout.fragment_search
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureOfferList()
    }

    private fun configureOfferList() {
        // Set to visible in code, whatever visibility the layout itself declares.
        requireView().findViewById<NestedScrollView>(R.id.nestedScroll).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSuggestion).apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            // The adapter gets a new empty list that no other code holds, so this fragment never
            // adds rows, and the click listener does nothing.
            adapter = OfferListAdapter(ArrayList()).also {
                it.onClickListener = {_,_->}
            }
        }
    }
}
