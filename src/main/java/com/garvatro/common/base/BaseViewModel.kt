package com.garvatro.common.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A view model that takes events [E] in and puts states [S] out; its coroutines run on the main
 * thread and end with it.
 */
abstract class BaseViewModel<E, S> : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    private val mutableState = MutableLiveData<S>()

    val state: LiveData<S>
        get() = mutableState

    abstract fun onEventReceived(event: E)

    fun pushState(state: S) {
        mutableState.value = state
    }

    override fun onCleared() {
        cancel()
    }
}
