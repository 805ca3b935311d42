/*
 * Lists one group of orders in a vertical RecyclerView through CurrentOrdersAdapter. The orders
 * arrive as a serialized argument, and the adapter's callbacks open order details, dial the
 * outlet, or start help.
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

class PastOrderFragment : BaseFragment() {
    private var orderList: ArrayList<OrderModel> = arrayListOf()

    override fun layoutResourceId(): Int {
        return R.layout.fragment_orders_pager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the list OrderFragment stores under this key; the cast does not check the element
        // type.
        this.orderList =
            arguments?.getSerializable("OrderList") as ArrayList<OrderModel>
        configureViewEvent()
    }

    private fun configureViewEvent() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val adapter = CurrentOrdersAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.updateList(orderList)
        // Opens the detail screen with the tapped order's dOrderID; a null item passes a null
        // extra.
        adapter.onClickListener = {
            startActivity(
                Intent(requireContext(), OrderDetailActivity::class.java)
                    .putExtra("OrderId", it?.dOrderID)
            )
        }
        adapter.callClickListener = object : (OrderModel?) -> Unit {
            override fun invoke(model: OrderModel?) {
                val phoneNumber = model?.brandDetails?.outletAddress?.outletPhoneNumber
                // Dials only when a number exists and is non-empty; otherwise the tap does
                // nothing.
                if (phoneNumber != null && phoneNumber.length > 0) {
                    requireContext().callPhoneNumber(phoneNumber)
                }
            }

        }
        adapter.helpClickListener = {
            initLoginData(requireContext())
        }
    }
}
