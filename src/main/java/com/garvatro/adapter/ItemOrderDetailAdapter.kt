/*
 * Shows the menu items of an order as a list with no click handling. Each row's layout gets its
 * MenuItemModel through data binding in OrderItemHolder. The only way to change the rows is
 * updateList, which swaps in the caller's list and redraws every row.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemOrderDetailListBinding
import com.garvatro.model.MenuItemModel

class ItemOrderDetailAdapter : RecyclerView.Adapter<ItemOrderDetailAdapter.OrderItemHolder>() {

    private var orderDetailList = arrayListOf<MenuItemModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemOrderDetailAdapter.OrderItemHolder {
        return OrderItemHolder(parent.inflate(R.layout.list_item_order_detail_list))
    }

    override fun onBindViewHolder(holder: ItemOrderDetailAdapter.OrderItemHolder, position: Int) {
        val model = orderDetailList[position]
        holder.bind(model)
    }

    override fun getItemCount(): Int {
        return orderDetailList.size
    }

    fun updateList(orderDetailList: ArrayList<MenuItemModel>) {
        // The list is kept by reference, so an item changed in the caller's list appears on the
        // next rebind.
        this.orderDetailList = orderDetailList
        notifyDataSetChanged()
    }

    class OrderItemHolder(view: View) :
        BindableViewHolder<ListItemOrderDetailListBinding, MenuItemModel>(view) {
        override fun bind(viewModel: MenuItemModel) {
            // When binding is null, the row is left without a model.
            binding?.let {
                it.model = viewModel
            }
        }

    }

}
