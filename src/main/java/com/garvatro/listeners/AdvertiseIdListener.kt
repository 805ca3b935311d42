/*
 * Callback interface that delivers an advertising id string, which may be null.
 */
package com.garvatro.listeners

interface AdvertiseIdListener {

    fun getAdvertiseId(advertiseId: String?)
}
