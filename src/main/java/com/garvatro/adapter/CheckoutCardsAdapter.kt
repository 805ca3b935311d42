/*
 * Shows saved payment cards at checkout, binding each SavedCardModel and marking the chosen one
 * through the selection indicator's isSelected state. Taps pass the card and its position to
 * onClickListener. updateList installs the caller's list and redraws all rows.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemCheckoutCardsBinding
import com.garvatro.model.SavedCardModel
import kotlinx.android.synthetic.main.list_item_checkout_cards.view.*

class CheckoutCardsAdapter : RecyclerView.Adapter<CheckoutCardsAdapter.MyCardsHolder>() {

    private var cardList: ArrayList<SavedCardModel> = ArrayList()
    var onClickListener: ((SavedCardModel, Int) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MyCardsHolder {
        return MyCardsHolder(parent.inflate(R.layout.list_item_checkout_cards))
    }

    override fun onBindViewHolder(
        holder: MyCardsHolder,
        position: Int,
    ) {
        val model = cardList[position]
        holder.bind(model)
        // Selection state comes only from model.isChecked. The adapter never changes it, so a new
        // choice shows only after the models change and the rows are rebound.
        holder.itemView.imageViewSelected.isSelected = model.isChecked

        holder.itemView.setOnClickListener {
            // The position passed is the one captured when this row was last bound.
            onClickListener?.invoke(model, position)
        }

        // The card-type icon is set by the model after the data binding step.
        model.showCardSmallImage(holder.itemView.imageViewCardType)
    }

    override fun getItemCount(): Int {
        return cardList.size
    }

    fun updateList(cardList: ArrayList<SavedCardModel>) {
        this.cardList = cardList
        notifyDataSetChanged()
    }

    class MyCardsHolder(view: View) :
        BindableViewHolder<ListItemCheckoutCardsBinding, SavedCardModel>(view) {
        override fun bind(viewModel: SavedCardModel) {
            binding?.model = viewModel
        }
    }
}
