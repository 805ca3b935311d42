/*
 * Shows a list of OfferModel rows. updateList replaces the whole list and redraws every row.
 * onBindViewHolder binds each offer to its row's data binding, loads the offer's deal_images into
 * the row's imageViewItem and sets a tap handler. onClickListener is read when the row is tapped,
 * not when it is bound, so it can be set after the list is shown; with none set, a tap does
 * nothing.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemRecommendedOffersBinding
import com.garvatro.model.OfferModel
import kotlinx.android.synthetic.main.list_item_recommended_offers.view.*

/**
 * The restaurants recommended under a declined order; a tap hands the offer to [onClickListener].
 */
class RecommendedOffersAdapter : RecyclerView.Adapter<RecommendedOffersAdapter.RecommendedOfferHolder>() {

    var onClickListener: ((OfferModel?) -> Unit)? = null
    private var offerList: ArrayList<OfferModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedOfferHolder {
        return RecommendedOfferHolder(parent.inflate(R.layout.list_item_recommended_offers))
    }

    override fun onBindViewHolder(holder: RecommendedOfferHolder, position: Int) {
        val model = offerList[position]
        holder.bind(model)
        // Rows are recycled across positions, so each bind sets the image and the click handler
        // again; the handler captures this position's model.
        model.loadImage(holder.itemView.imageViewItem, model.deal_images)

        holder.itemView.setOnClickListener {
            onClickListener?.invoke(model)
        }
    }

    fun updateList(offerList: ArrayList<OfferModel>) {
        // The caller's list is kept by reference, so changes the caller makes to it later show up
        // only after another notify.
        this.offerList = offerList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = offerList.size

    class RecommendedOfferHolder(view: View) :
        BindableViewHolder<ListItemRecommendedOffersBinding, OfferModel>(view) {
        override fun bind(viewModel: OfferModel) {
            binding?.model = viewModel
        }
    }
}
