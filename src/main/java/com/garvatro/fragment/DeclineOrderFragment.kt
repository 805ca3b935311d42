/*
 * Lists the orders from the "OrderList" argument vertically through CurrentOrdersAdapter.
 * orderList is read in onViewCreated before configureViewEvent builds the adapter and gives it the
 * list. Row clicks open OrderDetailActivity, call clicks dial the outlet's phone, and help clicks
 * run initLoginData.
 */
package com.garvatro.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.activity.OrderDetailActivity
import com.garvatro.adapter.CurrentOrdersAdapter
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.callPhoneNumber
import com.garvatro.common.extension.initLoginData
import com.garvatro.model.OrderModel

class DeclineOrderFragment : BaseFragment() {

    private var orderList = arrayListOf<OrderModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws when "OrderList" is missing, so the argument is a precondition for this
        // screen.
        orderList = arguments?.getSerializable("OrderList") as ArrayList<OrderModel>
        configureViewEvent()
    }

    private fun configureViewEvent() {

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        val adapter = CurrentOrdersAdapter()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.updateList(orderList)

        // The detail screen receives only the clicked order's dOrderID as "OrderId".
        adapter.onClickListener = {

            startActivity(
                Intent(requireContext(), OrderDetailActivity::class.java)
                    .putExtra("OrderId", it?.dOrderID)
            )

        }

        adapter.callClickListener = {

            // A missing or empty outlet phone number skips the call.
            val number = it?.brandDetails?.outletAddress?.outletPhoneNumber

            if (!number.isNullOrEmpty()) { requireContext().callPhoneNumber(number) }

        }

        // The help action does not depend on which order was tapped.
        adapter.helpClickListener = {
            initLoginData(requireContext())
        }

    }

    override fun layoutResourceId(): Int {
        return R.layout.fragment_orders_pager
    }

}
