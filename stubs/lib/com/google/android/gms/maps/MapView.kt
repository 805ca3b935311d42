// Stand-in for Google Maps' MapView (com.google.android.gms.maps), a map renderer that needs Google
// Play services. A plain background; it hands its GoogleMap to getMapAsync callers.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    private val map = GoogleMap()
    private var destroyed = false

    init {
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0))
    }

    fun onCreate(savedInstanceState: Bundle?) {
        destroyed = false
    }

    fun onResume() {}

    fun onPause() {}

    fun onDestroy() {
        destroyed = true
    }

    fun onLowMemory() {}

    /** Delivers onMapReady on the main thread, then the map reports camera idle as first shown. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        handler.post {
            if (!destroyed) {
                callback.onMapReady(map)
                map.reportCameraIdle()
            }
        }
    }
}
