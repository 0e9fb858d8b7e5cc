/*
 * Starts the ad SDK layer through AppContextProvider and then starts Bootstrap. The three
 * per-platform app ids are picked once, when the object loads: decoded constants if
 * isSupportedRegion is true, otherwise values read from VmConf. start and ensureInit call initSdk
 * only while the provider lacks a context or a user property. initSdk itself lets just one caller
 * through with an AtomicBoolean and clears that flag on failure so a later call can retry.
 * AdReporter is initialised only from the success callback of setTtAppId, and refreshUserProperty
 * keeps the user id and access key current afterwards.
 */
package app.ads.boot

import adcallback.InitCallback
import adsdk.AppContextProvider
import ad.view.AdRenderer
import ad.view.NativeAdRenderer
import ad.view.TemplateAdRenderer
import bootstrap.Bootstrap
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.NetWorkUtils
import com.coohua.adsdkgroup.hit.UserProperty
import com.privoto.wuji.application.App
import com.privoto.wuji.check.InitCheck
import com.privoto.wuji.proxy.PrivacySentryProxy
import com.privoto.wuji.remote.model.VmConf
import app.common.CrashReporter
import debug.DebugLog
import device.DeviceProfile
import app.deviceid.DeviceIdManager
import privacy.PrivacyState
import util.StringChecks
import java.util.concurrent.atomic.AtomicBoolean

object AdSdkBootstrap {
    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * The region is read once, at object initialisation, so the chosen ids stay fixed even if the
     * region changes later.
     */
    private val ttAppId: String? = if (isSupportedRegion()) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    } else {
        VmConf.getInstance().androidAdIds.ttAppId
    }
    private val gdtAppId: String? = if (isSupportedRegion()) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    } else {
        VmConf.getInstance().androidAdIds.gdtAppId
    }
    private val ksAppId: String? = if (isSupportedRegion()) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    } else {
        VmConf.getInstance().androidAdIds.ksAppId
    }
    /**
     * Becomes true when a setup attempt starts and goes back to false only in the catch block of
     * initSdk.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Becomes true only once both a context and a user property are stored. The property is set
     * near the end of initSdk, so an attempt that fails earlier leaves this false.
     */
    private val isSdkReady: Boolean
        get() {
            val context = AppContextProvider.getInstance().getContext()
            val property = AppContextProvider.getInstance().getUserProperty()
            return context != null && property != null
        }

    /**
     * Type 3 yields a TemplateAdRenderer. Every other value, including 0 and negatives, yields a
     * NativeAdRenderer.
     */
    private fun createRenderer(type: Int): AdRenderer {
        return when (type) {
            3 -> TemplateAdRenderer()
            else -> NativeAdRenderer()
        }
    }

    @JvmStatic
    fun start() = ensureInit()

    @JvmStatic
    fun ensureInit() {
        if (!isSdkReady) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            initSdk()
        }
    }


    @JvmStatic
    fun getRenderer(type: Int): AdRenderer {
        return createRenderer(type)
    }

    /**
     * String concatenation turns a null id into the text "null". trimIndent then removes the
     * common leading indentation and any blank first and last lines.
     */
    fun buildAdIds(): String {
        return (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ttAppId + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gdtAppId + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ksAppId).trimIndent()
    }

    fun initSdk() {
        // This privacy step sits before the once-only guard, so it runs on every call, including
        // repeated or concurrent ones.
        if (PrivacyState.isAgreed()) {
            PrivacySentryProxy.start()
        } else {
            PrivacySentryProxy.init()
        }
        // Only the caller that flips false to true continues. Everyone else returns, even if setup
        // is still in progress.
        if (!initialized.compareAndSet(false, true)) return
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + buildAdIds())

        try {
            val oaid = DeviceIdManager.readCachedDeviceId()
            AppContextProvider.getInstance().init(BaseApp.instance(), BaseApp.instance(), App.user().getAccessKey(), DeviceProfile.getInstance().getAppId(), DeviceProfile.getInstance().getAppVersion(), App.configRemb().getSdkMode(), true)
            // onSuccess starts AdReporter whatever boolean it receives. Failures are ignored, and
            // then AdReporter is never initialised from here.
            AppContextProvider.getInstance().setTtAppId(ttAppId, object : InitCallback {
                override fun onSuccess(success: Boolean) {
                    AdReporter.init(BaseApp.instance())
                }

                override fun onFailed(message: String) {}
            })
            AppContextProvider.getInstance().setGdtAppId(gdtAppId)
            AppContextProvider.getInstance().setKsAppId(ksAppId)
            AppContextProvider.getInstance().setSupportedRegion(isSupportedRegion())
            // The user id is 0 when the token is empty, so anonymous sessions still get a
            // property. The location is passed as latitude followed by longitude.
            val property = UserProperty.Builder()
                .setAppid(DeviceProfile.getInstance().getAppId())
                .setOaid(oaid)
                .setIsColdBoot(true)
                .setMac_Address(App.configRemb().getMacAddress())
                .setUserid(if (StringChecks.isNotEmpty(App.user().getToken())) App.userId().toLong() else 0)
                .setActiveChannel(App.configRemb().getChannel())
                .setAnonymous(App.isAnonymous())
                .setFilterRegion(false)
                .setVestPackge(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .setProduct(DeviceProfile.getInstance().getProduct())
                .setIsLc(InitCheck.getLockEnabled())
                .setLocation(arrayOf(App.configRemb().getLatitude(), App.configRemb().getLongitude()))
                .build()
            // Together with the context stored above, this makes isSdkReady true, so later
            // ensureInit calls do nothing.
            AppContextProvider.getInstance().setUserProperty(property)
            DebugLog.enabled = Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            Bootstrap.start(DeviceProfile.getInstance().getProduct())
        } catch (e: Exception) {
            e.printStackTrace()
            // Clearing the flag lets the next ensureInit or initSdk call retry the full setup. The
            // exception text is then wrapped in a RuntimeException and reported.
            initialized.set(false)
            CrashReporter.reportException(RuntimeException(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e))
        }
    }

    /**
     * True whenever the network region differs from the decoded value.
     */
    fun isSupportedRegion(): Boolean {
        return !StringChecks.isEqual(NetWorkUtils.getRegion(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }


    fun refreshUserProperty() {
        try {
            InitCheck.checkLockUpdate()
            val property = AppContextProvider.getInstance().getUserProperty()
            // With no property the SDK never finished starting. initSdk builds a fresh property
            // from the current user instead.
            if (property == null) {
                initSdk()
                return
            }
            // The existing property object is changed and then stored again, so its other fields
            // keep their startup values.
            property.setUserid(if (StringChecks.isNotEmpty(App.user().getToken())) App.userId().toLong() else 0)
            AppContextProvider.getInstance().setUserProperty(property)
            AppContextProvider.getInstance().setAccessKey(App.user().getAccessKey())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
