/*
 * Runs the app's network loaders against BackendServer and checks both the values they deliver and
 * what the server records. run() subscribes a Probe, which stores either the success value or the
 * ApiException and sets done. It then waits on the looper through Harness.runUntil until one of
 * those callbacks has fired. signIn() fetches the access key the server issues for a device id and
 * saves it on the app's user, so later requests carry it. tearDown stops the server after each
 * test.
 */
package com.privoto.wuji.remote

import com.android.base.net.BaseResponse
import com.android.base.net.exception.ApiException
import com.privoto.wuji.application.App
import com.privoto.wuji.remote.base.BaseObserver
import com.privoto.wuji.remote.loader.ApiLoader
import com.privoto.wuji.remote.loader.FriendBindLoader
import com.privoto.wuji.remote.loader.ItemDetailLoader
import com.privoto.wuji.remote.loader.ResponseLoader
import com.privoto.wuji.remote.loader.ShareUrlLoader
import com.privoto.wuji.remote.loader.VmConfLoader
import com.privoto.wuji.remote.model.VmConf
import com.privoto.wuji.testing.Harness
import com.privoto.wuji.testing.HarnessApp
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import net.rentarex.RemoteRequester
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.BackendServer

/** The network jobs through the loaders the app calls, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HarnessApp::class)
class NetworkJobsTest {

    /**
     * On failure Probe still calls BaseObserver.onFailure, so the base handling runs; the last
     * test checks its toast.
     */
    private class Probe<T> : BaseObserver<T>(CompositeDisposable()) {
        var value: T? = null
        var error: ApiException? = null
        var done = false
        override fun onSuccess(vm: T?) { value = vm; done = true }
        override fun onFailure(e: ApiException) { error = e; done = true; super.onFailure(e) }
    }

    /**
     * Fails the test with "timed out" if neither callback fires within runUntil's default 15 s.
     */
    private fun <T> run(o: Observable<T>): Probe<T> {
        val probe = Probe<T>()
        o.subscribe(probe)
        waitFor { probe.done }
        return probe
    }

    private fun waitFor(done: () -> Boolean) = assertTrue("timed out", Harness.runUntil(done = done))

    /** Signs this device in the way the init flows do. */
    private fun signIn(device: String): String {
        // The device id set here is what fetchAccessInfo sends, and the server keys accounts by
        // it.
        App.configRemb().setDeviceId(device)
        val key = run(ApiLoader.fetchAccessInfo()).value!!.accessKey!!
        App.user().updateAccessKey(key).save()
        return key
    }

    @After fun tearDown() { BackendServer.stop() }

    @Test
    fun accessKeyIsOnePerDeviceAndGivesTheUserId() {
        val key = signIn("device-a")
        // A second fetch for the same device returns the same key and reports the account as
        // registered.
        val again = run(ApiLoader.fetchAccessInfo()).value!!
        assertEquals(key, again.accessKey)
        assertTrue(again.isRegistered)
        assertEquals(BackendServer.accounts().single().id.toString(), App.userId())
    }

    @Test
    fun remoteConfigIsSavedAndReadBack() {
        val conf = run(VmConfLoader.fetchVmConf()).value!!
        conf.validate()
        assertEquals(VmConf.loadConfig().company, conf.company)
        assertTrue(VmConf.loadConfig().isSplashHotAddCount)
        assertEquals("tt-0001", VmConf.getInstance().androidAdIds.ttAppId)
    }

    @Test
    fun inviteCodeLooksUpTheMasterAndBindsOnce() {
        // Signs in as the master device and then logs out, so the next sign-in starts with no key;
        // the server holds one account at that point, so single() finds the master.
        signIn("master"); App.user().logout()
        val master = BackendServer.accounts().single()
        signIn("apprentice")
        assertNotNull(run(FriendBindLoader.instance.fetchMasterInfo(master.inviteCode)).value)
        val bound = run(FriendBindLoader.instance.fetchBoundMaster(master.inviteCode)).value!!
        assertTrue(bound.isSuccess)
        assertEquals(30, bound.amount)
        // Binding again with the same code is refused, so a device can bind to a master only once.
        assertFalse(run(FriendBindLoader.instance.fetchBoundMaster(master.inviteCode)).value!!.isSuccess)
    }

    /**
     * Builds a 17-digit body from a fixed prefix, the birth date (yyyyMMdd) and a fixed suffix,
     * then appends a check character. Each digit is multiplied by its weight, the products are
     * summed, and the sum mod 11 indexes "10X98765432". For example, a sum of 23 gives 23 % 11 =
     * 1, which picks '0'.
     */
    private fun idNumber(birth: String): String {
        val body = "110105" + birth + "002"
        val w = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        return body + "10X98765432"[(0 until 17).sumOf { (body[it] - '0') * w[it] } % 11]
    }

    @Test
    fun realNameCheckTakesAValidAdultIdOnly() {
        signIn("device-a")
        val good = idNumber("19900101")
        // Replaces the last character with '1' when it is '0' and with '0' otherwise, so the check
        // character is always wrong.
        assertEquals("invalid ID number", run(ApiLoader.pushCard(good.dropLast(1) + (if (good.last() == '0') '1' else '0'), "Li Lei")).value!!.message)
        assertTrue(run(ApiLoader.pushCard(good, "Li Lei")).value!!.isSuccess)
        // A valid number with a 2015 birth date is refused because its holder is under 18.
        assertEquals("under 18", run(ApiLoader.pushCard(idNumber("20150101"), "Li Lei")).value!!.message)
    }

    @Test
    fun shareUrlCarriesTheUsersInviteCode() {
        signIn("device-a")
        val url = run(ShareUrlLoader.instance.getShareUrl()).value!!.shareUrl!!
        assertTrue(url.endsWith(BackendServer.accounts().single().inviteCode))
    }

    @Test
    fun itemDetailAndAdReportsAreRecorded() {
        assertNotNull(run(ItemDetailLoader.instance.fetchItemDetail(7)).value)
        // The item detail request is recorded as an event whose values hold the requested id "7".
        assertEquals(listOf("7"), BackendServer.events().last().values)
        run(ResponseLoader.reportAdEvent("pos", 4, Pair("page", 5)))
        run(ResponseLoader.reportAdBatch("pos", 4, 3))
        val r: Probe<BaseResponse<out Any?>> = run(ResponseLoader.requestWithParams("a", "b"))
        assertEquals(0, r.value!!.code)
        // Four events are recorded in all after the four requests above.
        assertEquals(4, BackendServer.events().size)
    }

    @Test
    fun signedRequestHandsTheDataOrNull() {
        var result: Any? = "unset"
        // The callback receives the response data once the server answers; the check only needs
        // the action name to appear in it.
        RemoteRequester.fetch(mapOf("action" to "go")) { result = it }
        waitFor { result != "unset" }
        assertTrue(result.toString().contains("go"))
        // With the server stopped, the same fetch hands null to the callback.
        BackendServer.stop()
        result = "unset"
        RemoteRequester.fetch(mapOf("action" to "go")) { result = it }
        waitFor { result != "unset" }
        assertNull(result)
    }

    @Test
    fun errorsReachTheHandlerWithTheirCode() {
        signIn("device-a")
        val unknown = run(FriendBindLoader.instance.fetchMasterInfo("NOPE"))
        // The server's code for an unknown invite code reaches the Probe, and the base observer
        // shows the server's message as a toast.
        assertEquals(2001, unknown.error!!.code)
        assertEquals("invite code not found", ShadowToast.getTextOfLatestToast())
        App.user().logout()
        // With no access key after logout, the WeChat login is rejected with code 401.
        assertEquals(401, run(ApiLoader.wxLogin("code")).error!!.code)
    }
}
