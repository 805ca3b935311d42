/*
 * Shows the user's favourite offers in a vertical list, and lets them flip an offer's favourite
 * flag or open its details. The state observer is registered in onCreate, before any view exists.
 * onViewCreated then builds the adapter over the shared favouriteList and asks the view model for
 * favourites at the stored latitude and longitude. Replies come back as states that do one of
 * three things: refill the list, show the no-data layout, or apply the result of a favourite
 * toggle. A toggle records the tapped offer and its position, and the reply state reads them and
 * clears the offer, so only one toggle is in flight at a time.
 */
package com.garvatro.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.activity.DetailActivity
import com.garvatro.adapter.OfferListAdapter
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.showSnackBar
import com.garvatro.loader.CurvesLoader
import com.garvatro.model.OfferModel
import com.garvatro.prefs.Prefs
import com.garvatro.viewmodel.OfferListViewModel

class MyFavouriteFragment : BaseFragment() {

    /**
     * Created on first access, which is in bindViewModel during onCreate, and scoped to this
     * fragment.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(
            OfferListViewModel::class.java
        )
    }
    private var offerListAdapter: OfferListAdapter? = null
    /**
     * The adapter holds this same list instance. The state handlers change it in place and then
     * notify the adapter, so it must not be reassigned.
     */
    private var favouriteList: ArrayList<OfferModel> = arrayListOf()
    /**
     * The offer and adapter position of the favourite tap whose reply is awaited. The handlers read
     * both and clear offerModel; until then further taps are ignored.
     */
    private var offerModel: OfferModel? = null
    private var offerPos = 0

    override fun layoutResourceId(): Int {
        return R.layout.fragment_my_favourite
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than in onViewCreated, so a recreated view does not add a second
        // observer; the handlers still reach the current view through requireView().
        bindViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureRecyclerView()

        // The !! operators throw NullPointerException if Prefs has no latitude or longitude
        // stored.
        viewModel.onEventReceived(
            OfferListViewModel.Event.MyFavouriteOffers(
                Prefs(requireContext()).latitude!!, Prefs(requireContext()).longitude!!
            )
        )

        // Returns to the previous destination on the navigation back stack.
        requireView().findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            navController.popBackStack()
        }
    }

    private fun configureRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            offerListAdapter = OfferListAdapter(favouriteList)
            adapter = offerListAdapter
            // The last argument of FavouriteOffer is the new flag, the opposite of the current
            // one. An offer with isFevouriteOffer 1 sends 0, and any other value, including null,
            // sends 1.
            offerListAdapter?.favouriteClickListener = fav@{ offerModel: OfferModel?, pos: Int ->
                if (this@MyFavouriteFragment.offerModel != null) return@fav
                val isFavouriteType = offerModel?.isFevouriteOffer
                // Stored before the request goes out, so the FavouriteSuccessData handler knows
                // which model and row to update.
                this@MyFavouriteFragment.offerModel = offerModel
                this@MyFavouriteFragment.offerPos = pos
                if (isFavouriteType == 1) {
                    viewModel.onEventReceived(
                        OfferListViewModel.Event.FavouriteOffer(
                            offerModel?.iDealID!!,
                            offerModel.iBrandID,
                            offerModel.iOutletID,
                            0
                        )
                    )
                } else {
                    viewModel.onEventReceived(
                        OfferListViewModel.Event.FavouriteOffer(
                            offerModel?.iDealID!!,
                            offerModel.iBrandID,
                            offerModel.iOutletID,
                            1
                        )
                    )
                }
            }
            // Passes the offer's fields to DetailActivity as extras. AddressId is always empty and
            // IsFromDelivery is always true from this screen.
            offerListAdapter?.onClickListener = { offer, offerImage ->
                startActivity(
                    Intent(requireContext(), DetailActivity::class.java)
                        .putExtra("DealId", offer?.iDealID)
                        .putExtra("BrandId", offer?.iBrandID)
                        .putExtra("IsSelfPickUp", offer?.isSelfPickUp)
                        .putExtra("IsDelivery", offer?.isOnlineOrder)
                        .putExtra("OutletId", offer?.iOutletID)
                        .putExtra("AddressId", "")
                        .putExtra("Title", offer?.tOffer)
                        .putExtra("IsFromDelivery", true)
                        .putExtra("AverageRating", String.format("${offer?.averageRating}"))
                        .putExtra("Far", offer?.min_dist)
                        .putExtra("OfferImage", offer?.deal_images)
                        .putExtra("isFavouriteOffer", offer?.isFevouriteOffer)
                )
            }
        }
    }

    private fun showProgressFooter() {
        offerListAdapter?.showProgressView()
    }

    private fun hideProgressFooter() {
        offerListAdapter?.hideProgressView()
    }

    private fun bindViewModel() {
        // Only the four states below are handled; any other state falls through to the empty else
        // branch.
        viewModel.state.observe(this, Observer<OfferListViewModel.State> { state ->
            when (state) {
                is OfferListViewModel.State.MyFavouriteOfferData -> {
                    hideProgressFooter()
                    requireView().findViewById<CurvesLoader>(R.id.loaderFavourite).visibility =
                        View.GONE
                    // Replaces the rows, since a recreated view asks for the list again.
                    favouriteList.clear()
                    favouriteList.addAll(state.data)
                    offerListAdapter?.notifyDataSetChanged()
                }

                is OfferListViewModel.State.MyFavouriteErrorData -> {
                    requireView().findViewById<CurvesLoader>(R.id.loaderFavourite).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.layoutNoData).visibility =
                        View.VISIBLE
                }

                is OfferListViewModel.State.FavouriteSuccessData -> {
                    // The flag still holds its value from before the toggle, so 1 means the offer
                    // was just unfavourited. In that case the model is removed from the list
                    // (matched by equals) and its row at offerPos is removed. Otherwise the model
                    // is marked as a favourite and its row is redrawn in place.
                    if (offerModel?.isFevouriteOffer == 1) {
                        this.offerModel?.isFevouriteOffer = 0
                        favouriteList.remove(this.offerModel!!)
                        offerListAdapter?.notifyItemRemoved(offerPos)
                    } else {
                        this.offerModel?.isFevouriteOffer = 1
                        favouriteList[offerPos] = this.offerModel!!
                        offerListAdapter?.updateItem(offerPos)
                    }
                    // Shows the no-data layout once the list is empty; for example, removing the
                    // only remaining favourite leaves size 0.
                    if (favouriteList.size <= 0)
                        requireView().findViewById<LinearLayout>(R.id.layoutNoData).visibility =
                            View.VISIBLE

                    // Clearing the pending offer lets the click listener accept the next tap.
                    offerModel = null
                    requireContext().showSnackBar(
                        requireView().findViewById<ConstraintLayout>(
                            R.id.constrainFavourite
                        ), state.message
                    )
                }

                is OfferListViewModel.State.FavouriteErrorData -> {
                    // The flag is not changed on failure, so the row keeps its old state, and
                    // clearing the pending offer lets the user try again.
                    offerModel = null
                    requireContext().showSnackBar(
                        requireView().findViewById<ConstraintLayout>(
                            R.id.constrainFavourite
                        ), state.message
                    )
                }
                else -> {}
            }
        })
    }
}
