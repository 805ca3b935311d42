// Stand-in for the card payment SDK's network failure (com.garvatro.android_sdk, billing; not
// rebuilt here). The app only shows it through toString().
package com.garvatro.android_sdk.network

class NetworkError(private val message: String) {

    override fun toString(): String = message
}
