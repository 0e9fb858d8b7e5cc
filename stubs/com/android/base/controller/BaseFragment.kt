// Stands in for the maker's base library (com.android.base, not served): the fragment base.
package com.android.base.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.base.helper.TitleBarHelper

/** Inflates [layoutId], then runs [onInit]; [close] leaves the fragment (or its activity). */
abstract class BaseFragment : Fragment() {

    lateinit var titleBar: TitleBarHelper.TitleBar

    protected abstract fun layoutId(): Int

    protected open fun onInit() {}

    /** True when the fragment handled the back press. */
    open fun onBackPressed(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit()
    }

    @Suppress("UNCHECKED_CAST")
    fun <V : View?> findView(id: Int): V = requireView().findViewById<View>(id) as V

    fun close() {
        val fm = parentFragmentManager
        if (fm.backStackEntryCount > 0) fm.popBackStack() else activity?.finish()
    }
}
