/*
 * Feeds a RecyclerView with checkout rows, one for each MenuItemModel in a list the caller passes
 * to updateList. Each bind sets the row's data-binding model and wires the add and remove buttons
 * to the public callbacks. It also chooses between a buy-one-get-one badge and the price text. It
 * then shows either the plain row layout or a nested CustomizeCheckoutItemAdapter for the item's
 * customizations. The caller sets the callbacks; while one is null, its taps do nothing.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemCheckoutMenuBinding
import com.garvatro.model.MenuItemModel
import com.garvatro.model.MenuItemPojoModel
import java.util.ArrayList

class CheckoutItemAdapter : RecyclerView.Adapter<CheckoutItemAdapter.CheckoutItemHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until updateList supplies a list.
     */
    private var menuItemList: ArrayList<MenuItemModel> = ArrayList()

    /**
     * Receives the tapped row's model and the position that row had when it was bound.
     */
    var removeClickListener: ((MenuItemModel, position: Int) -> Unit)? = null
    var addClickListener: ((MenuItemModel, position: Int) -> Unit)? = null
    /**
     * Nested-row callbacks get the customization entry and its index in the nested list, then the
     * parent model and its position in this list.
     */
    var addCustomizeClickListener: ((MenuItemPojoModel, position: Int, MenuItemModel, mainPosition: Int) -> Unit)? =
        null
    var removeCustomizeClickListener: ((MenuItemPojoModel, position: Int, MenuItemModel, mainPosition: Int) -> Unit)? =
        null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckoutItemHolder {
        val view = parent.inflate(R.layout.list_item_checkout_menu)
        return CheckoutItemHolder(view)
    }

    override fun onBindViewHolder(holder: CheckoutItemHolder, position: Int) {
        val model = menuItemList[position]
        holder.bind(model)
        holder.itemView.apply {
            // Listeners are set again on every bind because recycled rows keep the previous item's
            // listeners; each lambda captures this bind's model and position.
            findViewById<ImageView>(R.id.imageViewRemove).setOnClickListener {
                removeClickListener?.invoke(model, position)
            }
            findViewById<ImageView>(R.id.imageViewAdd).setOnClickListener {
                addClickListener?.invoke(model, position)
            }

            // The badge shows and the amount hides only when isFree and isB1G1Applicable both
            // equal "Yes", ignoring case. For example, isFree "yes" with isB1G1Applicable "No" or
            // "" shows the amount. Every branch sets both views, so a recycled row never keeps the
            // old state.
            if (model.isFree.isNotEmpty()) {
                if (model.isFree.equals("Yes", ignoreCase = true)) {
                    if (model.isB1G1Applicable.isNotEmpty()) {
                        if (model.isB1G1Applicable.equals("Yes", ignoreCase = true)) {
                            findViewById<AppCompatImageView>(R.id.ivB1G1).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.textViewAmount).visibility = View.GONE
                        } else {
                            findViewById<AppCompatImageView>(R.id.ivB1G1).visibility = View.GONE
                            findViewById<TextView>(R.id.textViewAmount).visibility = View.VISIBLE
                        }
                    } else {

                        findViewById<AppCompatImageView>(R.id.ivB1G1).visibility = View.GONE
                        findViewById<TextView>(R.id.textViewAmount).visibility = View.VISIBLE
                    }
                } else {

                    findViewById<AppCompatImageView>(R.id.ivB1G1).visibility = View.GONE
                    findViewById<TextView>(R.id.textViewAmount).visibility = View.VISIBLE
                }
            } else {
                findViewById<AppCompatImageView>(R.id.ivB1G1).visibility = View.GONE
                findViewById<TextView>(R.id.textViewAmount).visibility = View.VISIBLE
            }

            // Passes the veg image view and the amount text view to the model's own showVegItem
            // and calculatePrice.
            model.apply {
                showVegItem(findViewById(R.id.imageViewVeg))
                calculatePrice(findViewById(R.id.textViewAmount))
            }

            // An item with customizations swaps the plain row for a nested vertical list. A new
            // CustomizeCheckoutItemAdapter is built on every bind and given the item's list.
            if (model.newCustomizationList.size > 0) {
                findViewById<ConstraintLayout>(R.id.constrainView).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerViewCustomize).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerViewCustomize).layoutManager =
                    LinearLayoutManager(CheckoutApp.instance, RecyclerView.VERTICAL, false)
                val adapter = CustomizeCheckoutItemAdapter()
                findViewById<RecyclerView>(R.id.recyclerViewCustomize).adapter = adapter
                adapter.updateList(model.newCustomizationList)
                // Nested taps are forwarded with this row's model and position added, so the
                // caller can tell which parent item the customization belongs to.
                adapter.addClickListener = { customizeData, pos ->
                    addCustomizeClickListener?.invoke(customizeData, pos, model, position)
                }
                adapter.removeClickListener = { customizeData, pos ->
                    removeCustomizeClickListener?.invoke(customizeData, pos, model, position)
                }
            } else {
                // With no customizations, both views are set explicitly so a recycled row that
                // showed a nested list goes back to the plain layout.
                findViewById<ConstraintLayout>(R.id.constrainView).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerViewCustomize).visibility = View.GONE
            }
        }
    }

    /**
     * Keeps the passed list itself, not a copy, so changes the caller later makes to it appear
     * after the next notify.
     */
    fun updateList(menuList: ArrayList<MenuItemModel>) {
        menuItemList = menuList
        notifyDataSetChanged()
    }

    /**
     * Re-binds only the row at position from the held list, so that list must already contain the
     * changed model.
     */
    fun updateItem(model: MenuItemModel, position: Int) {
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return menuItemList.size
    }

    class CheckoutItemHolder(itemView: View) :
        BindableViewHolder<ListItemCheckoutMenuBinding, MenuItemModel>(itemView) {
        /**
         * Sets the data-binding variable and does nothing when the holder has no binding.
         */
        override fun bind(viewModel: MenuItemModel) {
            binding?.let {
                it.model = viewModel
            }
        }
    }
}
