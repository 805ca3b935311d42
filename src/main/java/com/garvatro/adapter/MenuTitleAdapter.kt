/*
 * Shows menu sections. Each row shows a MenuItemTitleModel header and holds its own vertical
 * RecyclerView of that section's MenuList, driven by a new MenuItemAdapter. Clicks inside a nested
 * list arrive as an item and its index. This adapter adds the section model and the section's
 * position before passing them to its three public callbacks, so the caller can find the item at
 * menuTitleList[menuPos] and then index pos. updateList and filterList replace the sections, and
 * updateItem redraws one section, which also rebuilds its nested list.
 */
package com.garvatro.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemMenuTitleBinding
import com.garvatro.model.MenuItemModel
import com.garvatro.model.MenuItemTitleModel

class MenuTitleAdapter : RecyclerView.Adapter<MenuTitleAdapter.MenuTitleHolder>() {

    /**
     * The arguments are the item, its section, the item's index within the section, and the
     * section's index.
     */
    var addItemClickListener: ((model: MenuItemModel, titleModel: MenuItemTitleModel, pos: Int, menuPos: Int) -> Unit)? =
        null
    var addClickListener: ((model: MenuItemModel, titleModel: MenuItemTitleModel, pos: Int, menuPos: Int) -> Unit)? =
        null
    var removeClickListener: ((model: MenuItemModel, titleModel: MenuItemTitleModel, pos: Int, menuPos: Int) -> Unit)? =
        null

    private var menuItemAdapter: MenuItemAdapter? = null
    private var menuTitleList = arrayListOf<MenuItemTitleModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MenuTitleHolder(parent.inflate(R.layout.list_item_menu_title))

    override fun onBindViewHolder(holder: MenuTitleHolder, position: Int) {
        val model = menuTitleList[position]

        holder.bind(model)
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewMenu).layoutManager =
            LinearLayoutManager(CheckoutApp.instance, LinearLayoutManager.VERTICAL, false)
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewMenu).setHasFixedSize(true)

        // Every bind creates a new nested adapter and stores it in the single menuItemAdapter
        // field, so the field refers to the section bound last.
        menuItemAdapter = MenuItemAdapter()
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewMenu).adapter = menuItemAdapter
        // With no item animator, changes to nested rows appear without animation.
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewMenu)
            .itemAnimator = null

        menuItemAdapter?.updateList(model.MenuList)
        menuItemAdapter?.addItemClickListener = { it, i ->
            addItemClickListener?.invoke(it, model, i, position)
        }
        menuItemAdapter?.addClickListener = { it, i ->
            addClickListener?.invoke(it, model, i, position)
        }
        menuItemAdapter?.removeClickListener = { it, i ->
            removeClickListener?.invoke(it, model, i, position)
        }

    }

    override fun getItemCount() = menuTitleList.size

    fun updateList(menuList: ArrayList<MenuItemTitleModel>) {
        this.menuTitleList = menuList
        notifyDataSetChanged()
    }

    fun updateItem(model: MenuItemTitleModel, menuPos: Int) {
        // Rebinding runs onBindViewHolder again, which builds a new nested adapter from the
        // section's current MenuList.
        notifyItemChanged(menuPos)
    }

    fun filterList(
        data: java.util.ArrayList<MenuItemTitleModel>,
        model: ArrayList<MenuItemModel>
    ) {
        menuTitleList = data
        // This call goes to the nested adapter of the section bound last. The following
        // notifyDataSetChanged then rebinds every visible section from data, each with a new
        // nested adapter.
        menuItemAdapter?.updateList(model)
        notifyDataSetChanged()
    }


    class MenuTitleHolder(view: View) :
        BindableViewHolder<ListItemMenuTitleBinding, MenuItemTitleModel>(view) {
        override fun bind(viewModel: MenuItemTitleModel) {
            binding?.let {
                it.model = viewModel
            }
        }

    }

}
