/*
 * Shows a list of OfferModel items as cards in one of five layouts, and every row of one adapter
 * uses the same layout, chosen by the constructor's viewType. updateList swaps in a new list and
 * redraws every row. onBindViewHolder reads the model at the given position and hands it to the
 * matching holder. Near-by and recommended rows use data binding plus click wiring done here,
 * while the other three holders fill their views by findViewById. Taps go out through two nullable
 * lambdas set by the owner. lastPosition persists across binds so the near-by zoom-in plays only
 * for positions beyond the highest one seen so far.
 */
package com.garvatro.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemNearYouBinding
import com.garvatro.databinding.ListItemRecommendedBinding
import com.garvatro.model.OfferModel
import com.makeramen.roundedimageview.RoundedImageView
import com.thekhaeng.pushdownanim.PushDownAnim

/**
 * viewType picks the card kind for every row. width is used by the take-away and food-delivery
 * holders, which set card width to width - 150 in pixels, so a width of 1080 gives 930-pixel
 * cards.
 */
class FeaturedItemAdapter(
    private val viewType: Int,
    private val width: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Highest position that has played the zoom animation. It starts at -1 so that position 0
     * animates on its first bind.
     */
    private var lastPosition = -1
    /**
     * updateList assigns the caller's list by reference. Later changes the caller makes to that
     * list appear only after a notify call.
     */
    private var featuredOfferList = arrayListOf<OfferModel>()
    /**
     * Receives the tapped model and two flags. Near-by and delivery cards send (true, false),
     * recommended cards send (false, true), and take-away and food-delivery cards send (false,
     * false).
     */
    var onClickListener: ((OfferModel, Boolean, Boolean) -> Unit)? = null
    /**
     * Receives the model whose favourite icon was tapped, plus a position. A null listener makes
     * the tap do nothing.
     */
    var favouriteClickListener: ((OfferModel, Int) -> Unit)? = null

    /**
     * Take-away, delivery and food-delivery cards inflate the same list_item_offer_list layout and
     * differ only in how their holder binds. Any other type throws, so only the values 1 to 5
     * work.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_NEAR_BY -> NearByItemHolder(parent.inflate(R.layout.list_item_near_you))
            VIEW_TYPE_TAKE_AWAY -> TakeAwayItemHolder(parent.inflate(R.layout.list_item_offer_list))
            VIEW_TYPE_RECOMMENDED -> RecommendedHolder(parent.inflate(R.layout.list_item_recommended))
            VIEW_TYPE_DELIVERY -> DeliveryItemHolder(parent.inflate(R.layout.list_item_offer_list))
            VIEW_TYPE_FOOD_DELIVERY -> FoodDeliveryItemHolder(parent.inflate(R.layout.list_item_offer_list))
            else -> throw IllegalArgumentException("Unknown ViewType $viewType")
        }
    }

    /**
     * Ignores position and returns the constructor's viewType for every row. An adapter built with
     * 3 therefore makes every row a RecommendedHolder. An unknown value throws here, before
     * onCreateViewHolder runs.
     */
    override fun getItemViewType(position: Int) = when (viewType) {
        VIEW_TYPE_NEAR_BY -> VIEW_TYPE_NEAR_BY
        VIEW_TYPE_TAKE_AWAY -> VIEW_TYPE_TAKE_AWAY
        VIEW_TYPE_RECOMMENDED -> VIEW_TYPE_RECOMMENDED
        VIEW_TYPE_DELIVERY -> VIEW_TYPE_DELIVERY
        VIEW_TYPE_FOOD_DELIVERY -> VIEW_TYPE_FOOD_DELIVERY
        else -> throw IllegalArgumentException("Unknown ViewType")
    }


    /**
     * Redraws every row instead of computing a diff. lastPosition is not reset, so after scrolling
     * to row 9 and loading a new list, rows 0 to 9 bind without the zoom animation.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(featuredList: ArrayList<OfferModel>) {
        this.featuredOfferList = featuredList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Throws if position is out of range, so the list must not change between getItemCount and
        // binding without a notify.
        val model = featuredOfferList[position]
        when (holder) {
            is NearByItemHolder -> holder.apply {
                // Listeners are set again on every bind and replace the ones on a recycled view,
                // so each tap reaches the model now shown in that row.
                with(itemView) {
                    val imageLogo = findViewById<RoundedImageView>(R.id.imageViewLogo)
                    // Runs before the image loads. Rows at or below lastPosition skip the
                    // animation.
                    setAnimation(imageLogo, position)
                    model.loadImage(imageLogo, model.vBrandImage)
                    // Gives the whole card a press effect that scales it to 95% and routes the tap
                    // to onClickListener with the near-by flags.
                    PushDownAnim.setPushDownAnimTo(holder.itemView)
                        .setScale(PushDownAnim.MODE_SCALE, 0.95f)
                        .setOnClickListener {
                            onClickListener?.let { it1 -> it1(model, true, false) }
                        }
                    val imageTicker =
                        findViewById<ImageView>(R.id.imageViewWishList)
                    // Selected only when isFevouriteOffer equals 1. Any other value, including 0,
                    // shows the unselected state.
                    imageTicker.isSelected = (model.isFevouriteOffer == 1)

                    // Passes the position parameter captured at this bind, not a value read at tap
                    // time.
                    imageTicker.setOnClickListener {
                        favouriteClickListener?.let { it1 ->
                            it1(
                                model,
                                position
                            )
                        }
                    }
                }
                // Sets the data-binding model after the manual wiring above is done.
                bind(model)
            }

            is TakeAwayItemHolder -> holder.bind(model)

            is FoodDeliveryItemHolder -> holder.bind(model)

            is DeliveryItemHolder -> holder.bind(model)

            is RecommendedHolder -> holder.apply {
                with(itemView) {
                    // Changes the shared model on every bind by copying deal_images into
                    // vDealImage before bind(model) hands it to the layout.
                    model.vDealImage = model.deal_images
                    val imageOffer = findViewById<RoundedImageView>(R.id.imageViewBrand)
                    with(model) {
                        // The !! throws a NullPointerException when ItemDetails or its itemImage
                        // is null, so recommended offers need an item image.
                        loadImage(imageOffer, ItemDetails?.itemImage!!)
                        PushDownAnim.setPushDownAnimTo(holder.itemView)
                            .setScale(PushDownAnim.MODE_SCALE, 0.95f)
                            .setOnClickListener {
                                // The recommended flags are (false, true).
                                onClickListener?.let { it1 -> it1(model, false, true) }
                            }
                    }
                }
                bind(model)
            }
        }
    }

    override fun getItemCount() = featuredOfferList.size

    /**
     * Animates only when position is above the highest animated so far, so scrolling back up never
     * replays it. For example, after rows 0 to 5 bind, lastPosition is 5, a rebind of row 3 is
     * skipped, and row 6 animates and sets lastPosition to 6. The animation is loaded through the
     * application instance, not the view's context.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        if (position > lastPosition) {
            val animation: Animation =
                AnimationUtils.loadAnimation(CheckoutApp.instance, R.anim.zoom_in)
            viewToAnimate.startAnimation(animation)
            lastPosition = position
        }
    }

    /**
     * Static nested holder that only pushes the model into the generated binding. When binding is
     * null, the safe call skips the assignment.
     */
    class NearByItemHolder(view: View) :
        BindableViewHolder<ListItemNearYouBinding, OfferModel>(view) {
        override fun bind(viewModel: OfferModel) {
            binding?.model = viewModel
        }
    }

    /**
     * Inner class so bind can read the adapter's width and listener fields. Every view is found by
     * id on each bind.
     */
    inner class TakeAwayItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(model: OfferModel) {
            model.apply {
                // Writes the brand name into the model's tOffer field, which changes the list item
                // itself.
                tOffer = vBrandName
                // Sets the card width directly on the existing layout params. It relies on the
                // inflated view already having params, which it has after inflate into the parent.
                itemView.layoutParams.width = width - 150
                val imageOffer = itemView.findViewById<RoundedImageView>(R.id.imageViewOffer)
                loadImage(imageOffer, vDealImage)

                val tvFarAway = itemView.findViewById<TextView>(R.id.tvFarAway)
                calculateDistance(tvFarAway, min_dist)
                val tvStoreStatus = itemView.findViewById<TextView>(R.id.tvStoreStatus)
                storeStatus(tvStoreStatus, StoreStatus)
                val tvOfferTitle = itemView.findViewById<TextView>(R.id.tvOfferTitle)
                // A string template turns a null value into the text "null" instead of leaving the
                // view blank.
                tvOfferTitle.text = "$vBrandName"

                val tvLocation = itemView.findViewById<TextView>(R.id.tvLocation)
                tvLocation.text = "$vAreaName"

                val tvRating = itemView.findViewById<TextView>(R.id.tvRating)
                tvRating.text = "$averageRating"

                // The comparison ignores case, so "discount" also matches. A match shows the
                // percentage block, and any other menuType, including an empty one, shows the
                // buy-one-get-one block.
                if (menuType.equals("Discount", true)) {
                    val llB1G1 = itemView.findViewById<LinearLayout>(R.id.llB1G1)
                    llB1G1.visibility = View.GONE
                    val llDiscount = itemView.findViewById<LinearLayout>(R.id.llDiscount)
                    llDiscount.visibility = View.VISIBLE
                    // Hides the badge frame only for the exact text "0". Values such as "0.0" or
                    // an empty string still show the frame.
                    if (DiscountPercentage.equals("0", true)) {
                        itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.GONE
                    } else {
                        val tvDiscount = itemView.findViewById<TextView>(R.id.tvDiscount)
                        tvDiscount.text = "$DiscountPercentage"
                        itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.VISIBLE
                    }
                } else {
                    // Both branches set all three views because a recycled row keeps its earlier
                    // visibility.
                    itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.VISIBLE
                    val llDiscount = itemView.findViewById<LinearLayout>(R.id.llDiscount)
                    llDiscount.visibility = View.GONE
                    val llB1G1 = itemView.findViewById<LinearLayout>(R.id.llB1G1)
                    llB1G1.visibility = View.VISIBLE
                }

                // No trimming is done. "Pizza, Pasta,Salad" shows "Pizza" and " Pasta" with its
                // leading space, and drops "Salad". An empty string splits to one empty element,
                // so sub-category 2 is hidden and sub-category 1 is blank.
                val list = cuisineTypes.split(",")
                if (list.size > 1) {
                    val tvSubCategory2 = itemView.findViewById<TextView>(R.id.tvSubCategory2)
                    tvSubCategory2.visibility = View.VISIBLE
                    tvSubCategory2.text = list[1]
                } else {
                    val tvSubCategory2 = itemView.findViewById<TextView>(R.id.tvSubCategory2)
                    tvSubCategory2.visibility = View.GONE
                }
                val tvSubCategory1 = itemView.findViewById<TextView>(R.id.tvSubCategory1)
                tvSubCategory1.text = list[0]

                // Uses the same favourite rule as near-by: selected only when isFevouriteOffer is
                // 1. The listener is replaced on every bind.
                val imageTicker = itemView.findViewById<AppCompatImageView>(R.id.ivFavourite)
                imageTicker.isSelected = (isFevouriteOffer == 1)
                imageTicker.setOnClickListener {
                    favouriteClickListener?.let { it1 ->
                        it1(
                            model,
                            position
                        )
                    }
                }

                // Take-away cards report (false, false).
                PushDownAnim.setPushDownAnimTo(itemView)
                    .setScale(PushDownAnim.MODE_SCALE, 0.95f)
                    .setOnClickListener {
                        onClickListener?.let { it1 -> it1(model, false, false) }
                    }
            }
        }
    }

    /**
     * Binds with the same steps, listeners and flags as TakeAwayItemHolder. It exists so that
     * viewType 5 routes here.
     */
    inner class FoodDeliveryItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(model: OfferModel) {
            model.apply {
                tOffer = vBrandName
                // Sets the same width - 150 pixel card width as take-away.
                itemView.layoutParams.width = width - 150
                val imageOffer = itemView.findViewById<RoundedImageView>(R.id.imageViewOffer)
                loadImage(imageOffer, vDealImage)

                val tvFarAway = itemView.findViewById<TextView>(R.id.tvFarAway)
                calculateDistance(tvFarAway, min_dist)
                val tvStoreStatus = itemView.findViewById<TextView>(R.id.tvStoreStatus)
                storeStatus(tvStoreStatus, StoreStatus)
                val tvOfferTitle = itemView.findViewById<TextView>(R.id.tvOfferTitle)
                tvOfferTitle.text = "$vBrandName"

                val tvLocation = itemView.findViewById<TextView>(R.id.tvLocation)
                tvLocation.text = "$vAreaName"

                val tvRating = itemView.findViewById<TextView>(R.id.tvRating)
                tvRating.text = "$averageRating"

                // Follows the same discount and buy-one-get-one visibility rules, including hiding
                // the frame only for the exact text "0".
                if (menuType.equals("Discount", true)) {
                    val llB1G1 = itemView.findViewById<LinearLayout>(R.id.llB1G1)
                    llB1G1.visibility = View.GONE
                    val llDiscount = itemView.findViewById<LinearLayout>(R.id.llDiscount)
                    llDiscount.visibility = View.VISIBLE
                    if (DiscountPercentage.equals("0", true)) {
                        itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.GONE
                    } else {
                        val tvDiscount = itemView.findViewById<TextView>(R.id.tvDiscount)
                        tvDiscount.text = "$DiscountPercentage"
                        itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.VISIBLE
                    }
                } else {
                    itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.VISIBLE
                    val llDiscount = itemView.findViewById<LinearLayout>(R.id.llDiscount)
                    llDiscount.visibility = View.GONE
                    val llB1G1 = itemView.findViewById<LinearLayout>(R.id.llB1G1)
                    llB1G1.visibility = View.VISIBLE
                }

                // Follows the same comma split as take-away: the first two entries are shown
                // untrimmed and the rest are dropped.
                val list = cuisineTypes.split(",")
                if (list.size > 1) {
                    val tvSubCategory2 = itemView.findViewById<TextView>(R.id.tvSubCategory2)
                    tvSubCategory2.visibility = View.VISIBLE
                    tvSubCategory2.text = list[1]
                } else {
                    val tvSubCategory2 = itemView.findViewById<TextView>(R.id.tvSubCategory2)
                    tvSubCategory2.visibility = View.GONE
                }
                val tvSubCategory1 = itemView.findViewById<TextView>(R.id.tvSubCategory1)
                tvSubCategory1.text = list[0]

                val imageTicker = itemView.findViewById<AppCompatImageView>(R.id.ivFavourite)
                imageTicker.isSelected = (isFevouriteOffer == 1)
                imageTicker.setOnClickListener {
                    favouriteClickListener?.let { it1 ->
                        it1(
                            model,
                            position
                        )
                    }
                }

                // Food-delivery cards also report (false, false), so the listener cannot tell them
                // apart from take-away cards.
                PushDownAnim.setPushDownAnimTo(itemView)
                    .setScale(PushDownAnim.MODE_SCALE, 0.95f)
                    .setOnClickListener {
                        onClickListener?.let { it1 -> it1(model, false, false) }
                    }
            }
        }
    }

    /**
     * Static nested holder that only sets the binding's model. The image and click wiring happen
     * in onBindViewHolder.
     */
    class RecommendedHolder(view: View) :
        BindableViewHolder<ListItemRecommendedBinding, OfferModel>(view) {
        override fun bind(viewModel: OfferModel) {
            binding?.model = viewModel
        }
    }

    /**
     * Unlike the other offer-list holders, it leaves the card width unchanged. It also loads
     * deal_images after copying that value into vDealImage.
     */
    inner class DeliveryItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(model: OfferModel) {
            model.apply {
                // Changes the shared model on every bind by copying deal_images into vDealImage.
                vDealImage = deal_images
                tOffer = vBrandName
                val imageOffer = itemView.findViewById<RoundedImageView>(R.id.imageViewOffer)
                loadImage(imageOffer, deal_images)

                val tvFarAway = itemView.findViewById<TextView>(R.id.tvFarAway)
                calculateDistance(tvFarAway, min_dist)
                val tvStoreStatus = itemView.findViewById<TextView>(R.id.tvStoreStatus)
                storeStatus(tvStoreStatus, StoreStatus)
                val tvOfferTitle = itemView.findViewById<TextView>(R.id.tvOfferTitle)
                tvOfferTitle.text = "$vBrandName"

                val tvLocation = itemView.findViewById<TextView>(R.id.tvLocation)
                tvLocation.text = "$vAreaName"

                val tvRating = itemView.findViewById<TextView>(R.id.tvRating)
                tvRating.text = "$averageRating"

                // Delivery cards report (true, false), the same flags as near-by cards.
                PushDownAnim.setPushDownAnimTo(itemView)
                    .setScale(PushDownAnim.MODE_SCALE, 0.95f)
                    .setOnClickListener {
                        onClickListener?.let { it1 -> it1(model, true, false) }
                    }

                // Uses the same rule as the other offer-list holders: a case-insensitive
                // "Discount" shows the percentage block, otherwise the buy-one-get-one block.
                if (menuType.equals("Discount", true)) {
                    val llB1G1 = itemView.findViewById<LinearLayout>(R.id.llB1G1)
                    llB1G1.visibility = View.GONE
                    val llDiscount = itemView.findViewById<LinearLayout>(R.id.llDiscount)
                    llDiscount.visibility = View.VISIBLE
                    if (DiscountPercentage.equals("0", true)) {
                        itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.GONE
                    } else {
                        val tvDiscount = itemView.findViewById<TextView>(R.id.tvDiscount)
                        tvDiscount.text = "$DiscountPercentage"
                        itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.VISIBLE
                    }
                } else {
                    itemView.findViewById<FrameLayout>(R.id.fmView).visibility = View.VISIBLE
                    val llDiscount = itemView.findViewById<LinearLayout>(R.id.llDiscount)
                    llDiscount.visibility = View.GONE
                    val llB1G1 = itemView.findViewById<LinearLayout>(R.id.llB1G1)
                    llB1G1.visibility = View.VISIBLE
                }

                // Uses the same untrimmed comma split: the first two entries are shown and any
                // further ones are dropped.
                val list = cuisineTypes.split(",")
                if (list.size > 1) {
                    val tvSubCategory2 = itemView.findViewById<TextView>(R.id.tvSubCategory2)
                    tvSubCategory2.visibility = View.VISIBLE
                    tvSubCategory2.text = list[1]
                } else {
                    val tvSubCategory2 = itemView.findViewById<TextView>(R.id.tvSubCategory2)
                    tvSubCategory2.visibility = View.GONE
                }
                val tvSubCategory1 = itemView.findViewById<TextView>(R.id.tvSubCategory1)
                tvSubCategory1.text = list[0]

                val imageTicker = itemView.findViewById<AppCompatImageView>(R.id.ivFavourite)
                imageTicker.isSelected = (isFevouriteOffer == 1)
                imageTicker.setOnClickListener {
                    favouriteClickListener?.let { it1 ->
                        it1(
                            model,
                            position
                        )
                    }
                }
            }
        }
    }

    /**
     * These constants are private to the class, so callers must pass the raw numbers 1 to 5 as
     * viewType.
     */
    companion object {
        private const val VIEW_TYPE_NEAR_BY = 1
        private const val VIEW_TYPE_TAKE_AWAY = 2
        private const val VIEW_TYPE_RECOMMENDED = 3
        private const val VIEW_TYPE_DELIVERY = 4
        private const val VIEW_TYPE_FOOD_DELIVERY = 5
    }
}
