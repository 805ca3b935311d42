/*
 * Lists saved cards, one row per SavedCardModel, filled through updateList. Each bind sets the
 * row's binding model and lets the model draw its own card-type image into imageViewCardType. It
 * also forwards a tap on the whole row with the model and position.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemMyCardsBinding
import com.garvatro.model.SavedCardModel
import kotlinx.android.synthetic.main.list_item_my_cards.view.*

class MyCardsAdapter : RecyclerView.Adapter<MyCardsAdapter.MyCardsHolder>() {
    private var cardList = arrayListOf<SavedCardModel>()
    var onClickListener: ((model: SavedCardModel, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCardsHolder {
        val view = parent.inflate(R.layout.list_item_my_cards)
        return MyCardsHolder(view)
    }

    override fun onBindViewHolder(holder: MyCardsHolder, position: Int) {
        val model = cardList[position]
        holder.bind(model)
        // The listener is replaced on every bind, so a recycled row reports its current model
        // rather than the one it showed before.
        holder.itemView.setOnClickListener {
            onClickListener?.invoke(model, position)
        }
        model.showCardImage(holder.itemView.imageViewCardType)
    }

    override fun getItemCount(): Int {
        return cardList.size
    }

    // Keeps the given list by reference and redraws every row.
    fun updateList(cardList: ArrayList<SavedCardModel>) {
        this.cardList = cardList
        notifyDataSetChanged()
    }

    class MyCardsHolder(view: View) :
        BindableViewHolder<ListItemMyCardsBinding, SavedCardModel>(view = view) {
        override fun bind(viewModel: SavedCardModel) {
            binding?.model = viewModel
        }
    }
}
