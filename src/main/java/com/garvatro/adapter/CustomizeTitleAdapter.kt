/*
 * Shows sub-menu categories, each row holding its own nested option list driven by a
 * CustomizeItemAdapter. Every bind builds a fresh layout manager and child adapter for the row. A
 * category counts as a selection list when sCategoryType equals "Selection", ignoring case. The
 * bind also writes the title with an optional option limit and resets the row to expanded. Taps on
 * a child option are passed up together with the owning category and its row position. The caller
 * can then change the data and call updateData to rebind just that row.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemCustomizeTitleBinding
import com.garvatro.model.SubMenuItem
import com.garvatro.model.SubMenuModel

class CustomizeTitleAdapter : RecyclerView.Adapter<CustomizeTitleAdapter.CustomizeHolder>() {
    private var subMenuList = arrayListOf<SubMenuModel>()

    var onClickListener: ((subModel: SubMenuItem, pos: Int, model: SubMenuModel, parentPos: Int) -> Unit)? =
        null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomizeHolder {
        val view = parent.inflate(R.layout.list_item_customize_title)
        return CustomizeHolder(view)
    }

    override fun onBindViewHolder(holder: CustomizeHolder, position: Int) {
        val model = subMenuList[position]
        holder.bind(model)
        val selectionType = model.sCategoryType.equals("Selection", true)
        // For example, itemMaxCount 3 gives "Name (choose upto 3 options)", while 0 or a negative
        // count shows the bare category name.
        if (model.itemMaxCount.toInt() > 0)
            holder.itemView.findViewById<TextView>(R.id.textViewTitle).text =
                model.menuCategoryName + " (choose upto ${(model.itemMaxCount)} options)"
        else
            holder.itemView.findViewById<TextView>(R.id.textViewTitle).text = model.menuCategoryName
        // The nested list's layout manager is created from the application context held by
        // CheckoutApp.instance, not from the parent view.
        val manager = LinearLayoutManager(CheckoutApp.instance, LinearLayoutManager.VERTICAL, false)
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewItem).layoutManager = manager
        // A new child adapter is made on every bind, so nothing from a previously bound category
        // carries over into the nested list.
        val customizeItemAdapter = CustomizeItemAdapter(selectionType)
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewItem).adapter = customizeItemAdapter
        // Keeps a recycled row from showing the nested list at the scroll offset left by an
        // earlier category.
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewItem).scrollToPosition(0)
        // A recycled holder may show another category collapsed, so each bind starts expanded.
        holder.itemView.findViewById<TextView>(R.id.textViewTitle).isSelected = false
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewItem).visibility = View.VISIBLE
        // Tapping the title collapses or expands the item list
        holder.itemView.findViewById<TextView>(R.id.textViewTitle).setOnClickListener {
            // The current visibility decides the toggle, and the title's selected state is true
            // exactly while the list is collapsed.
            if (holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewItem).visibility == View.VISIBLE) {
                holder.itemView.findViewById<TextView>(R.id.textViewTitle).isSelected = true
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewItem).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.textViewTitle).isSelected = false
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewItem).visibility = View.VISIBLE
            }
        }
        // The listener is set before updateList, and it captures this bind's model and position
        // for every tap in the nested list.
        customizeItemAdapter.onClickListener = { subMenuItem, pos ->
            onClickListener?.invoke(subMenuItem, pos, model, position)
        }
        customizeItemAdapter.updateList(model.menuItem)
    }

    override fun getItemCount(): Int {
        return subMenuList.size
    }

    fun updateList(subMenuList: ArrayList<SubMenuModel>) {
        this.subMenuList = subMenuList
        notifyDataSetChanged()
    }

    /**
     * Rebinding one row rebuilds its child adapter from the category's current menuItem list, and
     * the row also returns to expanded.
     */
    fun updateData(pos: Int) {
        notifyItemChanged(pos)
    }

    class CustomizeHolder(view: View) :
        BindableViewHolder<ListItemCustomizeTitleBinding, SubMenuModel>(view) {
        override fun bind(viewModel: SubMenuModel) {
            binding?.model = viewModel
        }
    }

}
