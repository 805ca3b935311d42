// Stand-in for Google Maps' BitmapDescriptorFactory (com.google.android.gms.maps.model), which needs
// Google Play services.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {

    @JvmStatic
    fun fromBitmap(bitmap: Bitmap): BitmapDescriptor = BitmapDescriptor(bitmap)
}
