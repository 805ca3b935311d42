// Stand-in for Google Maps' camera update (com.google.android.gms.maps), which needs Google Play
// services: where the camera goes.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float)
