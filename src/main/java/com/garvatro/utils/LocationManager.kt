/*
 * Gets one device location and then stops. requestLocationUpdates first checks the fine-location
 * permission. It then answers at once with the newest last-known location among the enabled
 * providers, and only when none has one does it ask every enabled provider for updates on the main
 * looper. The first update to arrive in onLocationChanged removes all updates before being handed
 * on. stopLocationUpdates removes them too on the observed lifecycle's ON_STOP, which only fires
 * if this object has been added as that lifecycle's observer.
 */
package com.garvatro.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * The device location through Android's location service. [Listener.isPermissionDenied] hears
 * false when the location permission is missing, and true when it is granted but no location is
 * known yet; [Listener.onLocationUpdated] hears the location once it is known.
 */
class LocationManager(private val context: Context?, private val listener: Listener) :
    LifecycleObserver, LocationListener {

    interface Listener {
        fun onLocationUpdated(location: Location)
        fun isPermissionDenied(isPermission: Boolean)
    }

    private val service: android.location.LocationManager?
        get() = context?.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager?

    fun requestLocationUpdates() {
        // Without a context there is nothing to check or ask, so the listener hears nothing at
        // all.
        val context = context ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            listener.isPermissionDenied(false)
            return
        }
        val service = service ?: return
        val providers = service.getProviders(true)
        // Providers with no fix drop out, and maxByOrNull keeps the latest one. Example: a GPS fix
        // at time 1000 and a network fix at 2000 give the network fix.
        val last = providers.mapNotNull { service.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (last != null) {
            listener.onLocationUpdated(last)
            return
        }
        listener.isPermissionDenied(true)
        for (provider in providers)
            // Zero time and distance ask for a fix as soon as any provider has one;
            // onLocationChanged then cancels all of them after the first arrives.
            service.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper())
    }

    override fun onLocationChanged(location: Location) {
        // Updates are removed before the listener runs, so a second provider's fix does not report
        // the location again.
        service?.removeUpdates(this)
        listener.onLocationUpdated(location)
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopLocationUpdates() {
        service?.removeUpdates(this)
    }
}
