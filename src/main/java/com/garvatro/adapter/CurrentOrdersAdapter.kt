/*
 * Shows a list of orders, one row per OrderModel, each row with its own nested list of items.
 * Calls to updateList replace the backing list and redraw every row. onBindViewHolder fills each
 * row in a set order: data binding for the model, then a new ItemOrderDetailAdapter for the
 * order's itemDetails, then amounts, date, phone and delivery or takeaway text. The three click
 * callbacks are read at click time and get the row's OrderModel.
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
import com.garvatro.databinding.ListItemCurrentOrderBinding
import com.garvatro.model.OrderModel
import com.garvatro.prefs.Prefs
import kotlinx.android.synthetic.main.list_item_current_order.view.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class CurrentOrdersAdapter : RecyclerView.Adapter<CurrentOrdersAdapter.CurrentOrderHolder>() {
    /**
     * Holds the list passed to updateList, not a copy, so later changes to that list appear only
     * after the adapter is notified.
     */
    private var orderList = ArrayList<OrderModel>()
    /**
     * Each listener is optional; a click does nothing while it is null.
     */
    var onClickListener: ((model: OrderModel) -> Unit)? = null
    var callClickListener: ((model: OrderModel) -> Unit)? = null
    var helpClickListener: ((model: OrderModel) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrentOrderHolder {
        return CurrentOrderHolder(parent.inflate(R.layout.list_item_current_order))
    }

    override fun onBindViewHolder(holder: CurrentOrderHolder, position: Int) {
        val model = orderList[position]
        holder.bind(model)

        holder.itemView.recyclerViewItem.layoutManager = LinearLayoutManager(
            CheckoutApp.instance, LinearLayoutManager.VERTICAL, false
        )
        // A fresh inner adapter and layout manager are set on every bind, so a recycled row never
        // keeps the previous order's items.
        val adapter = ItemOrderDetailAdapter()
        holder.itemView.recyclerViewItem.adapter = adapter

        adapter.updateList(model.itemDetails)

        // Each amount is shown with two decimals, for example 12.5 becomes "12.50".
        val totalPrice  = String.format("%.2f", model.cartTotalAmount.toFloat())
        holder.itemView.textViewItemTotal.text = totalPrice

        val discountPrice  = String.format("%.2f", model.discountedAmount.toFloat())
        // The discount always gets a leading minus, so 3 is shown as "-3.00".
        holder.itemView.textViewDiscountAmount.text = "-$discountPrice"

        val grandPrice  = String.format("%.2f", model.GrandTotal.toFloat())
        holder.itemView.textViewTotalAmount.text = grandPrice

        // orderTime is read as UTC text such as "yyyy-MM-dd HH:mm:ss".
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // No time zone is set here, so the output uses the device's default zone, which converts
        // the UTC time for display.
        val sdFormat = SimpleDateFormat("MMM dd, yyyy hh:mm a")
        try {
            val date = sdf.parse(model.orderTime)

            val cal = Calendar.getInstance()
            cal.timeZone = TimeZone.getTimeZone("UTC")
            cal.time = date!!

            val sTime = sdFormat.format(cal.time)

            holder.itemView.textViewDate.text = "Date\n$sTime"
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The mobile number comes from Prefs, so every row shows the same number whatever the
        // order.
        holder.itemView.textViewPhoneNumber.text = "Mobile No\n${Prefs(CheckoutApp.instance).mobileNo}"
        // The match ignores case, so "self-pickup" also shows the outlet address; any other order
        // type shows address_info.
        if (model.orderType.equals("Self-Pickup", true)) {
            // Takeaway
            holder.itemView.textViewDelivery.text = "Takeaway from\n" + model.brandDetails.outletAddress.vOutletAddress
        } else {
            holder.itemView.textViewDelivery.text = "Delivery to\n" + model.address_info as String
        }

        // The listeners are set again on every bind so a recycled view reports the model it now
        // shows.
        holder.itemView.setOnClickListener {
            onClickListener?.invoke(model)
        }

        holder.itemView.textViewHelp.setOnClickListener {
            helpClickListener?.invoke(model)
        }

        holder.itemView.textViewCall.setOnClickListener {
            callClickListener?.invoke(model)
        }
    }

    fun updateList(orderList: ArrayList<OrderModel>) {
        this.orderList = orderList
        notifyDataSetChanged()
    }

    override fun getItemCount() = orderList.size

    class CurrentOrderHolder(view: View) : BindableViewHolder<ListItemCurrentOrderBinding, OrderModel>(view) {
        override fun bind(viewModel: OrderModel) {
            binding?.model = viewModel
        }
    }
}
