/*
 * Lists categories, binding each CategoriesModel through data binding and loading its background
 * image into the row. Row taps are reported through onClickListener. Data arrives only through
 * updateList, which keeps the caller's list and refreshes all rows.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemCategoriesBinding
import com.garvatro.model.CategoriesModel
import kotlinx.android.synthetic.main.list_item_categories.view.*

class CategoriesAdapter : RecyclerView.Adapter<CategoriesAdapter.CategoriesHolder>() {

    // Nested rather than inner, so the holder has no adapter reference, and click wiring is done
    // in onBindViewHolder instead.
    class CategoriesHolder(view: View) :
        BindableViewHolder<ListItemCategoriesBinding, CategoriesModel>(view) {

        override fun bind(viewModel: CategoriesModel) {
            binding?.model = viewModel
        }
    }

    var onClickListener: ((CategoriesModel) -> Unit)? = null
    private var categoriesList: ArrayList<CategoriesModel> = ArrayList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CategoriesHolder {
        return CategoriesHolder(parent.inflate(R.layout.list_item_categories))
    }

    override fun onBindViewHolder(
        holder: CategoriesHolder,
        position: Int,
    ) {
        val categoryModel = categoriesList[position]
        holder.bind(categoryModel)
        // The image source is vSubCatBackgroundImage, passed separately from the model that data
        // binding receives.
        categoryModel.loadImage(holder.itemView.imageViewCategories, categoryModel.vSubCatBackgroundImage)

        // Re-set on every bind, so a recycled row always reports the category it currently shows.
        // A null listener means the tap is ignored.
        holder.itemView.setOnClickListener {
            onClickListener?.invoke(categoryModel)
        }
    }

    fun updateList(categoriesList: ArrayList<CategoriesModel>) {
        this.categoriesList = categoriesList
        // Every row is redrawn, since no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return categoriesList.size
    }
}
