// Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model), which needs Google
// Play services.
package com.google.android.gms.maps.model

class MarkerOptions {

    internal var position: LatLng? = null
    internal var icon: BitmapDescriptor? = null

    fun position(latLng: LatLng): MarkerOptions {
        position = latLng
        return this
    }

    fun icon(descriptor: BitmapDescriptor): MarkerOptions {
        icon = descriptor
        return this
    }
}
