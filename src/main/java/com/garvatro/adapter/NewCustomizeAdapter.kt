/*
 * Shows customizable menu items as rows with add and remove buttons. The adapter only displays and
 * reports. Taps go to addClickListener or removeClickListener with the model and its bind-time
 * position. The adapter never changes a model itself, so any change the owner makes appears only
 * after updateItem for one row or updateList for all rows.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemNewCustomizeBinding
import com.garvatro.model.MenuItemPojoModel
import kotlinx.android.synthetic.main.list_item_new_customize.view.*

class NewCustomizeAdapter : RecyclerView.Adapter<NewCustomizeAdapter.NewCustomizeHolder>() {
    private var menuList = arrayListOf<MenuItemPojoModel>()
    var addClickListener: ((model: MenuItemPojoModel, position: Int) -> Unit)? = null
    var removeClickListener: ((model: MenuItemPojoModel, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewCustomizeHolder {
        val view = parent.inflate(R.layout.list_item_new_customize)
        return NewCustomizeHolder(view)
    }

    override fun onBindViewHolder(holder: NewCustomizeHolder, position: Int) {
        val model = menuList[position]
        holder.bind(model)
        holder.itemView.imageViewAdd.setOnClickListener {
            addClickListener?.invoke(model, position)
        }
        holder.itemView.imageViewRemove.setOnClickListener {
            removeClickListener?.invoke(model, position)
        }
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    fun updateList(customizeList: ArrayList<MenuItemPojoModel>) {
        this.menuList = customizeList
        notifyDataSetChanged()
    }

    // Rebinds only the row at position, which must lie in 0 until itemCount, instead of redrawing
    // every row as updateList does.
    fun updateItem(position: Int) {
        notifyItemChanged(position)
    }

    class NewCustomizeHolder(view: View) :
        BindableViewHolder<ListItemNewCustomizeBinding, MenuItemPojoModel>(view = view) {
        /**
         * The binding is nullable, so for a row without a binding, bind does nothing.
         */
        override fun bind(viewModel: MenuItemPojoModel) {
            binding?.model = viewModel
        }
    }
}
