/*
 * Feeds a RecyclerView with offer cards built from offerList, and also defines a footer progress
 * view type chosen by position. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the row to OfferListHolder.bind or
 * ProgressViewHolder.onBind. Taps on a card and on its favourite icon go out through the two
 * nullable callbacks, and while a callback is null its taps do nothing. The showProgressView flag
 * is shared between the show and hide methods and ProgressViewHolder.
 */
package com.garvatro.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.garvatro.R
import com.garvatro.common.extension.inflate
import com.garvatro.model.OfferModel
import com.makeramen.roundedimageview.RoundedImageView
import com.thekhaeng.pushdownanim.PushDownAnim

class OfferListAdapter(var offerList: ArrayList<OfferModel>) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * Read only by ProgressViewHolder.onBind, so a change shows after the rows are rebound.
     */
    var showProgressView: Boolean = true
    private val VIEW_ITEM = 1
    private var VIEW_PROG = 0
    /**
     * Receives the tapped offer and its image view, for example to animate the image into the next
     * screen.
     */
    var onClickListener: ((item: OfferModel, img: RoundedImageView) -> Unit)? = null
    var favouriteClickListener: ((item: OfferModel, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
        if (viewType == VIEW_ITEM) {
            val view = parent inflate R.layout.list_item_offer_list
            viewHolder = OfferListHolder(view)
        } else {
            val v = parent inflate R.layout.layout_footer_progress
            viewHolder = ProgressViewHolder(v)
        }
        return viewHolder
    }

    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        position: Int
    ) {
        // The holder class, not the position, decides how the row is bound.
        when (holder) {
            is OfferListHolder -> {
                val model = offerList[position]
                holder.bind(model)
            }
            is ProgressViewHolder -> {
                holder.onBind()
            }
        }
    }

    /**
     * Positions below offerList.size are offer cards; any position at or past the size maps to the
     * progress footer type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < offerList.size) {
            VIEW_ITEM
        } else {
            VIEW_PROG
        }
    }

    fun updateItem(pos: Int) {
        notifyItemChanged(pos)
    }


    override fun getItemCount(): Int = offerList.size

    /**
     * Every bind sets the visibility of both the discount and the buy-one-get-one views, because a
     * recycled row keeps whatever the previous offer left visible.
     */
    inner class OfferListHolder(view: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        fun bind(model: OfferModel) {
            model.loadImage(itemView.findViewById<RoundedImageView>(R.id.imageViewOffer), model.deal_images)
            model.calculateDistance(itemView.findViewById<TextView>(R.id.tvFarAway), model.min_dist)


            model.storeStatus(itemView.findViewById<TextView>(R.id.tvStoreStatus), model.StoreStatus)
            itemView.findViewById<TextView>(R.id.tvOfferTitle).text = model.vBrandName
            itemView.findViewById<TextView>(R.id.tvLocation).text = model.vAreaName


            // The match ignores case, so "discount" and "DISCOUNT" also take this branch; any
            // other menuType shows the buy-one-get-one layout.
            if (model.menuType.equals("Discount", true)) {
                itemView.findViewById<LinearLayout>(R.id.llB1G1).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.llDiscount).visibility = View.VISIBLE

                // Only the exact string "0" hides the badge, so a value such as "0.0" is still
                // shown.
                if (model.DiscountPercentage.equals("0", true)) {
                    itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tvDiscount).text =
                        model.DiscountPercentage
                    itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.VISIBLE
                }
            } else {
                itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.llDiscount).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.llB1G1).visibility = View.VISIBLE

            }


            // With cuisineTypes "Italian,Chinese,Thai", the split gives three parts:
            // tvSubCategory1 shows "Italian", tvSubCategory2 shows "Chinese", and "Thai" is not
            // shown.
            if (!TextUtils.isEmpty(model.cuisineTypes)) {
                val list = model.cuisineTypes.split(",")
                if (list.size > 1) {
                    itemView.findViewById<TextView>(R.id.tvSubCategory2).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvSubCategory2).text = list[1]
                } else {
                    itemView.findViewById<TextView>(R.id.tvSubCategory2).visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.tvSubCategory1).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvSubCategory1).text = list[0]
            } else {
                itemView.findViewById<TextView>(R.id.tvSubCategory2).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvSubCategory1).visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.tvRating).text = model.averageRating.toString()

            // A new listener is set on each bind so that a recycled row reports the model it now
            // shows.
            PushDownAnim.setPushDownAnimTo(itemView).setScale(PushDownAnim.MODE_SCALE, 0.95f).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    onClickListener?.invoke(model, itemView.findViewById(R.id.imageViewOffer))

                }
            })


            // The favourite icon is selected only when isFevouriteOffer is exactly 1.
            itemView.findViewById<AppCompatImageView>(R.id.ivFavourite).isSelected =
                model.isFevouriteOffer == 1


            itemView.findViewById<AppCompatImageView>(R.id.ivFavourite)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The icon flips from the model's current flag, but the model itself is
                        // not changed here; the callback owner must update isFevouriteOffer and
                        // refresh the row, or the next bind shows the old state.
                        itemView.findViewById<AppCompatImageView>(R.id.ivFavourite).isSelected =
                            model.isFevouriteOffer != 1

                        // Passes the position this row had when it was bound.
                        favouriteClickListener?.invoke(model, position)
                    }
                })

        }
    }

    /**
     * Rebinds every row so the footer picks up the new flag.
     */
    fun hideProgressView() {
        showProgressView = false
        notifyDataSetChanged()
    }

    fun showProgressView() {
        showProgressView = true
        notifyDataSetChanged()
    }


    inner class ProgressViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        fun onBind() {
            // The loader visibility is set on every bind, so a recycled footer can't keep a stale
            // state.
            if (!showProgressView) {
                itemView.findViewById<ProgressBar>(R.id.loader).visibility = View.GONE
                return
            } else {
                itemView.findViewById<ProgressBar>(R.id.loader).visibility = View.VISIBLE
                return
            }


        }
    }

}
