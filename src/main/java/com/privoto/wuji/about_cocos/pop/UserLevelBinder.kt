/*
 * Fills a level-up popup: the title shows the new level, and the other views depend on
 * isShowProgress. When it is 1, the bar and the count text both show the rate. Otherwise the bar
 * shows curExpe, and the rate appears only as text. The close icon and btn_cancel both just
 * dismiss the popup.
 */
package com.privoto.wuji.about_cocos.pop

import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.privoto.wuji.R
import com.privoto.wuji.views.dialogfragment.Popup
import com.privoto.wuji.views.view.ShapeProgressBar
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable

/**
 * Fills the level-up popup. [progressNew] is given in millionths (-1 when unset),
 * otherwise [progress] is used, given in hundredths.
 */
internal class UserLevelBinder(private val userLevel: Int, private val isShowProgress: Int, private val progressNew: Int, private val progress: Int, private val curExpe: Int) : (Popup, View, CompositeDisposable?) -> Unit {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable?) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val exp = view.findViewById<TextView>(R.id.tv_exp)
        val feeRateCount = view.findViewById<TextView>(R.id.tv_feerate_count)
        val feeRateProgress = view.findViewById<ShapeProgressBar>(R.id.feerate_progress)
        val icon = view.findViewById<View>(R.id.mls_rl_icon)
        val submit = view.findViewById<View>(R.id.btn_cancel)
        title.text = BaseApp.instance().getString(R.string.you_upgraded, userLevel.toString())
        if (isShowProgress == 1) {
            // When progressNew is set, it is used in preference to progress. For example, 12500000
            // becomes 12.5f: the text formats 12.5 and the bar gets 12, because toInt truncates.
            if (progressNew != -1) {
                val newPro = progressNew / 1000000f
                feeRateProgress.progress = newPro.toInt()
                feeRateCount.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), newPro) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                // Fallback path: progress 1250 becomes 12.5f. The bar also gets 12 here.
                val newPro = progress / 100f
                feeRateProgress.progress = newPro.toInt()
                feeRateCount.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), newPro) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            // With a maximum of 100, the bar reads its value as a percentage.
            feeRateProgress.maxProgress = 100
            exp.text = BaseApp.instance().getString(R.string.enhance_rate)
        } else {
            // In this mode the bar tracks curExpe out of 100, not the rate.
            feeRateProgress.maxProgress = 100
            feeRateProgress.progress = curExpe
            exp.text = BaseApp.instance().getString(R.string.has_upgrate, curExpe.toString())
            if (progressNew != -1) {
                // Same millionths conversion as above, but shown only in the text. The bar is left
                // at curExpe.
                feeRateCount.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), progressNew / 1000000f) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                val newPro = progress / 100f
                feeRateCount.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), newPro) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
        // Both handlers only dismiss; the disposable parameter is not used.
        icon.setOnClickListener { Popup.dismiss(popup) }
        submit.setOnClickListener { Popup.dismiss(popup) }
    }
}
