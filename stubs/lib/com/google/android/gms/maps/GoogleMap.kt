// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps), which needs Google Play
// services. It draws nothing; it keeps the camera and markers and reports camera idle.
package com.google.android.gms.maps

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Camera idle is reported on the main thread once after the map is first shown (at its start,
 * 0,0) and after every camera move, at the move's target.
 */
class GoogleMap internal constructor() {

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val markers = mutableListOf<MarkerOptions>()
    private var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
    private var onCameraIdleListener: OnCameraIdleListener? = null

    var isMyLocationEnabled = false

    fun setMapStyle(style: MapStyleOptions?): Boolean = true

    fun getCameraPosition(): CameraPosition = cameraPosition

    fun animateCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target, update.zoom)
        reportCameraIdle()
    }

    fun addMarker(options: MarkerOptions) {
        markers.add(options)
    }

    fun clear() {
        markers.clear()
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        onCameraIdleListener = listener
    }

    internal fun reportCameraIdle() {
        handler.post { onCameraIdleListener?.onCameraIdle() }
    }
}
