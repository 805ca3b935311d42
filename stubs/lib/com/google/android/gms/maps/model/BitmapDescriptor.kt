// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model), which needs Google
// Play services: a marker icon.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(internal val bitmap: Bitmap)
