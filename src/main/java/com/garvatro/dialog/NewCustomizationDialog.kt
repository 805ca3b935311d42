/*
 * Shows a full-screen dialog that lists customization items from the given list and lets the user
 * raise or lower each item's quantity. The caller's ArrayList is edited in place: quantities
 * change on the model objects and rows are deleted from it, so the caller's own list reflects
 * every change. Each change is also reported through itemUpdateListener with the model, its index
 * and a flag that is true only for a removal. Both listeners should be set before the user
 * interacts, because events raised while they are null are dropped.
 */
package com.garvatro.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.adapter.NewCustomizeAdapter
import com.garvatro.common.extension.alertDialog
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.model.MenuItemPojoModel

class NewCustomizationDialog(
    mContext: Context,
    title: String,
    newCustomizeList: ArrayList<MenuItemPojoModel>
) : Dialog(mContext, R.style.CustomDialog) {

    /**
     * Called with true only when Proceed is tapped; closing with the X button dismisses without
     * calling it.
     */
    var newItemListener: ((Boolean) -> Unit)? = null
    /**
     * Receives the changed model, its index at the time of the tap, and true when the item was
     * removed or false when only its quantity changed.
     */
    var itemUpdateListener: ((MenuItemPojoModel?, Int, Boolean) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_new_customize)
        val slideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top)
        findViewById<ConstraintLayout>(R.id.constrainView).animation = slideAnimation
        findViewById<TextView>(R.id.textViewTitle).text = title

        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewNewCustomize).layoutManager = layoutManager

        val adapter = NewCustomizeAdapter()
        findViewById<RecyclerView>(R.id.recyclerViewNewCustomize).adapter = adapter
        adapter.updateList(newCustomizeList)
        // Adds one to the quantity (for example 2 becomes 3), writes the model back at the same
        // index and refreshes that row before notifying.
        adapter.addClickListener = { model, position ->
            model.qty += 1
            newCustomizeList[position] = model
            adapter.updateItem(position)
            itemUpdateListener?.invoke(model, position, false)
        }

        // A quantity above 1 drops by one, so 3 becomes 2; at exactly 1 it is never set to 0, and
        // removal is offered instead.
        adapter.removeClickListener = { model, position ->
            if (model.qty > 1) {
                model.qty -= 1
                newCustomizeList[position] = model
                adapter.updateItem(position)
                itemUpdateListener?.invoke(model, position, false)
            } else {
                // The removal happens later, in the alert's callback, using the position captured
                // at the tap.
                alertDialog(mContext, "Alert!", "Are you sure want to remove this item?", "Yes", "No",
                    object : AlertDialogListener {
                        override fun alertDialog(isPositiveClick: Boolean) {
                            if (isPositiveClick) {
                                // Reached only on "Yes"; "No" leaves the item and its quantity of
                                // 1 unchanged. The rows are bound again so each keeps its new
                                // position.
                                newCustomizeList.removeAt(position)
                                adapter.updateList(newCustomizeList)
                                itemUpdateListener?.invoke(model, position, true)
                            }
                        }
                    })
            }
        }

        // Always passes true and dismisses; quantity changes and removals have already been
        // reported one by one.
        findViewById<TextView>(R.id.textViewProceed).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                newItemListener?.invoke(true)
                dismiss()
            }
        })

        findViewById<ImageView>(R.id.imageViewClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val slideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom)

                findViewById<ConstraintLayout>(R.id.constrainView).animation = slideAnimation
                dismiss()
            }
        })

        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}
