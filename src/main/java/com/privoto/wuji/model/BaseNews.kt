/*
 * Supplies the default behaviour shared by news items: click tracking, a stored last-comment time,
 * neutral defaults for optional News queries, relative publish-time text and a JSON toString.
 * Subclasses such as VmNews.NewsKH fill in the content queries and may override any default. The
 * click, exposure and comment-time fields live on each instance and are marked transient, so Java
 * serialization of an item leaves them out.
 */
package com.privoto.wuji.model

import codec.StringDecoder
import com.android.base.helper.GsonHelper
import com.android.base.proguard.Keep

abstract class BaseNews : News, Keep {
    @Transient
    protected var hasClick: Boolean = false
    @Transient
    protected var isExposure: Boolean = false
    @Transient
    private var lastCommentTime: Long = 0L

    private val requestId: String
        get() = if (this is VmNews.NewsKH) {
            (this as VmNews.NewsKH).requestId ?: ""
        } else ""

    /**
     * Both click overloads only set hasClick, which hasClick() then reports. The id, tag and other
     * arguments are ignored here.
     */
    override fun click(id: String?, tag: String?) {
        hasClick = true
    }

    open fun click(id: String?, tag: String?, position: Int, isExposure: Boolean, ct: Int) {
        hasClick = true
    }

    override fun exposure(id: String?) {

    }

    override fun isPureNews(): Boolean {
        return false
    }

    override fun networkShowType(): Int {
        return 0
    }

    override fun viewTimes(): Int {
        return 0
    }

    override fun duration(): Int {
        return 0
    }

    override fun typeName(): String? {
        return null
    }

    override fun hasClick(): Boolean {
        return hasClick
    }

    override fun isTopicPk(): Boolean {
        return false
    }

    override fun lastCommentTime(): Long {
        return lastCommentTime
    }

    override fun setLastCommentTime(lastCommentTime: Long) {
        this.lastCommentTime = lastCommentTime
    }

    /**
     * Turns an epoch-millisecond time into elapsed-time text. A day or more gives one fixed
     * decoded text. Under a day it gives whole hours plus a suffix, or whole minutes plus a suffix
     * when under an hour. For example, 5400 s ago gives hour 1, and 30 s ago gives minute 0, which
     * is shown as 1.
     */
    protected fun getPubTime(time: Long): String {
        val secs = ((System.currentTimeMillis() - time) / 1000).toFloat()
        val day = (secs / 86400).toInt()
        return when {
            day > 0 -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            else -> {
                // In this branch day is 0, so s equals secs.
                val s = secs - day * 24 * 3600

                val hour = s.toInt() / 3600
                if (hour < 1) {
                    val minute = ((s - hour * 3600) / 60).toInt()
                    // at least one minute is shown
                    "${if (minute != 0) minute else 1}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
                } else "$hour${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            }
        }
    }

    companion object {
        @JvmField
        val ZERO: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun toString(): String {
        return GsonHelper.gson().toJson(this)
    }
}
