// Stands in for the maker's base library (com.android.base, not served): request parameters.
package com.android.base.net

/** Collects request parameters; a null value is left out (Retrofit refuses null query values). */
class ParamsBuilder private constructor() {
    private val params = HashMap<String, Any>()

    fun put(key: String, value: Any?): ParamsBuilder {
        if (value != null) params[key] = value
        return this
    }

    fun putAll(map: Map<String, Any?>): ParamsBuilder {
        map.forEach { (k, v) -> put(k, v) }
        return this
    }

    fun build(): HashMap<String, Any> = HashMap(params)

    companion object {
        @JvmStatic fun create(): ParamsBuilder = ParamsBuilder()

        @JvmStatic fun newBuilder(): ParamsBuilder = ParamsBuilder()
    }
}
