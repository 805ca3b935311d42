// Stand-in for the daimajia swipe library's RecyclerSwipeAdapter (com.daimajia.swipe.adapters),
// which no registry serves: a RecyclerView adapter whose rows hold a SwipeLayout.
package com.daimajia.swipe.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout

abstract class RecyclerSwipeAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /** The id of the row's SwipeLayout; a row without one is left as it is. */
    abstract fun getSwipeLayoutResourceId(position: Int): Int

    // A recycled row may have been left open for another item, so every bind starts closed.
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        (holder.itemView.findViewById<View>(getSwipeLayoutResourceId(position)) as? SwipeLayout)
            ?.close(false)
        super.onBindViewHolder(holder, position, payloads)
    }
}
