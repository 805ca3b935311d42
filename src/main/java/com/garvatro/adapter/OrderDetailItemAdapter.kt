/*
 * Shows the menu items of one order, one data-bound row per MenuItemModel, by handing each model
 * to the row's binding. The list starts empty, so no rows appear until updateList is called.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemOrderDetialBinding
import com.garvatro.model.MenuItemModel

class OrderDetailItemAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<OrderDetailItemAdapter.OrderItemHolder>() {
    private var orderDetailList: ArrayList<MenuItemModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemHolder {
        val view = parent inflate R.layout.list_item_order_detial
        return OrderItemHolder(view)
    }

    override fun onBindViewHolder(holder: OrderDetailItemAdapter.OrderItemHolder, position: Int) {
        val item = orderDetailList[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = orderDetailList.size

    /**
     * Keeps a reference to the caller's list, not a copy, so the caller's later edits show only
     * after another notify call.
     */
    fun updateList(orderDetailList: ArrayList<MenuItemModel>) {
        this.orderDetailList = orderDetailList
        notifyDataSetChanged()
    }

    class OrderItemHolder(view: View) : BindableViewHolder<ListItemOrderDetialBinding, MenuItemModel>(view) {
        override fun bind(viewModel: MenuItemModel) {
           binding?.model = viewModel
        }
    }
}
