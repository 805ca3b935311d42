/*
 * Applies DetailViewModel states to a DetailActivity's menu screen. A menu load swaps the loader
 * for the menu and rebuilds the activity's menu and best-seller lists. It then highlights and
 * scrolls to the item whose ID the activity holds, and copies quantities from the saved cart for
 * this brand. Last it fills in outlets, tabs and delivery details. A menu error offers the address
 * sheet when the message mentions an address, and otherwise shows an error layout. A favourite
 * success flips the activity's favourite flag and icon.
 */
package com.garvatro.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.common.extension.alertDialog
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.loader.CurvesLoader
import com.garvatro.viewmodel.DetailViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class DetailStateObserver<T>(var activity: DetailActivity) : Observer<T> {
    override fun onChanged(state: T) {
        when (state) {
            is DetailViewModel.State.MenuSuccessData -> {
                activity.run {
                    findViewById<CurvesLoader>(R.id.loaderDetail).visibility = View.GONE
                    findViewById<AppBarLayout>(R.id.appBar).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerViewMenu).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.constrainCart).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.constrainBottom).visibility = View.VISIBLE

                    // Resetting the scroll and expanding the app bar starts each load at the top.
                    // A found item collapses the app bar again below.
                    findViewById<CoordinatorLayout>(R.id.coordinatorLayout).scrollTo(0, 0)
                    findViewById<AppBarLayout>(R.id.appBar).setExpanded(true)

                    bestSellerList.clear()
                    menuList.clear()
                    menuList.addAll(state.model.DATA!!)
                    // itemPos defaults to 0 and is used only when isItemFound ends up true.
                    var itemPos: Int = 0
                    var isItemFound: Boolean = false
                    // Every item is visited without stopping, so when several items match itemId,
                    // the last match's group index wins. For example, matches in groups 1 and 3
                    // leave itemPos at 3, and both items are highlighted.
                    menuList.forEachIndexed { mainPos, it ->
                        it.MenuList.forEach { subItem ->
                            if (itemId.equals(subItem.itemID, true)) {
                                itemPos = mainPos
                                findViewById<AppBarLayout>(R.id.appBar).setExpanded(false)
                                subItem.isHighLight = true
                                isItemFound = true
                            }
                            // "Yes" is matched ignoring case. The flag is cleared so each best
                            // seller's amount is worked out again.
                            if (subItem.isBestSeller.equals("Yes", true)) {
                                subItem.isAmountCalculated = false
                                bestSellerList.add(subItem)
                            }
                            if (subItem.MenuCategory.size > 0) {
                                subItem.MenuCategory.forEach { categoryData ->
                                    categoryData.menuItem.forEach { menuItem ->
                                        if (menuItem.defaultSelect.equals("Yes", true)) {
                                            menuItem.flag = 1
                                        }
                                    }
                                }
                            }
                        }
                    }
                    menuAdapter?.updateList(menuList)
                    // Only cart entries whose brand ID equals brandId, ignoring case, are applied.
                    if (savedList != null) {
                        savedList?.forEach { detail ->
                            if (detail.iBrandID.equals(brandId, true)) {
                                detail.MenuList.forEach { cartMenu ->
                                    cartMenu.MenuList.forEach { cartMenuItem ->
                                        menuList.forEach { outerMain ->
                                            outerMain.MenuList.forEach { outerSub ->
                                                if (cartMenuItem.itemID.equals(
                                                        outerSub.itemID,
                                                        true
                                                    ) && cartMenuItem.qty > 0
                                                ) {
                                                    outerSub.isAmountCalculated = false
                                                    outerSub.qty = cartMenuItem.qty
                                                    // An empty customization list in the cart leaves the
                                                    // menu item's own list in place.
                                                    if (cartMenuItem.newCustomizationList.size > 0) {
                                                        outerSub.newCustomizationList =
                                                            cartMenuItem.newCustomizationList
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        // Totals are recomputed only when a saved cart exists.
                        calculateAmount()
                    }

                    if (isItemFound) {
                        // Posting defers the scroll until the view's message queue reaches it,
                        // which is after the adapter update queued above.
                        findViewById<RecyclerView>(R.id.recyclerViewMenu).post {
                            menuLayoutManager?.scrollToPositionWithOffset(itemPos, 0)
                        }
                    }
                    // With no best sellers, the best-seller row and textViewCheckout are hidden
                    // instead.
                    if (bestSellerList.size > 0)
                        bestSellerAdapter?.updateList(bestSellerList)
                    else {
                        findViewById<RecyclerView>(R.id.recyclerViewBestSeller).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.textViewCheckout).visibility = View.GONE
                    }


                    //                NOTE: Outlet
                    outletList.clear()
                    outletList.addAll(state.model.OUTLET_LIST)
                    // Throws IndexOutOfBoundsException if OUTLET_LIST is empty. The first outlet
                    // is the default.
                    outletModel = outletList[0]
                    // setOutletData is skipped when the screen was reached through delivery.
                    if (!activity.isFromDelivery)
                        activity.setOutletData(false)
                    outletSelectionAdapter.updateList(outletList)


                    //                tabLayout
                    configureTabItems(menuList)
                    setDetailData(state.model.DELIVERYINFO)
                }
            }
            is DetailViewModel.State.MenuErrorData -> {
                // The test is a case-sensitive substring match, so a message containing only
                // "Address" with a capital A takes the error-layout branch.
                if (state.errorMessage.contains(
                        "address"
                    )
                ) {
                    alertDialog(activity,
                        "Alert!",
                        state.errorMessage,
                        "Yes", "No", object : AlertDialogListener {
                            override fun alertDialog(isPositiveClick: Boolean) {
                                // Yes opens the address sheet over the overlay. No leaves the
                                // screen through the activity's back handling.
                                if (isPositiveClick) {
                                    activity.findViewById<View>(R.id.viewOverlay).visibility =
                                        View.VISIBLE
                                    activity.bottomSheetBehavior!!.state =
                                        BottomSheetBehavior.STATE_EXPANDED
                                } else {
                                    activity.onBackPressed()
                                }
                            }
                        })
                } else {
                    activity.run {
                        findViewById<CurvesLoader>(R.id.loaderDetail).visibility = View.GONE
                        findViewById<View>(R.id.layoutNoOffers).visibility = View.VISIBLE
                        findViewById<AppBarLayout>(R.id.appBar).visibility = View.GONE
                        findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubText).text =
                            "something went wrong"
                        findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubTitle).text =
                            "oops!"
                        findViewById<View>(R.id.layoutNoOffers).findViewById<TextView>(R.id.textViewSubDesc).text =
                            state.errorMessage
                    }
                }
            }
            is DetailViewModel.State.FavouriteSuccessData -> {
                activity.run {
                    // Any value other than 1 becomes 1, so the flag always ends as 0 or 1. The
                    // state's own contents are not read.
                    if (isFavouriteOffer == 1) {
                        isFavouriteOffer = 0
                        findViewById<AppCompatImageView>(R.id.imageViewFavourite).isSelected =
                            false
                    } else {
                        isFavouriteOffer = 1
                        findViewById<AppCompatImageView>(R.id.imageViewFavourite).isSelected =
                            true
                    }
                }
            }
            is DetailViewModel.State.FavouriteErrorData -> {
            }
        }
    }

}
