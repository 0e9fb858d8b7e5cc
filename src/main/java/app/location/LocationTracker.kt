package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.privoto.wuji.application.App

/**
 * Finds the device's location (last known fix, else one update) when the app may, and keeps
 * it in the app config; the city is kept for the lock check.
 */
object LocationTracker {
    private const val KEY_CITY = "location_city"
    private val callbacks = mutableListOf<LocationListener>()

    @JvmStatic
    val city: String get() = Pref.getString(KEY_CITY) ?: ""

    @JvmStatic
    fun start() {
        val context = BaseApp.instance()
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        try {
            val last = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (last != null) {
                save(context, last)
                return
            }
            val provider = manager.getProviders(true).firstOrNull() ?: return
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    save(context, location)
                    manager.removeUpdates(this)
                    callbacks.remove(this)
                }
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
            }
            callbacks.add(listener)
            manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    private fun save(context: Context, location: Location) {
        App.configRemb().setLat(location.latitude).setLon(location.longitude).save()
        try {
            val address = Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            val city = address?.locality ?: address?.subAdminArea
            if (!city.isNullOrEmpty()) Pref.edit().putString(KEY_CITY, city).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun clearCallbacks() {
        val manager = BaseApp.instance()?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        callbacks.forEach { manager?.removeUpdates(it) }
        callbacks.clear()
    }
}
