/*
 * Inflates a caller-chosen layout into the popup's vsSkill stub, pushes it down with a top margin,
 * then hands the inflated view to the optional follow-up callback along with the same popup and
 * disposable.
 */
package com.privoto.wuji.about_cocos.pop

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.helper.ViewUtil
import com.privoto.wuji.R
import com.privoto.wuji.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

class BelowOfViewCallback(
    private val res: Int, private val location: IntArray,
    private val height: Int,
    private val call: ((Popup, View, CompositeDisposable) -> Unit)?
) : (Popup, View, CompositeDisposable) -> Unit {

    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val stubSkill = ViewUtil.findView<ViewStub>(view, R.id.vsSkill)
        stubSkill.layoutResource = res
        val inflated = stubSkill.inflate()
        val param = inflated.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin is location[1] plus height, so 300 and 80 give 380. The cast above
        // requires the inflated layout's params to be margin layout params.
        param.setMargins(0, location[1] + height, 0, 0)
        inflated.requestLayout()
        call?.invoke(popup, inflated, disposable)
    }
}
