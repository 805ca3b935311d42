/*
 * Shows the live status of one order and keeps it up to date by polling. The order id comes from
 * the launching intent's extras and is sent to OrderViewModel as a GetOrderDetails event, once at
 * once and then every 10 seconds through a self-reposting Runnable on a Handler. bindViewModel
 * observes the resulting states, and each success passes the OrderModel to setOrderData.
 * setOrderData fills the item list, charges, addresses and times, then picks a delivery or
 * self-pickup tracking timeline from deliveryStatus and orderType. Polling stops when the status
 * is delivered or declined, and in onDestroy.
 */
package com.garvatro.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvatro.R
import com.garvatro.adapter.OrderDetailItemAdapter
import com.garvatro.adapter.RecommendedOffersAdapter
import com.garvatro.common.extension.callPhoneNumber
import com.garvatro.common.extension.initLoginData
import com.garvatro.dialog.DeliveryChargeDialog
import com.garvatro.model.OrderModel
import com.garvatro.prefs.Prefs
import com.garvatro.utils.ProgressBarAnimation
import com.garvatro.viewmodel.OrderViewModel
import kotlinx.android.synthetic.main.activity_order_detail.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class OrderDetailActivity : AppCompatActivity() {

    /**
     * Lazy, so the provider is first reached from bindViewModel, after setContentView. The
     * ViewModel is scoped to this activity and outlives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(OrderViewModel::class.java)
    }

    /**
     * Filled from the "OrderId" extra. Every poll reuses whatever value is held here.
     */
    private var orderId: String = ""
    /**
     * Overwritten from each model in setOrderData; the call-outlet click reads whatever value is
     * current at click time.
     */
    private var phoneNum: String = ""
    /**
     * Raw charge strings from the latest model, stored so the charge dialog can show them later.
     */
    private var deliveryCharge: String = ""
    private var serviceCharge: String = ""
    /**
     * Chooses what the Home button and system back do; configureViewEvent sets it false whenever
     * extras are present.
     */
    private var isFromDeepLink = false
    /**
     * Both are assigned in configureViewEvent, which onCreate always runs, so onDestroy and the
     * status branches can cancel the pending refresh.
     */
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

    /**
     * The observer is attached in bindViewModel before configureViewEvent sends the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        bindViewModel()
        configureViewEvent()
    }

    private fun configureViewEvent() {
        val bundle = intent.extras
        if (bundle != null) {
            // getString returns a nullable String, so a missing extra becomes the text "null"
            // through toString instead of throwing.
            orderId = bundle.getString("OrderId").toString()
            isFromDeepLink = false
            // The first fetch goes out at once; the Runnable below only starts repeating 10
            // seconds later.
            viewModel.onEventReceived(OrderViewModel.Event.GetOrderDetails(orderId))
        }

        textViewHome.setOnClickListener {
            // Outside deep-link mode, Home sets the pop-up preference and restarts the dashboard
            // with the "FromOrder" extra. CLEAR_TASK with NEW_TASK drops this activity and
            // everything under it.
            if(!isFromDeepLink) {
                Prefs(this).setIsPopUp(true)
                val intent = Intent(this, DashboardActivity::class.java)
                intent.putExtra("FromOrder", true)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                // isFromDeepLink is true on this branch, so the override below calls super and the
                // screen closes normally.
                onBackPressed()
            }
        }

        textViewNeedHelp.setOnClickListener {
            initLoginData(this)
        }

        textViewCallOutlet.setOnClickListener {
            callPhoneNumber(phoneNum)
        }

        // The dialog gets the raw strings from the last model; both stay empty until the first
        // response arrives.
        tvDeliveryCharge.setOnClickListener {
            DeliveryChargeDialog(this, deliveryCharge, serviceCharge).show()
        }

        // Refresh the order details every 10 seconds
        handler = Handler()
        // Each run sends a new fetch and posts itself again with `this`, so a 10000 ms loop runs
        // on the Handler's looper until removeCallbacks cancels it.
        runnable = object : Runnable {
            override fun run() {
                viewModel.onEventReceived(OrderViewModel.Event.GetOrderDetails(orderId))
                handler.postDelayed(this, 10000)
            }
        }
        // The first tick is delayed because a fetch was already sent above.
        handler.postDelayed(runnable, 10000)
    }

    /**
     * Animates the delivery timeline bar from timePercentage to percentage over 2000 ms. Every
     * caller passes 0f as the start, so each 10-second refresh replays the fill from empty.
     */
    private fun updateProgress(timePercentage: Float, percentage: Float) {
        val anim =
            ProgressBarAnimation(progressOrder, timePercentage, percentage)
        anim.duration = 2000
        progressOrder.startAnimation(anim)

    }

    /**
     * Self-pickup counterpart of updateProgress, driving progressSelfPickUp. Callers use 50 for
     * accepted or ready and 100 for dispatched or delivered.
     */
    private fun updateProgressSelf(timePercentage: Float, percentage: Float) {
        val anim =
            ProgressBarAnimation(progressSelfPickUp, timePercentage, percentage)
        anim.duration = 2000
        progressSelfPickUp.startAnimation(anim)
    }

    /**
     * Runs on every successful poll, so it rebuilds every view from the model each time. Status
     * branches only set views to a state and never reset others, so the layout's defaults hold for
     * anything a branch leaves alone.
     */
    private fun setOrderData(model: OrderModel) {

        // A fresh layout manager and adapter are set on every refresh, so the item list is rebuilt
        // rather than diffed.
        recyclerViewOrder.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = OrderDetailItemAdapter()
        recyclerViewOrder.adapter = adapter
        adapter.updateList(model.itemDetails)

        deliveryCharge = model.deliveryCharge
        serviceCharge = model.serviceCharge

        // Service charge is added only when present. For example, delivery "5" and service "2.5"
        // give 7.5, shown below as "7.50". deliveryCharge must parse as a float, or toFloat throws
        // NumberFormatException.
        val charges = if (model.serviceCharge.isNotEmpty()) {
            model.deliveryCharge.toFloat() + model.serviceCharge.toFloat()
        } else {
            model.deliveryCharge.toFloat()
        }

        phoneNum = model.outletPhoneNumber

        textViewOrderTitle.text = "Your Order No $orderId"
        textViewItemTotal.text = String.format(
            "%.2f",
            model.cartTotalAmount.toFloat()
        )

        textViewDiscountAmount.text = "-" + String.format(
            "%.2f",
            model.discountedAmount.toFloat()
        )

        // orderType is matched case-insensitively here and everywhere below. Self-pickup hides all
        // three delivery-charge views instead of writing a value.
        if (model.orderType.equals("Self-Pickup", true)) {
            tvDeliveryCharge.visibility = View.GONE
            tvDeliveryChargeAED.visibility = View.GONE
            textViewDeliveryCharge.visibility = View.GONE
        } else {
            textViewDeliveryCharge.text = String.format(
                "%.2f",
                charges
            )
        }

        textViewTotalAmount.text = String.format(
            "%.2f",
            model.GrandTotal.toFloat()
        )
        textViewPayment.text = "Payment\n" + model.paymentTypeMessage

        textViewPhoneNumber.text = "Mobile\n" + Prefs(this).mobileNo

        if (model.orderType.equals("Self-Pickup", true)) {
            // Self-pickup needs at least one entry in outletInfo, since index 0 is read directly.
            textViewDelivery.text =
                "TakeAway from\n" + model.outletInfo[0].vOutletAddress
        } else {
            textViewDelivery.text = "Delivery To\n" + model.address_info
        }

        // orderTime is read as UTC. sdfTime and sdfDate get no zone, so they format in the
        // device's default zone. For example, 10:15:00 UTC on a UTC+4 device shows as 02:15 PM,
        // and the delivery estimate as 15:15.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val calendar = Calendar.getInstance()
        val sdfTime = SimpleDateFormat("HH:mm")
        val sdfDate = SimpleDateFormat("MMM dd, yyyy hh:mm a")

        try {
            val dDate = sdf.parse(model.orderTime)
            calendar.timeZone = TimeZone.getTimeZone("UTC")
            calendar.time = dDate
            val formattedDate = sdfDate.format(calendar.time)

            textViewDate.text = "Date\n" + formattedDate

            // The estimate is order time plus 30 minutes for self-pickup and 60 minutes otherwise.
            if (model.orderType.equals("Self-Pickup", true)) {
                calendar.add(Calendar.MINUTE, 30)
            } else {
                calendar.add(Calendar.MINUTE, 60)
            }
            val formattedTime = sdfTime.format(calendar.time)

            if (model.orderType.equals("Self-Pickup", true)) {
                textViewEstimatedTime.text =
                    "Estimated self-pickup time $formattedTime. No live tracking."
            } else {
                textViewEstimatedTime.text =
                    "Estimated arrival time $formattedTime. No live tracking."
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Statuses are compared case-insensitively in a fixed chain. An unmatched status leaves
        // the tracking views as they were.
        if (model.deliveryStatus.equals("Awaiting Confirmation", true)) {
            textViewAwaitConfirmation.visibility = View.VISIBLE
            textViewDesc.visibility = View.VISIBLE
            // While awaiting confirmation, only the waiting animation and message show; the
            // timeline stays hidden.
            constrainOrder.visibility = View.GONE
            Glide.with(this)
                .asGif()
                .load(R.drawable.ic_order_await)
                .into(imageViewOrder)

        } else if (model.deliveryStatus.equals("Order Accepted", true)) {
            textViewAwaitConfirmation.visibility = View.GONE
            textViewDesc.visibility = View.GONE
            imageViewOrder.visibility = View.GONE

            // Accepted marks step one, at 50% on the self-pickup bar and 30% on the delivery bar.
            if (model.orderType.equals("Self-Pickup", true)) {
                constrainOrderSelfPickUp.visibility = View.VISIBLE
                tvOrderAcceptTimeSelf.visibility = View.VISIBLE
                textViewOrderAcceptSelf.isSelected = true
                ivDone1Self.isSelected = true
                updateProgressSelf(0f,50f)
                imageViewOrderAcceptSelfPickUp.visibility = View.VISIBLE
                Glide.with(this).asGif()
                    .load(R.drawable.ic_order_accept).into(imageViewOrderAcceptSelfPickUp)

                // Once at least one minute has passed since orderStatusChangedTime, step two is
                // also marked, and the preparing animation replaces the accepted one.
                if (checkOrderStatus(model.orderStatusChangedTime)) {
                    textViewFoodPrepareSelf.isSelected = true
                    ivDone2Self.isSelected = true
                    imageViewOrderAcceptSelfPickUp.visibility = View.GONE
                    imageViewOrder.visibility = View.GONE
                    tvFoodPrepareTimeSelf.visibility = View.GONE
                    imageViewFoodPrepareSelf.visibility = View.VISIBLE
                    Glide.with(this).asGif().load(R.drawable.ic_food_prepare)
                        .into(imageViewFoodPrepareSelf)
                }
            } else {
                updateProgress(0f,30f)
                constrainOrder.visibility = View.VISIBLE
                tvOrderAcceptTime.visibility = View.VISIBLE
                textViewOrderAccept.isSelected = true
                ivDone1.isSelected = true
                imageViewOrderAccept.visibility = View.VISIBLE
                Glide.with(this).asGif().load(R.drawable.ic_order_accept).into(imageViewOrderAccept)

                if (checkOrderStatus(model.orderStatusChangedTime)) {

                    textViewFoodPrepare.isSelected = true
                    ivDone2.isSelected = true
                    imageViewOrderAccept.visibility = View.GONE
                    imageViewOrder.visibility = View.GONE
                    tvFoodPrepareTime.visibility = View.VISIBLE
                    imageViewFoodPrepare.visibility = View.VISIBLE
                    Glide.with(this)
                        .asGif()
                        .load(R.drawable.ic_food_prepare)
                        .into(imageViewFoodPrepare)
                }
            }

        } else if (model.deliveryStatus.equals("Order Ready", true)) {
            textViewAwaitConfirmation.visibility = View.GONE
            textViewDesc.visibility = View.GONE
            if (model.orderType.equals("Self-Pickup", true)) {
                constrainOrderSelfPickUp.visibility = View.VISIBLE
                tvOrderAcceptTimeSelf.visibility = View.VISIBLE
                tvFoodPrepareTimeSelf.visibility = View.GONE

                textViewOrderAcceptSelf.isSelected = true
                ivDone1Self.isSelected = true
                imageViewOrder.visibility = View.GONE
                imageViewOrderAcceptSelfPickUp.visibility = View.GONE
                updateProgressSelf(0f,50f)

                textViewFoodPrepareSelf.isSelected = true
                ivDone2Self.isSelected = true
                imageViewFoodPrepareSelf.visibility = View.VISIBLE
                Glide.with(this).asGif().load(R.drawable.ic_order_ready)
                    .into(imageViewFoodPrepareSelf)
            } else {
                constrainOrder.visibility = View.VISIBLE
                tvOrderAcceptTime.visibility = View.VISIBLE
                tvFoodPrepareTime.visibility = View.VISIBLE

                textViewOrderAccept.isSelected = true
                ivDone1.isSelected = true
                imageViewOrder.visibility = View.GONE
                imageViewOrderAccept.visibility = View.GONE
                updateProgress(0f,30f)

                textViewFoodPrepare.isSelected = true
                ivDone2.isSelected = true
                imageViewFoodPrepare.visibility = View.VISIBLE
                Glide.with(this).asGif().load(R.drawable.ic_food_prepare)
                    .into(imageViewFoodPrepare)
            }

        } else if (model.deliveryStatus.equals("Order Dispatched", true)) {
            textViewAwaitConfirmation.visibility = View.GONE
            textViewDesc.visibility = View.GONE
            if (model.orderType.equals("Self-Pickup", true)) {
                constrainOrderSelfPickUp.visibility = View.VISIBLE
                tvOrderAcceptTimeSelf.visibility = View.VISIBLE
                tvFoodPrepareTimeSelf.visibility = View.VISIBLE
                tvOrderDispatchedTimeSelf.visibility = View.VISIBLE

                textViewOrderAcceptSelf.isSelected = true
                ivDone1Self.isSelected = true
                imageViewOrder.visibility = View.GONE
                imageViewOrderAcceptSelfPickUp.visibility = View.GONE

                textViewFoodPrepareSelf.isSelected = true
                ivDone2Self.isSelected = true
                imageViewFoodPrepareSelf.visibility = View.GONE

                textViewOrderDispatchedSelf.isSelected = true
                ivDone3Self.isSelected = true
                updateProgressSelf(0f,100f)
                imageViewOrderDispatchedSelf.visibility = View.VISIBLE
                Glide.with(this).asGif().load(R.drawable.ic_order_ready)
                    .into(imageViewOrderDispatchedSelf)
            } else {
                constrainOrder.visibility = View.VISIBLE
                tvOrderAcceptTime.visibility = View.VISIBLE
                tvFoodPrepareTime.visibility = View.VISIBLE
                tvOrderDispatchedTime.visibility = View.VISIBLE

                textViewOrderAccept.isSelected = true
                ivDone1.isSelected = true
                imageViewOrder.visibility = View.GONE
                imageViewOrderAccept.visibility = View.GONE

                textViewFoodPrepare.isSelected = true
                ivDone2.isSelected = true
                imageViewFoodPrepare.visibility = View.GONE
                updateProgress(0f,60f)

                textViewOrderDispatched.isSelected = true
                ivDone3.isSelected = true

                imageViewOrderDispatched.visibility = View.VISIBLE
                Glide.with(this).asGif().load(R.drawable.ic_order_dispatched)
                    .into(imageViewOrderDispatched)
            }

        } else if (model.deliveryStatus.equals("Order Delivered", true)) {
            textViewAwaitConfirmation.visibility = View.GONE
            textViewDesc.visibility = View.GONE

            if (model.orderType.equals("Self-Pickup", true)) {
                constrainOrderSelfPickUp.visibility = View.VISIBLE
                tvOrderAcceptTimeSelf.visibility = View.VISIBLE
                tvFoodPrepareTimeSelf.visibility = View.VISIBLE
                tvOrderDispatchedTimeSelf.visibility = View.VISIBLE

                textViewOrderAcceptSelf.isSelected = true
                ivDone1Self.isSelected = true
                imageViewOrder.visibility = View.GONE
                imageViewOrderAcceptSelfPickUp.visibility = View.GONE

                textViewFoodPrepareSelf.isSelected = true
                ivDone2Self.isSelected = true
                imageViewFoodPrepareSelf.visibility = View.GONE

                textViewOrderDispatchedSelf.isSelected = true
                ivDone3Self.isSelected = true
                updateProgressSelf(0f,100f)

                imageViewOrderDispatchedSelf.visibility = View.VISIBLE
                Glide.with(this).asGif().load(R.drawable.ic_order_ready)
                    .into(imageViewOrderDispatchedSelf)
            } else {
                tvOrderAcceptTime.visibility = View.VISIBLE
                tvFoodPrepareTime.visibility = View.VISIBLE
                tvOrderDispatchedTime.visibility = View.VISIBLE
                tvOrderDeliveredTime.visibility = View.VISIBLE

                constrainOrder.visibility = View.VISIBLE
                textViewOrderAccept.isSelected = true
                ivDone1.isSelected = true
                imageViewOrder.visibility = View.GONE
                imageViewOrderAccept.visibility = View.GONE

                textViewFoodPrepare.isSelected = true
                ivDone2.isSelected = true
                imageViewFoodPrepare.visibility = View.GONE

                textViewOrderDispatched.isSelected = true
                ivDone3.isSelected = true
                imageViewOrderDispatched.visibility = View.GONE

                textViewOrderDelivered.isSelected = true
                ivDone4.isSelected = true
                updateProgress(0f,100f)

                imageViewOrderDelivered.visibility = View.VISIBLE
                Glide.with(this).asGif().load(R.drawable.ic_order_ready)
                    .into(imageViewOrderDelivered)
            }

            // A delivered order cannot change, so the 10-second refresh loop stops here.
            handler.removeCallbacks(runnable)

        } else if (model.deliveryStatus.equals("Order Declined", true)) {
            // Declined reuses the waiting header views with refund text, hides the timeline, order
            // details and estimate, and can offer other deals.
            textViewAwaitConfirmation.visibility = View.VISIBLE
            textViewDesc.visibility = View.VISIBLE
            imageViewOrder.visibility = View.VISIBLE
            textViewEstimatedTime.visibility = View.GONE
            textViewAwaitConfirmation.text = "Sorry your order has been declined"
            textViewDesc.text =
                "It seems like the restaurant has rejected your order. A full refund has been initiated back to the card that was used."
            Glide.with(this)
                .asGif()
                .load(R.drawable.ic_order_declined)
                .into(imageViewOrder)

            constrainOrder.visibility = View.GONE
            constrainOrderDetail.visibility = View.GONE

            // Recommendations show only when the list is non-empty. Tapping one opens
            // DetailActivity with the offer's fields as extras.
            if (model.RecommendOfferList.size > 0) {
                constrainPlaceAnotherOrder.visibility = View.VISIBLE
                val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                recyclerViewRecommend.layoutManager = layoutManager
                val adapter = RecommendedOffersAdapter()
                recyclerViewRecommend.adapter = adapter
                adapter.updateList(model.RecommendOfferList)

                adapter.onClickListener = {
                    startActivity(
                        Intent(this, DetailActivity::class.java)
                            .putExtra("BrandId", it?.iBrandID)
                            .putExtra("IsSelfPickUp", it?.isSelfPickUp)
                            .putExtra("IsDelivery", it?.isOnlineOrder)
                            .putExtra("OutletId", it?.iOutletID)
                            .putExtra("AddressId", "")
                            .putExtra("Title", it?.tOffer)
                            .putExtra("IsFromDelivery", true)
                            .putExtra("AverageRating", it?.averageRating.toString())
                            .putExtra("Far", it?.min_dist)
                            .putExtra("OfferImage", it?.deal_images)
                            .putExtra("isFavouriteOffer", it?.isFevouriteOffer)
                    )
                }
            }
            // A declined order is also final, so polling stops.
            handler.removeCallbacks(runnable)
        }

        // The courier card appears only for "Delivery" orders. isChkoutDelivery equal to "Yes"
        // picks the courier-service text; any other value names the brand as the deliverer.
        if (model.orderType.equals("Delivery", true)) {
            chkoutDeliveryCard.visibility = View.VISIBLE
            if (model.isChkoutDelivery.equals("Yes", true)) {
                textChkoutTitle.text = "Delivery by QUICKDROP"
                textChkoutDesc.text =
                    "Your order will be delivered by QUICKDROP. We will notify you every time there is an update on your order."
            } else {
                textChkoutTitle.text = "Delivery by " + model.vBrandName
                textChkoutDesc.text =
                    "Your order will be delivered by the restaurant. To get real-time updates please contact the restaurant directly."
            }
        } else {
            chkoutDeliveryCard.visibility = View.GONE
        }


        // Unlike orderTime, these formats share the default zone, so the clock time passes through
        // unchanged. For example, "...14:05:30" shows as "14:05".
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val outputFormat = SimpleDateFormat("HH:mm")

        // All step times share one try, so if orderAcceptedTime fails to parse, the later steps
        // are skipped as well.
        try {
            val orderAcceptedDate = inputFormat.parse(model.orderAcceptedTime)
            tvOrderAcceptTime.text = outputFormat.format(orderAcceptedDate)
            tvOrderAcceptTimeSelf.text = outputFormat.format(orderAcceptedDate)

            // The all-zero timestamp marks a step not yet reached. It is not parsed, and that
            // step's label keeps its previous text.
            if (model.orderReadyTime != "0000-00-00 00:00:00") {
                val orderReadyDate = inputFormat.parse(model.orderReadyTime)
                tvFoodPrepareTime.text = outputFormat.format(orderReadyDate)
                tvFoodPrepareTimeSelf.text = outputFormat.format(orderReadyDate)
            }

            if (model.orderDispatchTime != "0000-00-00 00:00:00") {
                val orderDispatchTime = inputFormat.parse(model.orderDispatchTime)
                tvOrderDispatchedTime.text = outputFormat.format(orderDispatchTime)
                tvOrderDispatchedTimeSelf.text = outputFormat.format(orderDispatchTime)
            }

            if (model.orderDeliveryTime != "0000-00-00 00:00:00") {
                val orderDeliveredTime = inputFormat.parse(model.orderDeliveryTime)
                tvOrderDeliveredTime.text = outputFormat.format(orderDeliveredTime)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }

    // True once at least one minute has passed since the given UTC time
    private fun checkOrderStatus(orderTime: String): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        val dateObject = sdf.parse(orderTime)
        val diff = Date().time - dateObject.time
        val minutes = (diff / (1000 * 60)).toInt()
        return minutes >= 1
    }

    /**
     * Each poll result is delivered here. Success hides the loader, fills the data and reveals the
     * content. An error only hides the loader and shows the bottom bar, leaving the content as it
     * was. Any other state is ignored.
     */
    private fun bindViewModel() {
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                is OrderViewModel.State.OrderSuccessData -> {
                    loaderOrder.visibility = View.GONE
                    setOrderData(state.model)
                    constrainBottom.visibility = View.VISIBLE
                    nestedScroll.visibility = View.VISIBLE
                }
                is OrderViewModel.State.OrderErrorData -> {
                    constrainBottom.visibility = View.VISIBLE
                    loaderOrder.visibility = View.GONE
                }
                else -> {}
            }
        })
    }

    /**
     * System back closes the screen only in deep-link mode; otherwise the press is consumed and
     * the screen stays.
     */
    override fun onBackPressed() {
        if(isFromDeepLink){
            super.onBackPressed()
        }
    }

    /**
     * Removes any pending refresh so no fetch is posted after destruction. Removing a Runnable
     * that is no longer queued is harmless.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(runnable)
    }
}
