// Stands in for the maker's base library (com.android.base, not served): the activity base.
package com.android.base.controller

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** Shows [layoutId], then runs [onInit]; [findView] looks inside the view named by [viewId]. */
abstract class BaseActivity : AppCompatActivity() {

    protected abstract fun layoutId(): Int

    /** The id of the view that holds this screen's views (none: the whole window). */
    protected open fun viewId(): Int = View.NO_ID

    protected open fun onInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        onInit()
    }

    @Suppress("UNCHECKED_CAST")
    fun <V : View?> findView(id: Int): V {
        val holder = if (viewId() == View.NO_ID) null else findViewById<View>(viewId())
        return (holder?.findViewById(id) ?: findViewById<View>(id)) as V
    }
}
