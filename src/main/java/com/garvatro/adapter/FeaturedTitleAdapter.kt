/*
 * Shows grouped home-screen content, where each row is a group title above a nested list of
 * offers. The nested list is driven by a FeaturedItemAdapter built from the group's groupType and
 * the width given to this adapter. A groupType of 4 stacks its offers vertically, and every other
 * type scrolls horizontally. Taps from the nested list are relayed through three listeners: plain
 * offer clicks pass through unchanged, favourite clicks gain the group and its row position, and
 * the "see all" text reports the group. updateItem rebinds a single row.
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
import com.garvatro.databinding.ListItemHomeTitleBinding
import com.garvatro.model.GroupModel
import com.garvatro.model.OfferModel

/**
 * The width is only passed through to each FeaturedItemAdapter this adapter creates.
 */
class FeaturedTitleAdapter(private val width: Int) :
    RecyclerView.Adapter<FeaturedTitleAdapter.FeaturedTitleHolder>() {
    private var featuredList = arrayListOf<GroupModel>()

    var onClickListener: ((model: OfferModel, favClick: Boolean, isClicked: Boolean) -> Unit)? =
        null
    var favouriteClickListener: ((offerModel: OfferModel, offerPos: Int, groupModel: GroupModel, pos: Int) -> Unit)? =
        null
    var seeAllClickListener: ((groupModel: GroupModel, pos: Int) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedTitleHolder {
        val view = parent.inflate(R.layout.list_item_home_title)
        return FeaturedTitleHolder(view)
    }

    override fun onBindViewHolder(holder: FeaturedTitleHolder, position: Int) {
        val model = featuredList[position]
        holder.bind(model)
        // For example, groupType 4 gets a vertical list, while groupType 2 gets a horizontal one.
        if (model.groupType == 4) {
            holder.itemView.findViewById<RecyclerView>(R.id.recyclerItem).layoutManager =
                LinearLayoutManager(CheckoutApp.instance, LinearLayoutManager.VERTICAL, false)
        } else {
            holder.itemView.findViewById<RecyclerView>(R.id.recyclerItem).layoutManager =
                LinearLayoutManager(CheckoutApp.instance, LinearLayoutManager.HORIZONTAL, false)
        }
        // Each bind replaces the row's layout manager and child adapter, so a recycled row never
        // reuses a previous group's nested list.
        val featuredItemAdapter: FeaturedItemAdapter =
            FeaturedItemAdapter(model.groupType, width)
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerItem).adapter = featuredItemAdapter
        featuredItemAdapter.updateList(model.groupItemListing)
        // The three arguments are forwarded as received, with no group or row position added.
        featuredItemAdapter.onClickListener = { offerModel, favClick, isClicked ->
            onClickListener?.invoke(offerModel, favClick, isClicked)
        }
        // The child's offer and its position are passed on together with the owning group and
        // its row position.
        featuredItemAdapter.favouriteClickListener = { offerModel, pos ->
            favouriteClickListener?.invoke(offerModel, pos, model, position)
        }
        // Only types 1, 2, 4 and 5 show the "see all" text; a groupType of 3, for example, hides
        // it.
        if (model.groupType == 2 || model.groupType == 4 || model.groupType == 5 || model.groupType == 1)
            holder.itemView.findViewById<TextView>(R.id.textViewSeeAll).visibility = View.VISIBLE
        else
            holder.itemView.findViewById<TextView>(R.id.textViewSeeAll).visibility = View.GONE
        // The tap handler is attached even when the text is hidden, and it reports the position
        // captured at this bind.
        holder.itemView.findViewById<TextView>(R.id.textViewSeeAll).setOnClickListener {
            seeAllClickListener?.invoke(model, position)
        }

    }

    fun updateList(featuredList: ArrayList<GroupModel>) {
        this.featuredList = featuredList
        notifyDataSetChanged()
    }
    /**
     * A rebind rebuilds the row's layout manager and child adapter from the group's current
     * groupItemListing and groupType.
     */
    fun updateItem(pos: Int) {
        notifyItemChanged(pos)
    }

    override fun getItemCount(): Int {
        return featuredList.size
    }

    class FeaturedTitleHolder(view: View) :
        BindableViewHolder<ListItemHomeTitleBinding, GroupModel>(view) {
        override fun bind(viewModel: GroupModel) {
            binding?.model = viewModel
        }

    }
}
