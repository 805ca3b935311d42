/*
 * Shows a list of addresses the user can pick from. Rows have the same tag icon, primary marker,
 * edit and delete handling as the plain address list, plus a selection mark and a row tap
 * callback. The owner fills the list through updateList and reacts to taps through three nullable
 * callbacks. The adapter never changes selection itself, so a new isAddressSelection value on a
 * model appears only after updateList, the only method here that notifies the view.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemAddressSelectionBinding
import com.garvatro.model.AddressModel
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import kotlinx.android.synthetic.main.list_item_address_selection.view.*

class MyAddressSelectionAdapter(val isSwipeEnable: Boolean) :
    RecyclerSwipeAdapter<MyAddressSelectionAdapter.MyAddressHolder>() {
    private var addressList = arrayListOf<AddressModel>()
    var editClickListener: ((model: AddressModel) -> Unit)? = null
    var deleteClickListener: ((model: AddressModel, position: Int) -> Unit)? = null
    var onClickListener: ((model: AddressModel, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAddressHolder {
        val view = parent.inflate(R.layout.list_item_address_selection)
        return MyAddressHolder(view)
    }

    override fun onBindViewHolder(holder: MyAddressHolder, position: Int) {
        val model = addressList[position]
        holder.bind(model)
        if (model.uTags.equals("Home", true))
            holder.itemView.imageViewTag.setImageResource(R.drawable.ic_home_address)
        else if (model.uTags.equals("Work", true))
            holder.itemView.imageViewTag.setImageResource(R.drawable.ic_work_address)
        else
            holder.itemView.imageViewTag.setImageResource(R.drawable.ic_location_address)

        // This is set on every bind because rows are recycled. When isSwipeEnable is false, the
        // row's SwipeLayout does not open.
        holder.itemView.swipe.isSwipeEnabled = isSwipeEnable
        if (model.isDefault.equals("Yes", true))
            holder.itemView.imageViewPrimary.visibility = View.VISIBLE
        else
            holder.itemView.imageViewPrimary.visibility = View.GONE
        // Only the view's selected state changes here, and the view's own drawable decides how
        // that looks. The value is reassigned on every bind, so a recycled row cannot keep an old
        // mark.
        holder.itemView.imageViewSelected.isSelected =
            model.isAddressSelection

        holder.itemView.textViewEdit.setOnClickListener {
            editClickListener?.invoke(model)
        }
        holder.itemView.textViewDelete.setOnClickListener {
            deleteClickListener?.invoke(model, position)
        }
        // A tap on the row body reports the model and its bind-time position to the owner.
        holder.itemView.constrainView.setOnClickListener {
            onClickListener?.invoke(model, position)
        }
    }

    fun updateList(addressList: ArrayList<AddressModel>) {
        this.addressList = addressList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return addressList.size
    }

    // The library uses this id to find the SwipeLayout in each row. Every row returns the same id
    // because all rows share one layout.
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    class MyAddressHolder(view: View) :
        BindableViewHolder<ListItemAddressSelectionBinding, AddressModel>(view = view) {
        override fun bind(viewModel: AddressModel) {
            binding?.model = viewModel
        }
    }
}
