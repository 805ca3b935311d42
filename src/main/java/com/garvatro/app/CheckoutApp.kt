package com.garvatro.app

import android.app.Application

/**
 * The Application; [instance] is the app-wide Context that the view models, adapters and the
 * REST client read strings, resources and preferences from.
 */
class CheckoutApp : Application() {

    companion object {
        lateinit var instance: CheckoutApp
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
