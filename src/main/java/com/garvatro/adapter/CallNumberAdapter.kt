/*
 * Shows a list of phone-number strings, one per row, and reports the tapped number through
 * callClickListener. updateList keeps the caller's list and redraws every row.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.extension.inflate
import com.google.android.material.textview.MaterialTextView

class CallNumberAdapter: RecyclerView.Adapter<CallNumberAdapter.CallNumberHolder>() {

    private var callNumberList: ArrayList<String> = ArrayList()
    var callClickListener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CallNumberHolder {
        return CallNumberHolder(parent.inflate(R.layout.list_item_call_number))
    }

    override fun onBindViewHolder(holder: CallNumberHolder, position: Int) {
        val model = callNumberList[position]
        holder.onBind(model)
    }

    override fun getItemCount(): Int {
        return callNumberList.size
    }

    fun updateList(numberList: ArrayList<String>) {
        this.callNumberList = numberList
        notifyDataSetChanged()
    }

    /**
     * Declared inner so the click lambda reads the adapter's current callClickListener at tap time
     * rather than a copy taken at bind.
     */
    inner class CallNumberHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun onBind(model: String) {

            // The text view is looked up on every bind rather than cached in the holder.
            itemView.findViewById<MaterialTextView>(R.id.textViewCall).apply {
                text = model
            }

            // The row's click listener is replaced on each bind, so a recycled row reports the
            // number it now shows.
            itemView.setOnClickListener {
                callClickListener?.invoke(model)
            }
        }
    }
}
