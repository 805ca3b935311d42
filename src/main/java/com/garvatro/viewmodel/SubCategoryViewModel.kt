/*
 * Loads a list of subcategories from the server and publishes the result as LiveData. The screen
 * sends GetSubCategoryList to onEventReceived, which enqueues a Retrofit call. The callback maps
 * the reply either to a success State holding the list or to an error State holding a message.
 * Observers read that State through getState.
 */
package com.garvatro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.model.CategoriesModel
import com.garvatro.network.AppResponse
import com.garvatro.network.RestClient

import java.net.SocketTimeoutException
import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubCategoryViewModel : ViewModel() {

    /*backing live data exposed through getState()*/
    private val _state = MutableLiveData<State>()

    fun getState(): LiveData<State> {
        return _state
    }

    /**
     * A success carries the list with an empty message, and an error carries text for display.
     */
    sealed class State {

        data class SubCategorySuccessData(val subCategoryList: ArrayList<CategoriesModel>, val message: String) :
            State()

        data class SubCategoryErrorData(val message: String) : State()
    }

    sealed class Event {

        object GetSubCategoryList : Event()

    }

    fun onEventReceived(event: Event) {
        // The when dispatches on the event object, so any new Event subclass needs a branch here
        // before it does anything.
        when (event) {

            Event.GetSubCategoryList -> getSubCategoryList()

        }
    }

    private fun getSubCategoryList() {
        // Every request sends the same fixed arguments, so repeated calls ask for the same data.
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
            .getSubCategoryList(10, 1,"No")
            .enqueue(object : Callback<AppResponse<ArrayList<CategoriesModel>>> {
                override fun onFailure(call: Call<AppResponse<ArrayList<CategoriesModel>>>, t: Throwable) {
                    // Timeouts map to the internet_connection string resource, and other failures
                    // show the throwable's message.
                    if (t is SocketTimeoutException) {
                        _state.value =
                            State.SubCategoryErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                    } else {
                        _state.value = State.SubCategoryErrorData(t.message!!)
                    }
                }

                override fun onResponse(
                    call: Call<AppResponse<ArrayList<CategoriesModel>>>,
                    response: Response<AppResponse<ArrayList<CategoriesModel>>>
                ) {

                    if (response.isSuccessful) {
                        val responseData = response.body()

                        // Only status 1 counts as success. DATA becomes the list, and the server's
                        // MESSAGE is not passed on.
                        if (responseData?.status == 1) {

                            val data = responseData.DATA
                            _state.value =
                                State.SubCategorySuccessData(data!!, "")

                        } else {
                            // Other statuses publish the server's MESSAGE as an error.
                            _state.value = State.SubCategoryErrorData(responseData!!.MESSAGE!!)

                        }
                    }
                }
            })
    }
}
