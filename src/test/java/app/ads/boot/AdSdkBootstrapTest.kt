package app.ads.boot

import adsdk.AppContextProvider
import analytics.Analytics
import bootstrap.Bootstrap
import codec.StringDecoder
import com.privoto.wuji.application.App
import device.DeviceProfile
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicBoolean

/** The ad SDK's start as the init flows call it, and the ad reports it starts. */
@RunWith(RobolectricTestRunner::class)
class AdSdkBootstrapTest {

    @Test
    fun initSdkSetsTheSdkUpForThisUserAndStartsAdReports() {
        // a fresh process: the SDK starts once per process
        (AdSdkBootstrap::class.java.getDeclaredField("initialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        App.configRemb().setChannel("store").setMac("02:00:00:00:00:01").setLat(30.5).setLon(114.25).save()

        AdSdkBootstrap.initSdk()

        val provider = AppContextProvider.getInstance()
        assertTrue(provider.isAvailable())
        val property = provider.getUserProperty()!!
        assertEquals("store", property.activeChannel)
        assertEquals("02:00:00:00:00:01", property.macAddress)
        assertArrayEquals(arrayOf<Any?>(30.5, 114.25), property.location)
        assertEquals(DeviceProfile.getInstance().getProduct(), Bootstrap.product)

        // the SDK's reporter is set up under the app's key (a hidden string) and receives the app's ad events
        AdReporter.report("share_click", 5)
        assertEquals("share_click", Analytics.getInstance(StringDecoder.decode(byteArrayOf(), byteArrayOf())).events.last())
    }

    @Test
    fun aStartThatFailedIsTriedAgain() {
        (AdSdkBootstrap::class.java.getDeclaredField("initialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        AppContextProvider.getInstance().setUserProperty(null)
        val user = App.user
        App.user = null // not loaded yet
        try {
            AdSdkBootstrap.initSdk()
        } finally {
            App.user = user
        }
        assertFalse(AppContextProvider.getInstance().isAvailable())
        AdSdkBootstrap.ensureInit()
        assertTrue(AppContextProvider.getInstance().isAvailable())
    }
}
