/*
 * Shows one category's sub-menu options, with every row using one of two layouts chosen by the
 * constructor flag. getItemViewType returns the same type for every position, so
 * onCreateViewHolder builds either selection rows or check rows for the whole list.
 * onBindViewHolder binds each SubMenuItem, sets a text view's selected state from defaultSelect,
 * and sends row taps to onClickListener. updateList swaps in a new list and redraws all rows.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemCustomMenuItemBinding
import com.garvatro.databinding.ListItemCustomMenuSelectionBinding
import com.garvatro.model.SubMenuItem

class CustomizeItemAdapter(private val itemSelection: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var menuItemList = arrayListOf<SubMenuItem>()
    /**
     * VIEW_SELECTION (0) and VIEW_CHECK (1) are the only values getItemViewType returns.
     */
    private var VIEW_SELECTION = 0


    private var VIEW_CHECK = 1

    var onClickListener: ((subModel: SubMenuItem, pos: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_SELECTION inflates the check-row layout.
        return if (viewType == VIEW_SELECTION) {
            val view = parent.inflate(R.layout.list_item_custom_menu_selection)
            CustomizeItemSelectionHolder(view)
        } else {
            val view = parent.inflate(R.layout.list_item_custom_menu_item)
            CustomizeItemHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = menuItemList[position]
        if (holder is CustomizeItemHolder) {
            holder.bind(model)
            // Check rows mark the price text and selection rows mark the item text; "yes" or "YES"
            // selects it, while "No" or an empty string leaves it unselected.
            holder.itemView.findViewById<TextView>(R.id.textViewItemPrice).isSelected =
                model.defaultSelect.equals("Yes", true)
        } else {
            (holder as CustomizeItemSelectionHolder).bind(model)
            holder.itemView.findViewById<TextView>(R.id.textViewItem).isSelected =
                model.defaultSelect.equals("Yes", true)
        }
        // The listener is read when the tap happens, so assigning onClickListener after binding
        // still works; the position is the one captured at bind time.
        holder.itemView.setOnClickListener {
            onClickListener?.invoke(model, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemSelection)
            VIEW_SELECTION
        else VIEW_CHECK
    }

    fun updateList(itemList: ArrayList<SubMenuItem>) {
        // The caller's list is kept as given rather than copied, so later changes to it appear
        // only after another notify.
        menuItemList = itemList
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return menuItemList.size
    }

    class CustomizeItemHolder(view: View) :
        BindableViewHolder<ListItemCustomMenuItemBinding, SubMenuItem>(view) {
        override fun bind(viewModel: SubMenuItem) {
            binding?.model = viewModel
        }
    }

    class CustomizeItemSelectionHolder(view: View) :
        BindableViewHolder<ListItemCustomMenuSelectionBinding, SubMenuItem>(view) {
        override fun bind(viewModel: SubMenuItem) {
            binding?.model = viewModel

        }

    }
}
