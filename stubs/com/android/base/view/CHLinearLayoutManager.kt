// Stands in for the maker's base library (com.android.base, not served): a LinearLayoutManager.
package com.android.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A LinearLayoutManager that may be made without a context, and that survives stale-adapter layouts. */
open class CHLinearLayoutManager(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    init {
        if (context != null && attrs != null) {
            val p = getProperties(context, attrs, defStyleAttr, defStyleRes)
            orientation = p.orientation
            reverseLayout = p.reverseLayout
            stackFromEnd = p.stackFromEnd
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
