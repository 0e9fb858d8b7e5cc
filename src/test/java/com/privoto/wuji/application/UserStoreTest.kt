/*
 * Checks that creating App under HarnessApp sets the API base URL to the harness server and
 * creates a current user. It also checks that a user written with saveToPref is read back with its
 * access key and new-user flag by User.getCurrent, and that App.logout leaves the stored user
 * without an access key.
 */
package com.privoto.wuji.application

import com.android.base.net.ApiConfig
import com.privoto.wuji.testing.Harness
import com.privoto.wuji.testing.HarnessApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The base library runs App's hooks on create, and its Pref keeps App's User. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HarnessApp::class)
class UserStoreTest {

    @Test
    fun appStartRunsHooksAndUserIsKeptUntilLogout() {
        assertEquals(Harness.url, ApiConfig.getBaseUrl()) // configure(): the stored URL wins
        assertNotNull(App.user()) // initApp()

        App.user().withAccessKey("ab_cd").withNewUser(true).saveToPref()
        val stored = User.getCurrent()
        assertEquals("ab_cd", stored.accessKey)
        assertTrue(stored.isNewUser)

        App.logout()
        assertNull(User.getCurrent().accessKey)
    }
}
