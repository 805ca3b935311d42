/*
 * Displays best-seller menu items in a RecyclerView. Each row binds its MenuItemModel through data
 * binding, then the adapter sets the image, price, quantity controls and availability state
 * directly on the row's views. Callers supply data through updateList. They react to taps through
 * three optional callbacks, each given the model and the position captured at bind time.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemBestSellerBinding
import com.garvatro.model.MenuItemModel
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.list_item_best_seller.view.*

class BestSellerAdapter : RecyclerView.Adapter<BestSellerAdapter.BestSellerHolder>() {

    // Holds the caller's list by reference, not a copy, and updateList replaces it wholesale. It
    // starts empty, so getItemCount is 0 before the first update.
    private var bestSellerList: ArrayList<MenuItemModel> = ArrayList()
    // Fired only when the item image is tapped while the item is available and its qty is exactly
    // 0. A null listener makes the tap a no-op.
    var onClickListener: ((MenuItemModel, position: Int) -> Unit)? = null
    var addClickListener: ((MenuItemModel, position: Int) -> Unit)? = null
    var removeClickListener: ((MenuItemModel, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BestSellerHolder {
        return BestSellerHolder(parent.inflate(R.layout.list_item_best_seller))
    }

    override fun onBindViewHolder(
        holder: BestSellerHolder,
        position: Int,
    ) {
        val model = bestSellerList[position]
        holder.bind(model)
        // An empty URL skips Picasso and sets the placeholder directly, so in that case a recycled
        // row does not keep the previous item's picture.
        if (model.itemImage.isNotEmpty()) {
            Picasso.get().load(model.itemImage)
                .into(holder.itemView.imageViewItem, object : Callback {
                    override fun onSuccess() {

                    }

                    // A failed load falls back to the same placeholder used for an empty URL.
                    override fun onError(e: Exception?) {
                        holder.itemView.imageViewItem.setImageResource(R.drawable.ic_checkout_placeholder)
                    }
                })
        } else {
            holder.itemView.imageViewItem.setImageResource(R.drawable.ic_checkout_placeholder)
        }

        model.calculatePrice(holder.itemView.textViewPrice)
        // The quantity controls show only for a positive qty: qty 2 shows them, and qty 0 hides
        // them.
        if (model.qty > 0) {
            holder.itemView.llQTY.visibility = View.VISIBLE
        } else {
            holder.itemView.llQTY.visibility = View.GONE
        }

        // The match ignores case, so "available" also counts. Any other status dims the image to
        // half opacity and shows the status text itself.
        if (model.itemStatus.equals("Available", true)) {
            holder.itemView.imageViewItem.alpha = 1f
            holder.itemView.textViewNotAvailable.visibility = View.GONE
        } else {
            holder.itemView.imageViewItem.alpha = 0.5f
            holder.itemView.textViewNotAvailable.visibility = View.VISIBLE
            holder.itemView.textViewNotAvailable.text = model.itemStatus
        }

        // An image tap does nothing for an unavailable item or any qty above 0; with qty 1, only
        // the add and remove buttons respond.
        holder.itemView.imageViewItem.setOnClickListener {
            if (model.itemStatus.equals("Available", true) && model.qty == 0)
                onClickListener?.invoke(model, position)
        }

        holder.itemView.imageViewRemove.setOnClickListener {
            // The position passed is the one captured when this row was last bound.
            removeClickListener?.invoke(model, position)
        }

        holder.itemView.imageViewAdd.setOnClickListener {
            addClickListener?.invoke(model, position)
        }
    }

    override fun getItemCount(): Int {
        return bestSellerList.size
    }

    fun updateList(bestSellerList: ArrayList<MenuItemModel>) {
        this.bestSellerList = bestSellerList
        notifyDataSetChanged()
    }

    // The list itself is not changed here. The model is sent as a payload, but the payload
    // overload of onBindViewHolder is not overridden, so RecyclerView rebinds the whole row from
    // bestSellerList[position].
    fun updateItem(model: MenuItemModel, position: Int) {
        notifyItemChanged(position, model)
    }

    class BestSellerHolder(view: View) :
        BindableViewHolder<ListItemBestSellerBinding, MenuItemModel>(view) {
        override fun bind(viewModel: MenuItemModel) {
            // Binding may be null, in which case the safe call leaves the layout without a model.
            binding?.model = viewModel
        }
    }
}
