package com.garvatro.fragment

// No-op callback used for the current location request.
internal object DashboardCurrentLocationAction : () -> Unit {
    /**
     * Nothing runs when the location request completes.
     */
    override fun invoke() {

    }
}
