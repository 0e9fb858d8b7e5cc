package identity

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import app.deviceid.DeviceIdManager
import java.net.NetworkInterface

/** The device's ids, collected after the privacy agreement: Android id, advertising id and Wi-Fi MAC. */
object DeviceIdentity {
    @JvmStatic var androidId: String = ""; private set
    @JvmStatic var deviceId: String = ""; private set
    @JvmStatic var mac: String = ""; private set

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun collect(context: Context, isLogin: Boolean) {
        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        deviceId = DeviceIdManager.getDeviceId(context) ?: ""
    }

    /** Re-reads what may change while the app runs (the MAC of the Wi-Fi interface). */
    @JvmStatic
    fun refresh(context: Context) {
        mac = try {
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.firstOrNull { it.name.equals("wlan0", true) }?.hardwareAddress
                ?.joinToString(":") { "%02x".format(it) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getSsid(context: Context): String = try {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        wifi?.connectionInfo?.ssid?.trim('"')?.takeUnless { it == "<unknown ssid>" } ?: ""
    } catch (e: SecurityException) {
        ""
    }
}
