/*
 * Shows the user's saved addresses through an activity-scoped AddressViewModel: the fragment sends
 * events to it, and one observer of its state redraws the screen. onViewCreated wires the clicks
 * and registers the observer, then onResume asks for the list. Each successful load marks the
 * default address, replaces the local address table with the list and hands it to the adapter. A
 * delete goes through a confirmation dialog, a progress dialog and a RemoveAddress event, and a
 * successful removal asks for the list again.
 */
package com.garvatro.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.adapter.MyAddressAdapter
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.alertDialog
import com.garvatro.common.extension.showSnackBar
import com.garvatro.database.AddressDatabase
import com.garvatro.dialog.ProgressDialog
import com.garvatro.listeners.AlertDialogListener
import com.garvatro.loader.CurvesLoader
import com.garvatro.model.AddressModel
import com.garvatro.viewmodel.AddressViewModel

class MyAddressFragment : BaseFragment() {

    override fun layoutResourceId(): Int = R.layout.fragment_my_address

    /**
     * Scoped to the activity, so other fragments of that activity share this instance and its last
     * state; activity!! throws if first accessed while detached.
     */
    private val viewModel: AddressViewModel by lazy { ViewModelProviders.of(activity!!).get(AddressViewModel::class.java) }
    /**
     * One buffer, cleared and refilled on each SuccessData; the same instance goes to both the
     * database and the adapter.
     */
    private var addressList: ArrayList<AddressModel> = arrayListOf()
    private lateinit var addressAdapter: MyAddressAdapter
    private var progressDialog: ProgressDialog? = null
    /**
     * Stays null until configureViewEvent runs, and the ?. calls on it do nothing until then.
     */
    private var addressDB: AddressDatabase? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureViewEvent()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Sent after the observer is registered, so the requested list is rendered here; it also
        // reloads the list each time the view is recreated or the map and address screens close.
        viewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
    }

    private fun configureViewEvent() {
        addressDB = AddressDatabase.getDatabase(requireContext())
        configureRecyclerView()

        requireView().findViewById<TextView>(R.id.textViewAddAddress).setOnClickListener {
            // isEdit false with no AddressModel makes the map screen open for a new address.
            val bundle = bundleOf("isEdit" to false)
            navController.navigate(R.id.action_myAddressFragment_to_addressMapFragment, bundle)
        }

        requireView().findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            navController.popBackStack()
        }
    }

    private fun configureRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAddress).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The adapter must exist before bindViewModel registers the observer, because the
        // SuccessData branch reads this lateinit field; onViewCreated keeps that order.
        addressAdapter = MyAddressAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAddress).adapter = addressAdapter

        // Passes the clicked model under the key "AddressModel"; bundleOf throws
        // IllegalArgumentException if the value is not a type a Bundle can hold.
        addressAdapter.editClickListener = {
            val bundle = bundleOf("isEdit" to true, "AddressModel" to it)
            navController.navigate(R.id.action_myAddressFragment_to_addressMapFragment, bundle)
        }

        // The second callback argument is ignored; only the address is needed to build the remove
        // event.
        addressAdapter.deleteClickListener = { address, _ ->
            removeAddressConfirmation(address)
        }
    }

    private fun removeAddressConfirmation(model: AddressModel) {
        alertDialog(requireContext(), "Alert!", "Are you sure want to remove this address?", "Yes", "Cancel", object : AlertDialogListener {
            override fun alertDialog(isPositiveClick: Boolean) {
                // Cancel does nothing. Yes shows the progress dialog, and either removal state
                // hides it.
                if (isPositiveClick) {
                    showProgress()
                    viewModel.onEventReceived(AddressViewModel.Event.RemoveAddress(model.uAddressID))
                }
            }
        })
    }

    private fun bindViewModel() {
        // viewLifecycleOwner removes the observer when the view is destroyed, so a recreated view
        // registers one fresh observer instead of stacking a second one.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is AddressViewModel.State.SuccessData -> {
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layoutNoAddress).visibility = View.GONE
                    requireView().findViewById<NestedScrollView>(R.id.addressScroll).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewAddress).visibility = View.VISIBLE

                    // Clearing before addAll makes the buffer match the latest result: three
                    // loaded addresses leave exactly three rows, whatever the list held before.
                    addressList.clear()
                    addressList.addAll(state.model)

                    // Preselect the first address marked as default
                    for (model in addressList) {
                        // The match ignores case, so "yes" or "YES" also count. If no entry
                        // matches, nothing is preselected.
                        if (model.isDefault.equals("Yes", true)) {
                            model.isAddressSelection = true
                            break
                        }
                    }

                    // The local table is wiped before inserting, so it mirrors the latest list and
                    // drops addresses removed elsewhere; the default is stored as the selected one.
                    addressDB?.addressDao()?.deleteAll()
                    addressDB?.addressDao()?.insertAddress(addressList)

                    // The adapter gets the same list instance that was just written to the
                    // database.
                    addressAdapter.updateList(addressList)
                }
                is AddressViewModel.State.ErrorData -> {
                    requireView().findViewById<CurvesLoader>(R.id.loader).visibility = View.GONE
                    // This branch shows fixed empty-state texts instead of any message from the
                    // state, and it leaves addressList and the local table as they were.
                    requireView().findViewById<View>(R.id.layoutNoAddress).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.layoutNoAddress).findViewById<TextView>(R.id.textViewSubText).text = resources.getString(R.string.not_found)
                    requireView().findViewById<View>(R.id.layoutNoAddress).findViewById<TextView>(R.id.textViewSubTitle).text = "Address"
                    requireView().findViewById<View>(R.id.layoutNoAddress).findViewById<TextView>(R.id.textViewSubDesc).text = resources.getString(R.string.address_desc)
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewAddress).visibility = View.GONE
                    requireView().findViewById<NestedScrollView>(R.id.addressScroll).visibility = View.VISIBLE
                }
                is AddressViewModel.State.RemoveAddressSuccessData -> {
                    hideProgress()
                    requireContext().showSnackBar(requireView().findViewById<ConstraintLayout>(R.id.constrainView), state.model)
                    // Reloading after a removal passes through SuccessData or ErrorData again,
                    // which refreshes both the list and the local table.
                    viewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
                }
                is AddressViewModel.State.RemoveAddressErrorData -> {
                    hideProgress()
                    // Nothing is reloaded on failure, so the rows already shown stay on screen.
                    requireContext().showSnackBar(requireView().findViewById<ConstraintLayout>(R.id.constrainView), state.errorMessage)
                }
                else -> {}
            }
        })
    }

    private fun showProgress() {
        // Each call builds a new dialog and overwrites the reference, so only the latest dialog
        // can be dismissed by hideProgress.
        progressDialog = ProgressDialog(requireContext())
        progressDialog?.show()
    }

    private fun hideProgress() {
        // Dismisses only a dialog that is showing, and keeps the reference afterward.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}
