/*
 * Shows cart items with add and remove buttons, one row per MenuItemPojoModel. Calls to updateList
 * swap in a new list, and updateItem redraws one row. Each bind attaches the model by data binding
 * and decides whether to show the buy-one-get-one image or the price. It then lets the model fill
 * the veg icon and the price text.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemCheckoutCustomizeBinding
import com.garvatro.model.MenuItemPojoModel
import kotlinx.android.synthetic.main.list_item_checkout_customize.view.*

class CustomizeCheckoutItemAdapter : RecyclerView.Adapter<CustomizeCheckoutItemAdapter.CheckoutItemHolder>() {
    private var menuItemList = ArrayList<MenuItemPojoModel>()
    // Both callbacks get the model and the adapter position that was current when the row was last
    // bound.
    var removeClickListener: ((model: MenuItemPojoModel, childPosition: Int) -> Unit)? = null
    var addClickListener: ((model: MenuItemPojoModel, childPosition: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckoutItemHolder {
        return CheckoutItemHolder(parent.inflate(R.layout.list_item_checkout_customize))
    }

    override fun onBindViewHolder(holder: CustomizeCheckoutItemAdapter.CheckoutItemHolder, position: Int) {
        val model = menuItemList[position]
        holder.bind(model)

        holder.itemView.imageViewRemove.setOnClickListener {
            removeClickListener?.invoke(model, position)
        }

        holder.itemView.imageViewAdd.setOnClickListener {
            addClickListener?.invoke(model, position)
        }

        // The B1G1 image is shown and the price hidden only when isFree and isB1G1Applicable both
        // equal "Yes", ignoring case. Every other case, including empty strings, shows the price
        // and hides the image. Both views are set on each path so a recycled row never keeps the
        // last row's state.
        if (model.isFree.isNotEmpty()) {
            if (model.isFree.equals("Yes", true)) {
                if (model.isB1G1Applicable.isNotEmpty()) {
                    if (model.isB1G1Applicable.equals("Yes", true)) {
                        holder.itemView.ivB1G1.visibility = View.VISIBLE
                        holder.itemView.textViewAmount.visibility = View.GONE
                    } else {
                        holder.itemView.ivB1G1.visibility = View.GONE
                        holder.itemView.textViewAmount.visibility = View.VISIBLE
                    }
                } else {
                    holder.itemView.ivB1G1.visibility = View.GONE
                    holder.itemView.textViewAmount.visibility = View.VISIBLE
                }
            } else {
                holder.itemView.ivB1G1.visibility = View.GONE
                holder.itemView.textViewAmount.visibility = View.VISIBLE
            }
        } else {
            holder.itemView.ivB1G1.visibility = View.GONE
            holder.itemView.textViewAmount.visibility = View.VISIBLE
        }

        model.showVegItem(holder.itemView.imageViewVeg)
        // The price text is filled even while textViewAmount is hidden.
        model.calculatePrice(holder.itemView.textViewAmount)
    }

    fun updateList(menuList: ArrayList<MenuItemPojoModel>) {
        menuItemList = menuList
        notifyDataSetChanged()
    }

    // Only position is used; the row rebinds from whatever object the list already holds there.
    fun updateItem(model: MenuItemPojoModel, position: Int) {
        notifyItemChanged(position)
    }

    override fun getItemCount() = menuItemList.size

    class CheckoutItemHolder(view: View) : BindableViewHolder<ListItemCheckoutCustomizeBinding, MenuItemPojoModel>(view) {
        override fun bind(viewModel: MenuItemPojoModel) {
            binding?.model = viewModel
        }
    }
}
