/*
 * Wraps the nav_bar layout as a RelativeLayout, looks up its child views once during construction
 * and keeps them in nullable fields. Setters return the bar itself so calls can be chained, and
 * getters hand the child views out for callers to style directly.
 */
package com.privoto.wuji.about_cocos.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.base.helper.ViewUtil
import com.privoto.wuji.R

class ActionBarView : RelativeLayout {

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

	private var rootView: View? = null

	private var upView:			TextView?   = null
	private var backClickView:	View?       = null
	private var moreView:		TextView?   = null
	private var titleView:		TextView?   = null
	private var closeView:		TextView?   = null
	private var constraintLayout:ConstraintLayout? =null



	/**
	 * Runs after the null initializers above it, so the lookups made in initViews are not
	 * overwritten; placing this block above those fields would reset them to null.
	 */
	init {initViews(context)}

	private fun initViews(context: Context?) {
		// With a non-null root, inflate attaches the layout to this view and returns this view, so
		// findView searches the bar's own children.
		rootView = LayoutInflater.from(context).inflate(R.layout.nav_bar, this)
		upView  = findView(R.id.up)
		backClickView = findView(R.id.action_back)
		moreView = findView(R.id.more)
		titleView = findView(R.id.title)
		closeView = findView(R.id.colse)
		constraintLayout = findView(R.id.rootNanB)
		ViewUtil.setup(constraintLayout)
	}






	fun <V : View?> findView(viewId: Int): V? { return rootView?.findViewById<V>(viewId) }

	fun setBackClickListener(listener: View.OnClickListener?): ActionBarView {
		// The up arrow is enabled only while a listener is set, but the listener itself goes on
		// the separate back-click area.
		ViewUtil.check(upView)?.apply { isEnabled = (listener != null) }
		backClickView?.setOnClickListener(listener); return this
	}

	fun setTitle(title: String?): ActionBarView {
		titleView?.text = title
		return this
	}

	fun setBackIcon(resId: Int): ActionBarView {
		upView?.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
		return this
	}

	fun getvMore(): TextView? {
		return moreView
	}
	fun getTvColse1(): TextView? {
		return closeView
	}

	fun getvTitle(): TextView? {
		return titleView
	}

	fun getvUp(): TextView? {
		return upView
	}

	fun getTvColse():TextView? {
		return closeView
	}
	/**
	 * Only swaps the stored reference; the view in the layout stays where it is, and both close
	 * getters then return the new one.
	 */
	fun setTvColse(tvColse: TextView?) {
		this.closeView = tvColse
	}
}
