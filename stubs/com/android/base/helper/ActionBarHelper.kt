// Stands in for the maker's base library (com.android.base, not served): an activity's action bar.
package com.android.base.helper

import android.app.Activity
import android.view.View

/** The activity's action bar; [with] gives null when the activity shows none. */
open class ActionBarHelper protected constructor(protected val activity: Activity) {

    class Builder internal constructor(activity: Activity, private val bar: android.app.ActionBar) : ActionBarHelper(activity) {
        fun setLeftIcon(resId: Int): Builder {
            bar.setDisplayHomeAsUpEnabled(true)
            bar.setHomeAsUpIndicator(resId)
            return this
        }

        /** Clicks on the home (left) button. */
        fun setLeftClickListener(listener: View.OnClickListener): Builder {
            activity.window.decorView.findViewById<View>(android.R.id.home)?.setOnClickListener(listener)
            return this
        }
    }

    companion object {
        @JvmStatic fun with(activity: Activity): Builder? = activity.actionBar?.let { Builder(activity, it) }
    }
}
