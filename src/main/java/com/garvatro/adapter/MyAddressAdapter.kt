/*
 * Shows a swipeable list of saved addresses, one row per AddressModel. The owner passes a list
 * through updateList. Each bind then pushes the model into the row's data binding and picks a tag
 * icon and the primary marker from the model's text fields. Edit and delete taps go back to the
 * owner through the two nullable callbacks, and a tap does nothing while its callback is unset.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import com.garvatro.R
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemAddressBinding
import com.garvatro.model.AddressModel
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import kotlinx.android.synthetic.main.list_item_address.view.*

class MyAddressAdapter : RecyclerSwipeAdapter<MyAddressAdapter.MyAddressHolder>() {
    // After updateList this holds the caller's own list by reference, so changes the caller makes
    // to it appear on the next bind.
    private var addressList = arrayListOf<AddressModel>()
    var editClickListener: ((model: AddressModel) -> Unit)? = null
    var deleteClickListener: ((model: AddressModel, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAddressHolder {
        val view = parent.inflate(R.layout.list_item_address)
        return MyAddressHolder(view)
    }

    override fun onBindViewHolder(holder: MyAddressHolder, position: Int) {
        val model = addressList[position]
        holder.bind(model)
        // Tags match case-insensitively: "home" or "HOME" gives the home icon, "Work" gives the
        // work icon, and any other value gives the generic location icon.
        if (model.uTags.equals("Home", true))
            holder.itemView.imageViewTag.setImageResource(R.drawable.ic_home_address)
        else if (model.uTags.equals("Work", true))
            holder.itemView.imageViewTag.setImageResource(R.drawable.ic_work_address)
        else
            holder.itemView.imageViewTag.setImageResource(R.drawable.ic_location_address)
        // Only a case-insensitive "Yes" shows the primary marker. The else branch hides it again
        // so that a recycled row does not keep a stale marker.
        if (model.isDefault.equals("Yes", true))
            holder.itemView.imageViewPrimary.visibility = View.VISIBLE
        else
            holder.itemView.imageViewPrimary.visibility = View.GONE

        holder.itemView.textViewEdit.setOnClickListener {
            editClickListener?.invoke(model)
        }
        holder.itemView.textViewDelete.setOnClickListener {
            // The position is the one captured when this row was bound. It is passed with the
            // model so the owner can locate the row.
            deleteClickListener?.invoke(model, position)
        }
    }

    fun updateList(addressList: ArrayList<AddressModel>) {
        this.addressList = addressList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return addressList.size
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    class MyAddressHolder(view: View) :
        BindableViewHolder<ListItemAddressBinding, AddressModel>(view = view) {
        override fun bind(viewModel: AddressModel) {
            binding?.model = viewModel
        }
    }
}
