/*
 * Declares the contract that feed items implement: identity, text, media and layout queries, plus
 * click, exposure and comment-time tracking. The companion holds the codes those queries return:
 * source codes from source(), content kinds from contentType() and image layouts from showType().
 * VmNews.NewsKH maps its own priority and thumbnail fields onto these codes.
 */
package com.privoto.wuji.model

import java.io.Serializable

interface News : Serializable {
    fun getCommentNum(): Int
    fun lastCommentTime(): Long
    fun setLastCommentTime(lastCommentTime: Long)
    fun id(): String?

    fun source(): Int

    fun title(): String?

    fun contentType(): Int
    fun url(): String?
    fun typeName(): String?
    fun author(): String?
    fun desc(): String?

    fun showType(): Int
    fun pubTime(): String?
    fun imgUrls(): List<String?>
    fun viewTimes(): Int

    fun duration(): Int
    fun isTopicPk(): Boolean

    fun hasClick(): Boolean
    fun click(id: String?, tag: String?)
    fun exposure(id: String?)

    fun networkShowType(): Int

    fun playMode(): Int

    fun isPureNews(): Boolean

    companion object {
        /**
         * These source codes are not the priority values VmNews.NewsKH reads; its source()
         * translates between them, so priority 12 becomes SRC_GMW.
         */
        const val SRC_KH = 4
        const val SRC_KB = 1
        const val SRC_UC = 2
        const val SRC_TT = 3
        const val SRC_DF = 5
        const val SRC_HT = 6
        const val SRC_GMW = 7
        const val SRC_BQ = 15
        const val SRC_ZQ = 14
        const val SRC_BD = 50
        const val SRC_HTT = 51
        /** 图文内容 */
        const val CONTENT_DEFAULT = 0
        /** 有图 */
        const val CONTENT_IMG = 1
        /** 视频 */
        const val CONTENT_VIDEO = 2
        const val IMG = 0
        /** 无图 */
        const val IMG_NO = -1
        const val IMG_LAR = 2
        const val IMG_MUL = 1
        /** 图组 */
        const val IMG_GALLERY = 3
        const val NEWS_TOPIC = 4
    }
}
