/*
 * Shows up to three avatar images from a list of apprentice records, using a layout that holds
 * three RadiusImageView slots. init inflates the layout and keeps the three slots. setDatas then
 * fills slot 0, 1 and 2 in list order. Each image is loaded by Glide, and photo_moren is shown
 * when a load fails. Slots are only ever shown here, never hidden, so a slot keeps its earlier
 * visibility and image when a later list leaves it out.
 */
package com.privoto.wuji.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.android.base.helper.ViewUtil
import com.android.base.view.RadiusImageView
import com.privoto.wuji.R
import com.privoto.wuji.remote.model.VmApprenticeIndex
import com.bumptech.glide.Glide
import util.CollectionUtils

@StabilityInferred(parameters = 0)
class IncomeFriendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private var root: View
    private var firstAvatar: RadiusImageView
    private var secondAvatar: RadiusImageView
    private var thirdAvatar: RadiusImageView

    init {
        // Inflates into this FrameLayout, so the returned root is used only for finding the three
        // slots.
        this.root = ViewUtil.inflate(R.layout.income_friend_layout, this)
        this.firstAvatar = root.findViewById<RadiusImageView>(R.id.first)
        this.secondAvatar = root.findViewById<RadiusImageView>(R.id.second)
        this.thirdAvatar = root.findViewById<RadiusImageView>(R.id.third)
    }

    /**
     * The list index picks the slot: entry 0 goes to first, entry 1 to second and entry 2 to
     * third.
     */
    fun setDatas(datas: List<VmApprenticeIndex?>) {
        // An empty list changes nothing.
        if (CollectionUtils.isNotEmpty(datas)) {
            for ((position, prentice) in datas.withIndex()) {//索引从0开始
                // Returns at index 3, so entries past the third are ignored.
                if (position > 2)
                    return
                // A null entry or a null prenticeImg skips its slot without shifting later entries
                // forward, so with [null, a] only the second slot is filled.
                if (prentice?.prenticeImg != null) {
                    when (position) {
                        0 -> {
                            ViewUtil.show(firstAvatar)
                            Glide.with(context).load(prentice.prenticeImg).error(R.drawable.photo_moren).into(firstAvatar)
                        }
                        1 -> {
                            ViewUtil.show(secondAvatar)
                            Glide.with(context).load(prentice.prenticeImg).error(R.drawable.photo_moren).into(secondAvatar)
                        }
                        2 -> {
                            ViewUtil.show(thirdAvatar)
                            Glide.with(context).load(prentice.prenticeImg).error(R.drawable.photo_moren).into(thirdAvatar)
                        }
                    }
                }
            }
        }
    }
}
