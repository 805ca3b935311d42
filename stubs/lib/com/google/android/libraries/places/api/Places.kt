// Stand-in for the Places SDK entry point (com.google.android.libraries.places.api.Places), a web
// service that needs Google's servers. Initialising only records the key.
package com.google.android.libraries.places.api

import android.content.Context

object Places {

    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }
}
