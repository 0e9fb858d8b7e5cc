// Stands in for the maker's base library (com.android.base, not served): the app's preferences.
package com.android.base.helper

import android.content.Context
import android.content.SharedPreferences
import com.android.base.application.BaseApp

/** SharedPreferences named `<packageName>_preferences`, plus a Gson object store for [Rememberable]s. */
object Pref {

    interface Rememberable {
        fun key(): String = javaClass.name
        fun rememberKey(): String = key()
        fun saveToPref(): Rememberable = save(this)
    }

    private fun prefs(): SharedPreferences {
        val app = BaseApp.instance()
        return app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    @JvmStatic fun edit(): SharedPreferences.Editor = prefs().edit()

    // a key holding a value of another type reads as the default
    private inline fun <T> read(default: T, get: () -> T): T = try { get() } catch (e: ClassCastException) { default }

    @JvmStatic @JvmOverloads
    fun getString(key: String, default: String = ""): String = read(default) { prefs().getString(key, default) ?: default }

    @JvmStatic @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean = read(default) { prefs().getBoolean(key, default) }

    @JvmStatic @JvmOverloads
    fun getInt(key: String, default: Int = 0): Int = read(default) { prefs().getInt(key, default) }

    @JvmStatic
    fun <T : Rememberable> save(obj: T): T {
        edit().putString(obj.rememberKey(), GsonHelper.gson().toJson(obj)).apply()
        return obj
    }

    @JvmStatic fun <T : Rememberable> remember(obj: T): T = save(obj)

    @JvmStatic
    fun remove(obj: Rememberable) {
        edit().remove(obj.rememberKey()).apply()
    }

    @JvmStatic
    fun <T : Rememberable> load(clazz: Class<T>): T? {
        val json = getString(keyOf(clazz)).ifEmpty { return null }
        return try { GsonHelper.gson().fromJson(json, clazz) } catch (e: RuntimeException) { null }
    }

    @JvmStatic fun <T : Rememberable> restore(clazz: Class<T>): T? = load(clazz)

    @JvmStatic fun <T : Rememberable> get(clazz: Class<T>): T? = load(clazz)

    // the stored key is the object's own rememberKey(); ask a fresh instance for it
    private fun keyOf(clazz: Class<out Rememberable>): String = try {
        clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance().rememberKey()
    } catch (e: ReflectiveOperationException) {
        clazz.name
    }
}
