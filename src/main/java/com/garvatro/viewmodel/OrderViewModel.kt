/*
 * Turns view events into two asynchronous order requests and publishes each outcome as a State
 * through LiveData. The view sends ViewCreated to load the order list, or GetOrderDetails to load
 * one order. Each request builds a fresh Retrofit service from RestClient and enqueues the call.
 * Its callback writes a success or error State to _state, which the view observes through the
 * read-only state property.
 */
package com.garvatro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.model.OrderModel
import com.garvatro.model.OrderTitleModel
import com.garvatro.network.AppResponse
import com.garvatro.network.RestClient
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderViewModel : ViewModel() {

    /**
     * Only this class writes to this holder; observers see the latest State through state.
     */
    private val _state = MutableLiveData<State>()
    val state: LiveData<State>
        get() = _state

    /**
     * Each event starts one request; nothing stops a second request of the same kind while one is
     * pending, and the later callback overwrites the earlier State.
     */
    fun onEventReceived(event: Event) {
        when (event) {
            is Event.GetOrderDetails -> getOrderDetail(event.orderId)
            Event.ViewCreated -> getMyOrders()
        }
    }

    private fun getOrderDetail(orderId: String) {
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).getOrderDetails(orderId)
                .enqueue(object : Callback<AppResponse<OrderModel>> {
                    override fun onResponse(call: Call<AppResponse<OrderModel>>, response: Response<AppResponse<OrderModel>>?) {
                        // A response with a non-2xx HTTP code sets no State, so the observer keeps
                        // whatever it last received.
                        if (response?.isSuccessful!!) {
                            val responseData = response.body()
                            // Only status 1 in the body counts as success; any other status is
                            // reported with the body's MESSAGE as the error text.
                            if (responseData?.status == 1) {
                                _state.value = State.OrderSuccessData(responseData.DATA!!, responseData.MESSAGE!!)
                            } else {
                                _state.value = State.OrderErrorData(responseData?.MESSAGE!!)
                            }
                        }
                    }

                    override fun onFailure(call: Call<AppResponse<OrderModel>>, t: Throwable?) {
                        // A timeout shows the localized internet_connection text instead of the
                        // exception's own message.
                        if (t is SocketTimeoutException) {
                            _state.value = State.OrderErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                        } else {
                            _state.value = State.OrderErrorData(t?.message!!)
                        }
                    }

                })
    }

    /**
     * Same flow as getOrderDetail, but it reports through the OrderList states.
     */
    private fun getMyOrders() {
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).getMyOrders()
                .enqueue(object : Callback<AppResponse<ArrayList<OrderTitleModel>>> {
                    override fun onResponse(call: Call<AppResponse<ArrayList<OrderTitleModel>>>, response: Response<AppResponse<ArrayList<OrderTitleModel>>>?) {
                        if (response?.isSuccessful!!) {
                            val responseData = response.body()
                            if (responseData?.status == 1) {
                                _state.value = State.OrderListSuccessData(responseData.DATA!!, responseData.MESSAGE!!)
                            } else {
                                _state.value = State.OrderListErrorData(responseData?.MESSAGE!!)
                            }
                        }
                    }

                    override fun onFailure(call: Call<AppResponse<ArrayList<OrderTitleModel>>>, t: Throwable?) {
                        if (t is SocketTimeoutException) {
                            _state.value = State.OrderListErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                        } else {
                            _state.value = State.OrderListErrorData(t?.message!!)
                        }
                    }
                })
    }


    /**
     * Inputs the view sends to onEventReceived.
     */
    sealed class Event {
        data class GetOrderDetails(val orderId: String) : Event()
        object ViewCreated : Event()
    }

    /**
     * The single-order and order-list results have separate classes so an observer can tell which
     * request finished.
     */
    sealed class State {
        data class OrderSuccessData(val model: OrderModel, val message: String) : State()
        data class OrderErrorData(val errorMessage: String) : State()

        data class OrderListSuccessData(val orderList: ArrayList<OrderTitleModel>, val message: String) : State()
        data class OrderListErrorData(val message: String) : State()
    }
}
