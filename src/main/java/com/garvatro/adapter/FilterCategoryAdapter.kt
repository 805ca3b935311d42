/*
 * Shows a list of CategoriesModel rows, each bound through a data-binding holder, with a radio
 * button whose checked state follows the model's isChecked flag. Callers replace the whole list
 * with updateList and get row taps through onClickListener, which receives the model and its bound
 * position. After changing a model's flag, the caller calls updateItem so that row is drawn again.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemCategoryFilterBinding
import com.garvatro.model.CategoriesModel
import com.google.android.material.radiobutton.MaterialRadioButton

class FilterCategoryAdapter : RecyclerView.Adapter<FilterCategoryAdapter.FilterCategoryHolder>() {

    var categoryList = arrayListOf<CategoriesModel>()
    var onClickListener: ((model: CategoriesModel, pos: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FilterCategoryHolder(parent.inflate(R.layout.list_item_category_filter))


    override fun onBindViewHolder(holder: FilterCategoryHolder, position: Int) {
        val model = categoryList[position]
        holder.bind(model)
        // The radio button is set from the model on every bind, so a recycled row does not keep
        // the previous row's checked state.
        holder.itemView.findViewById<MaterialRadioButton>(R.id.radioCategory).isChecked =
            model.isChecked
        holder.itemView.setOnClickListener {
            // The position is captured at bind time.
            onClickListener?.invoke(model, position)
        }
    }

    override fun getItemCount() = categoryList.size

    fun updateList(categoryList: ArrayList<CategoriesModel>) {
        // The caller's list is kept by reference, so later edits to it show up on the next bind.
        this.categoryList = categoryList
        notifyDataSetChanged()
    }

    fun updateItem(model: CategoriesModel, position: Int) {
        // The model payload still reaches the one-argument onBindViewHolder, which redraws the row
        // from categoryList[position].
        notifyItemChanged(position, model)
    }


    class FilterCategoryHolder(view: View) :
        BindableViewHolder<ListItemCategoryFilterBinding, CategoriesModel>(view) {

        override fun bind(viewModel: CategoriesModel) {
            binding?.let {
                it.model = viewModel
            }
        }
    }

}
