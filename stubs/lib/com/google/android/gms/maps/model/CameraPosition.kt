// Stand-in for Google Maps' CameraPosition (com.google.android.gms.maps.model), which needs Google
// Play services.
package com.google.android.gms.maps.model

class CameraPosition(val target: LatLng, val zoom: Float)
