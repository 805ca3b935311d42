/*
 * Shows the user's saved payment cards in a vertical list, lets them add a card through
 * AddCardPaymentActivity and delete one after a confirmation dialog. Server work goes through
 * MyCardsViewModel: the fragment sends events (fetch cards, remove a card) and reacts to the
 * states it emits by toggling a loader, the card scroll area and an alert text. A fetch is
 * requested in onCreate, and the adapter is built in onViewCreated. After a delete, whatever its
 * outcome, and after a successful add, the list is fetched again.
 */
package com.garvatro.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.activity.AddCardPaymentActivity
import com.garvatro.adapter.MyCardsAdapter
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.hideProgress
import com.garvatro.common.extension.showProgress
import com.garvatro.common.extension.toast
import com.garvatro.dialog.ProgressDialog
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.model.SavedCardModel
import com.garvatro.utils.getRandomString
import com.garvatro.viewmodel.MyCardsViewModel
import com.garvatro.viewmodel.MyCardsViewModel.Event
import com.garvatro.viewmodel.MyCardsViewModel.State
import kotlinx.android.synthetic.main.fragment_my_cards.view.*

class MyCardsFragment : BaseFragment() {
    // Created lazily on first use in bindViewModel and scoped to this fragment, so it survives
    // configuration changes.
    internal val viewModel: MyCardsViewModel by lazy {
        ViewModelProvider(this).get(MyCardsViewModel::class.java)
    }

    private var progressDialog: ProgressDialog? = null

    private var cardsAdapter: MyCardsAdapter? = null
    // A single list reused for every result: cleared and refilled, then handed to the adapter.
    private var myCardList = ArrayList<SavedCardModel>()

    private var orderId:String = ""

    override fun layoutResourceId() = R.layout.fragment_my_cards


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered before the first fetch. LiveData delivers only once the
        // fragment is started, which comes after onViewCreated, so the requireView calls in the
        // observer find a view.
        bindViewModel()
        viewModel.onEventReceived(Event.GetMyCards)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureView()
    }

    private fun configureView() {
        configureCardsAdapter()
        requireView().textViewAddCards.setOnClickListener {
            // 1001: request code for adding a new card
            startActivityForResult(Intent(requireContext(), AddCardPaymentActivity::class.java), 1001)
        }
        orderId = getRandomString(10)
    }

    private fun configureCardsAdapter() {
        val myDataLayoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL, false
        )
        requireView().recyclerViewMyCards.layoutManager = myDataLayoutManager
        cardsAdapter = MyCardsAdapter()
        requireView().recyclerViewMyCards.adapter = cardsAdapter
        // The second argument is ignored, so every click on an item leads to a delete of that
        // item's id.
        cardsAdapter?.onClickListener = { item, type ->
            alertDialog(requireContext(),"Alert!","Are you sure you want to delete this card?","Confirm","Cancel",object:
                AlertDialogListener {
                override fun alertDialog(isPositiveClick: Boolean) {
                    if (isPositiveClick){
                        // This progress indicator stays up until CardSuccessData or CardErrorData
                        // hides it.
                        requireContext().showProgress()
                        viewModel.onEventReceived(Event.RemoveUserCard(item.id))
                    }
                }
            })

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from the add screen refreshes the list; a cancelled add leaves
        // it unchanged. The loader replaces the content until the fetch result arrives.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK){
            requireView().loader.isVisible = true
            requireView().cardScroll.isVisible = false
            requireView().textViewCardAlert.isVisible  = false
            viewModel.onEventReceived(Event.GetMyCards)
        }
    }



    private fun bindViewModel() {
        viewModel.state.observe(this, Observer {
            // There are two fetch results and two delete results. Fetch results reveal the
            // content; delete results bring the loader back and start a new fetch.
            when (it) {
                is State.MyCardsSuccessData -> {
                    requireView().loader.isVisible = false
                    requireView().cardScroll.isVisible = true
                    requireView().textViewCardAlert.isVisible  = true
                    // A status of 1 means the list is replaced with DATA, which is asserted
                    // non-null. Any other status, for example 0, empties the list instead.
                    if (it.model.status == 1) {
                        myCardList.clear()
                        myCardList.addAll(it.model.DATA!!)
                        cardsAdapter?.updateList(myCardList)
                    } else {
                        myCardList.clear()
                        cardsAdapter?.updateList(myCardList)
                    }
                }
                is State.MyCardsErrorData -> {
                    requireView().loader.isVisible = false
                    requireView().cardScroll.isVisible = true
                    requireView().textViewCardAlert.isVisible  = true
                    // A failed fetch shows an empty list rather than keeping cards from an earlier
                    // fetch.
                    myCardList.clear()
                    cardsAdapter?.updateList(myCardList)
                }
                is State.CardSuccessData -> {

                    hideProgress(requireContext())
                    // Both branches below toast the message and refetch. This means the shown list
                    // always reflects the server after a delete, and the loader stays up until
                    // that fetch resolves.
                    requireView().loader.isVisible = true
                    requireView().cardScroll.isVisible = false
                    requireView().textViewCardAlert.isVisible  = false

                    if (it.model.status == 1) {
                        requireContext().toast(it.message)
                        viewModel.onEventReceived(Event.GetMyCards)
                    } else {
                        requireContext().toast(it.message)
                        viewModel.onEventReceived(Event.GetMyCards)
                    }
                }
                is State.CardErrorData -> {
                    hideProgress(requireContext())
                    requireView().loader.isVisible = true
                    requireView().cardScroll.isVisible = false
                    requireView().textViewCardAlert.isVisible  = false

                    requireContext().toast(it.message)
                    viewModel.onEventReceived(Event.GetMyCards)
                }
            }
        })
    }
}
