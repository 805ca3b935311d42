/*
 * Lists outlets in swipeable rows through the swipe library's RecyclerSwipeAdapter and reports
 * which outlet was tapped. Each row is data-bound to its OutletModel, and its check image mirrors
 * model.isSelected. A tap hands the model and its position to onClickListener. The adapter never
 * changes isSelected itself, so the caller must update the models and call updateList to redraw.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemOutletSelectionBinding
import com.garvatro.model.OutletModel
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

class OutletSelectionAdapter : RecyclerSwipeAdapter<OutletSelectionAdapter.OutletHolder>() {
    private var outletList: ArrayList<OutletModel> = ArrayList()
    var onClickListener: ((item: OutletModel, pos: Int) -> Unit)? = null


    /**
     * Every row uses the same swipe container id, whatever its position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutletHolder {
        val view = parent inflate R.layout.list_item_outlet_selection
        return OutletHolder(view)
    }

    override fun onBindViewHolder(holder: OutletHolder, position: Int) {
        val model = outletList[position]
        holder.bind(model)


        holder.itemView.findViewById<ImageView>(R.id.imageViewSelected).isSelected =
            model.isSelected

        // A new listener is set on each bind so that a recycled row reports the model and position
        // it now shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onClickListener?.invoke(model, position)
            }
        })
    }

    fun updateList(outletList: ArrayList<OutletModel>) {
        this.outletList = outletList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = outletList.size

    class OutletHolder(view: View) : BindableViewHolder<ListItemOutletSelectionBinding, OutletModel>(view) {
        override fun bind(viewModel: OutletModel) {
            binding?.model = viewModel
        }
    }
}
