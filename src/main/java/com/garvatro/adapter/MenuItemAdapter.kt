/*
 * A RecyclerView adapter that shows menu items, one row per entry in menuList. onBindViewHolder
 * binds the model and loads the picture with Picasso. It sets badge, highlight, availability and
 * quantity visibility from the model's fields and wires the row's click handlers. Add, remove and
 * quantity clicks go out through the caller's nullable lambdas; tapping the thumbnail runs an
 * in-row zoom animation, and tapping the enlarged image reverses it. updateList and updateModel
 * replace data and rebind every row, and currentAnimator is shared by every row so that a new zoom
 * cancels whichever one is running.
 */
package com.garvatro.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.RecyclerView

import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.common.base.BindableViewHolder
import com.garvatro.common.extension.inflate
import com.garvatro.databinding.ListItemMenuBinding
import com.garvatro.model.MenuItemModel
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.list_item_menu.view.*

import java.util.ArrayList

class MenuItemAdapter : RecyclerView.Adapter<MenuItemAdapter.MenuItemHolder>() {

    /**
     * Holds one inflated list_item_menu row; bind hands the model to the data binding, and the
     * adapter sets the rest of the row directly through itemView.
     */
    class MenuItemHolder(view: View) : BindableViewHolder<ListItemMenuBinding, MenuItemModel>(view) {
        override fun bind(viewModel: MenuItemModel) {
            binding?.model = viewModel
        }
    }

    /**
     * Backing list for every row; updateList swaps in the caller's own list object rather than a
     * copy, so getItemCount and binds read whatever that list holds.
     */
    private var menuList: ArrayList<MenuItemModel> = ArrayList()
    private var isLoaded: Boolean = false
    /**
     * Milliseconds used by both zoom and dismiss animations; init fills it from the platform short
     * animation time.
     */
    var shortAnimationDuration = 0
    /**
     * Zoom or dismiss animation currently running in any row, or null; each listener resets it to
     * null on end or cancel so a later cancel call does nothing.
     */
    var currentAnimator: Animator? = null
    /**
     * Called with the row's model and bound position when the add-item button is tapped; left
     * null, the tap is ignored. The two lambdas below follow the same rule for the remove and add
     * buttons.
     */
    var addItemClickListener:((menuItem: MenuItemModel, index: Int) -> Unit)? = null
    var removeClickListener:((menuItem: MenuItemModel, index: Int) -> Unit)? = null
    var addClickListener:((menuItem: MenuItemModel, index: Int) -> Unit)? = null

    init {
        shortAnimationDuration = CheckoutApp.instance.resources
            .getInteger(android.R.integer.config_shortAnimTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        return MenuItemHolder(parent.inflate(R.layout.list_item_menu))
    }

    /**
     * Binds in a fixed order: image, badge, highlight, price and veg marker, availability, then
     * click handlers. The handlers capture this bind's model and position.
     */
    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {

        val model = menuList[position]
        holder.bind(model)

        // An empty itemImage hides the image view entirely, so no Picasso request is made for that
        // row.
        if (model.itemImage.isNotEmpty()) {
            holder.itemView.imageViewItem.visibility = View.VISIBLE

            Picasso.get().load(model.itemImage).into(holder.itemView.imageViewItem,
                object : Callback {
                override fun onSuccess() {

                }

                // A failed load leaves the placeholder drawable in place of the item image.
                override fun onError(e: Exception) {
                    holder.itemView.imageViewItem.setImageResource(R.drawable.ic_checkout_placeholder)
                }
            })
        } else {
            holder.itemView.imageViewItem.visibility = View.GONE
        }

        // The badge shows only when isB1G1Applicable equals "Yes", ignoring case, so "yes" or
        // "YES" also show it and any other value or an empty string hides it.
        if (model.isB1G1Applicable.equals("Yes", true)) {
            holder.itemView.ivB1G1.visibility = View.VISIBLE
        } else {
            holder.itemView.ivB1G1.visibility = View.GONE
        }

        // A highlighted row is tinted and then, about one second later when the timer finishes,
        // reset to transparent. isHighLight is cleared then as well, so rebinding the same model
        // afterwards does not tint it again.
        if (model.isHighLight) {
            holder.itemView.container.setBackgroundColor(Color.parseColor("#90262D49"))
            // The tick interval of 5000 ms is longer than the 1000 ms total, so only onFinish does
            // work.
            object : CountDownTimer(1000, 5000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    holder.itemView.container.setBackgroundColor(Color.parseColor("#00000000"))
                    model.isHighLight = false
                }
            }.start()
        } else {
            holder.itemView.container.setBackgroundColor(Color.parseColor("#00000000"))
        }

        model.calculatePrice(holder.itemView.textViewPrice)
        model.showVegItem(holder.itemView.imageViewVeg)

        // Any status other than "Available" (case-insensitive) dims the row to half opacity and
        // shows the status text. It also hides the add, quantity and customize controls and
        // disables the image zoom.
        if (model.itemStatus.equals("Available", true)) {

            holder.itemView.alpha = 1.0F
            holder.itemView.textViewNotAvailable.visibility = View.GONE

            // A quantity of one or more swaps the add button for the quantity controls; zero or
            // less shows only the add button.
            if (model.qty >= 1) {
                holder.itemView.llQTY.visibility = View.VISIBLE
                holder.itemView.imageViewAddItem.visibility = View.GONE
            } else {
                holder.itemView.imageViewAddItem.visibility = View.VISIBLE
                holder.itemView.llQTY.visibility = View.GONE
            }
            // The customize label appears only when the model has at least one MenuCategory entry.
            if (model.MenuCategory.size > 0) {
                holder.itemView.textViewCustomize.visibility = View.VISIBLE
            } else {
                holder.itemView.textViewCustomize.visibility = View.GONE
            }
            holder.itemView.imageViewItem.isClickable = true

        } else {
            holder.itemView.alpha = 0.5F
            holder.itemView.textViewNotAvailable.visibility = View.VISIBLE
            holder.itemView.textViewNotAvailable.text = model.itemStatus
            holder.itemView.imageViewAddItem.visibility = View.GONE
            holder.itemView.llQTY.visibility = View.GONE
            holder.itemView.textViewCustomize.visibility = View.GONE
            holder.itemView.imageViewItem.isClickable = false
        }

        holder.itemView.imageViewItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Grows the row by the expanded image's layout height plus 40 px so the enlarged
                // image and the moved title fit. For example, a 120 px row with a 300 px expanded
                // image becomes 460 px tall.
                val layoutParams = holder.itemView.container.layoutParams
                layoutParams.height =
                    (holder.itemView.container.height + holder.itemView.expandedImageView.layoutParams.height) + 40

                holder.itemView.container.layoutParams = layoutParams

                // Starts the zoom from the thumbnail's on-screen bounds before the title and
                // quantity views are moved below it.
                zoomImageFromThumb(holder.itemView.imageViewItem, model.itemImage, holder)

                // Slides the quantity block down by the row height plus half the title height,
                // minus 60 px, over 200 ms.
                holder.itemView.constrainQTY.animate()
                    .translationY((holder.itemView.container.height + (holder.itemView.constrainTitle.height / 2) - 60).toFloat())
                    .setInterpolator(AccelerateInterpolator()).apply {
                        duration = 200
                    }

                // Moves the title to x = 30 and just under the expanded image, 20 px below its
                // layout height. The dismiss handler moves it back to the right of the thumbnail
                // at y = 0.
                val animatorSet = AnimatorSet()
                val xAnimation =
                    ObjectAnimator.ofFloat(holder.itemView.constrainTitle, "x", 30.toFloat())
                val yAnimation = ObjectAnimator.ofFloat(
                    holder.itemView.constrainTitle,
                    "y",
                    (holder.itemView.expandedImageView.layoutParams.height).toFloat() + 20
                )
                animatorSet.playTogether(xAnimation, yAnimation)
                animatorSet.duration = 200
                animatorSet.start()

            }
        })

        holder.itemView.imageViewAddItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (addItemClickListener != null)
                    addItemClickListener!!.invoke(model, position)

            }
        })

        holder.itemView.imageViewRemove.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (removeClickListener != null)
                    removeClickListener!!.invoke(model, position)
            }
        })

        holder.itemView.imageViewAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (addClickListener != null)
                    addClickListener!!.invoke(model, position)
            }
        })

        // Toggles the description between 2 and 5 lines and stores the state in model.isExpand, so
        // the next tap knows which way to switch.
        holder.itemView.textViewDesc.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if(model.isExpand){
                    holder.itemView.textViewDesc.setMaxLines(2)
                    model.isExpand = false
                } else {
                    holder.itemView.textViewDesc.setMaxLines(5)
                    model.isExpand = true
                }
            }
        })

    }

    /**
     * Replaces the whole data set and asks RecyclerView to rebind every row, so any open zoom or
     * highlight in a visible row is redrawn from the model.
     */
    fun updateList(menuList: ArrayList<MenuItemModel>) {
        this.menuList = menuList
        notifyDataSetChanged()
    }

    /**
     * Overwrites one entry in place; a position outside 0 until size makes ArrayList.set throw
     * IndexOutOfBoundsException. It still notifies a full data-set change rather than one item.
     */
    fun updateModel(menuItemModel: MenuItemModel, position: Int) {
        this.menuList.set(position, menuItemModel)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    /**
     * Animates expandedImageView from the thumbnail's bounds to the row container's bounds, then
     * installs a click handler on the expanded image that animates back. The dismiss handler
     * reuses startBounds and startScale from this call, so it always returns to where this zoom
     * began.
     */
    private fun zoomImageFromThumb(thumbView: View, imageUrl: String, holder: MenuItemHolder) {
        // If there's an animation in progress, cancel it
        // immediately and proceed with this one.
        currentAnimator?.cancel()

        // Load the high-resolution "zoomed-in" image.
        Picasso.get().load(imageUrl).into(holder.itemView.expandedImageView)

        // Calculate the starting and ending bounds for the zoomed-in image.
        // This step involves lots of math. Yay, math.
        val startBoundsInt = Rect()
        val finalBoundsInt = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        thumbView.getGlobalVisibleRect(startBoundsInt)
        // Uses the container's own global rectangle as the final bounds and also captures its
        // global offset for the shift below.
        holder.itemView.container.getGlobalVisibleRect(finalBoundsInt, globalOffset)
        startBoundsInt.offset(-globalOffset.x, -globalOffset.y)
        finalBoundsInt.offset(-globalOffset.x, -globalOffset.y)

        val startBounds = RectF(startBoundsInt)
        val finalBounds = RectF(finalBoundsInt)

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        val startScale: Float
        // Worked example: a 100x100 thumbnail and a 400x200 container give a final ratio of 2,
        // above the start ratio of 1, so startScale = 100 / 200 = 0.5. startWidth is then 0.5 *
        // 400 = 200 and deltaWidth is 50, so the start bounds widen to 200x100, matching the 2:1
        // shape.
        if ((finalBounds.width() / finalBounds.height()
                    > startBounds.width() / startBounds.height())
        ) {
            // Extend start bounds horizontally
            startScale = startBounds.height() / finalBounds.height().toFloat()
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt().toFloat()
            startBounds.right += deltaWidth.toInt().toFloat()
        } else {
            // Extend start bounds vertically
            startScale = startBounds.width() / finalBounds.width().toFloat()
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt().toFloat()
            startBounds.bottom += deltaHeight.toInt().toFloat()
        }

        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        thumbView.alpha = 0f
        // The thumbnail is made invisible through alpha rather than visibility, so it still takes
        // up its space in the row layout.
        holder.itemView.expandedImageView.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        holder.itemView.expandedImageView.pivotX = 0f
        holder.itemView.expandedImageView.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        currentAnimator = AnimatorSet().apply {
            // All four animators start together, so position and scale reach the container bounds
            // at the same moment.
            play(
                ObjectAnimator.ofFloat(
                    holder.itemView.expandedImageView,
                    View.X, startBounds.left, finalBounds.left
                )
            )
                .with(
                    ObjectAnimator.ofFloat(
                        holder.itemView.expandedImageView,
                        View.Y, startBounds.top, finalBounds.top
                    )
                )
                .with(
                    ObjectAnimator.ofFloat(
                        holder.itemView.expandedImageView,
                        View.SCALE_X, startScale, 1f
                    )
                )
                .with(
                    ObjectAnimator.ofFloat(
                        holder.itemView.expandedImageView,
                        View.SCALE_Y, startScale, 1f
                    )
                )
            duration = shortAnimationDuration.toLong()
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Clearing currentAnimator on both end and cancel lets the next zoom or dismiss
                // start without cancelling a finished set.
                override fun onAnimationEnd(animation: Animator) {
                    currentAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    currentAnimator = null
                }
            })
            start()
        }

        // Upon clicking the zoomed-in image, it should zoom back down
        // to the original bounds and show the thumbnail instead of
        // the expanded image.
        holder.itemView.expandedImageView.setOnClickListener {

            // Stops an unfinished zoom first, so the reverse animation starts from wherever the
            // image is at that moment.
            currentAnimator?.cancel()

            // Returns the quantity block to its resting place over 300 ms, undoing the downward
            // shift made when the zoom began.
            holder.itemView.constrainQTY.animate()
                .translationY(0f)
                .setInterpolator(AccelerateInterpolator()).apply {
                    duration = 300
                }

            val animatorSet = AnimatorSet()
            val xAnimation = ObjectAnimator.ofFloat(
                holder.itemView.constrainTitle,
                "x",
                (holder.itemView.imageViewItem.width + 30).toFloat()
            )
            val yAnimation =
                ObjectAnimator.ofFloat(holder.itemView.constrainTitle, "y", 0.toFloat())
            animatorSet.playTogether(xAnimation, yAnimation)
            animatorSet.duration = 300
            animatorSet.start()


            // Animate the four positioning/sizing properties in parallel,
            // back to their original values.
            currentAnimator = AnimatorSet().apply {
                // Single-value animators start from each property's current value, so a dismiss
                // that interrupts a zoom still ends exactly at the original start bounds and
                // scale.
                play(ObjectAnimator.ofFloat(holder.itemView.expandedImageView, View.X, startBounds.left))
                    .with(ObjectAnimator.ofFloat(holder.itemView.expandedImageView, View.Y, startBounds.top))
                    .with(ObjectAnimator.ofFloat(holder.itemView.expandedImageView, View.SCALE_X, startScale))
                    .with(ObjectAnimator.ofFloat(holder.itemView.expandedImageView, View.SCALE_Y, startScale))
                duration = shortAnimationDuration.toLong()
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {

                    // Only a completed dismiss restores the container height to WRAP_CONTENT;
                    // before that the thumbnail becomes visible again and the expanded image is
                    // hidden.
                    override fun onAnimationEnd(animation: Animator) {
                        thumbView.alpha = 1f
                        holder.itemView.expandedImageView.visibility = View.GONE
                        currentAnimator = null
                        holder.itemView.container.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }

                    // A cancelled dismiss shows the thumbnail and hides the expanded image, but
                    // leaves the container at its enlarged height.
                    override fun onAnimationCancel(animation: Animator) {
                        thumbView.alpha = 1f
                        holder.itemView.expandedImageView.visibility = View.GONE
                        currentAnimator = null
                    }
                })
                start()
            }


        }
    }
}
