package identity

import android.app.Application
import android.content.Context
import java.util.UUID

/**
 * The device's advertising id. Without a vendor OAID service it is a random id made once per
 * install and kept in the app's own preferences (resettable by clearing data, like an OAID).
 */
object IdProvider {
    private const val PREFS = "identity"
    private const val KEY = "oaid"
    private var app: Context? = null

    @JvmStatic
    fun init(application: Application) {
        app = application.applicationContext
    }

    /** The id if it is known already, else null. */
    @JvmStatic
    fun getId(): String? = app?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(KEY, null)

    @JvmStatic
    fun fetchId(context: Context, listener: IdListener) {
        try {
            val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val id = prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString(KEY, it).apply()
            }
            listener.onSuccess(id)
        } catch (e: Exception) {
            listener.onFailure(e)
        }
    }
}
