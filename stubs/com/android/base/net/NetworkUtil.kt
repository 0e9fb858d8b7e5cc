// Stands in for the maker's base library (com.android.base, not served): network state.
package com.android.base.net

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.android.base.application.BaseApp
import java.util.Locale

object NetworkUtil {
    /** The active network's type name ("WIFI", "MOBILE", ...), or "" when offline. */
    @Suppress("DEPRECATION")
    @JvmStatic fun getNetworkType(): String {
        val cm = BaseApp.instance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = cm?.activeNetworkInfo
        return if (info != null && info.isConnected) info.typeName ?: "" else ""
    }
}

object NetWorkUtils {
    /** The network's country (ISO code, lower case), else the locale's. */
    @JvmStatic fun getRegion(): String {
        val tm = BaseApp.instance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val iso = tm?.networkCountryIso
        return if (!iso.isNullOrEmpty()) iso.lowercase(Locale.ROOT) else Locale.getDefault().country.lowercase(Locale.ROOT)
    }
}

object NetParams {
    /** The device id sent with requests (Android ID). */
    @JvmStatic fun deviceId(): String =
        Settings.Secure.getString(BaseApp.instance().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
