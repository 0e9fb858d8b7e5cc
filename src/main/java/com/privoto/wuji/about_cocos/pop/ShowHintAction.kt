/*
 * Singleton popup action with the same three-argument shape as the other actions, accepting null
 * for popup, view and disposable.
 */
package com.privoto.wuji.about_cocos.pop

import android.view.View
import com.privoto.wuji.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

object ShowHintAction : (Popup?, View?, CompositeDisposable?) -> Unit {
    override fun invoke(popup: Popup?, view: View?, disposable: CompositeDisposable?) {

    }
}
