package com.privoto.wuji.application

import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The base library's Pref keeps the app's User and typed values in `<package>_preferences`. */
@RunWith(RobolectricTestRunner::class)
@Config(application = UserStoreTest.StoreApp::class)
class UserStoreTest {

    class StoreApp : BaseApp() {
        override fun configure() {}
        override fun initApp() {}
        override fun getApplicationId() = "test"
        override fun getItem() = object : profile.AppItem {}
        override fun buglyAppId() = "test"
    }

    @Test
    fun userIsSavedReadBackAndRemovedOnLogout() {
        User.getCurrent().withAccessKey("ab_cd").withNewUser(true).saveToPref()

        val stored = User.getCurrent()
        assertEquals("ab_cd", stored.accessKey)
        assertTrue(stored.isNewUser)

        stored.logout()
        assertNull(User.getCurrent().accessKey)
    }

    @Test
    fun typedValuesAndAKeyHoldingAnotherType() {
        Pref.edit().putInt("count", 3).apply()

        assertEquals(3, Pref.getInt("count"))
        assertTrue(Pref.getBoolean("count", true))
        assertFalse(Pref.getBoolean("count"))
        assertEquals("", Pref.getString("count"))
        val app = BaseApp.instance()
        assertEquals(3, app.getSharedPreferences(app.packageName + "_preferences", 0).getInt("count", 0))
    }
}
