/*
 * Models a news feed response whose result is a list of NewsKH items, each mapping raw server
 * fields onto the News contract. NewsKH derives its source, content kind, layout and link from
 * priority, isVideo, gallery, thumbMode, id and items, with a fixed order of precedence in each
 * mapping. ThumbUrl carries one thumbnail address and Side one topic option; neither lets code
 * outside the class set its fields.
 */
package com.privoto.wuji.model

import codec.StringDecoder
import util.CollectionUtils
import util.StringChecks

class VmNews : BaseVm() {
    private var result: List<NewsKH>? = null

    class NewsKH : BaseNews() {
        var id: String? = null
        var flag: String? = null
        var priority: Int = 0
        var typeId: String? = null
        var typeName: String? = null
        var title: String? = null
        var url: String? = null
        var upvoteNum: Int = 0
        var thumbImage: String? = null
        var thumbArr: List<ThumbUrl>? = null
        var thumbMode: Int = 0
        var items: List<Side>? = null
        var hasUpvoted: Boolean = false
        var lockDesc: String? = null
        var lockPic: String? = null
        var hasSelected: Boolean = false
        var pubTime: Long = 0
        @JvmField
        var uperName: String? = null
        var uperAvatar: String? = null
        var isCached: Boolean = false
        var exposureTime: Long = 0L
        /**
         * BaseNews also reads requestId, after a type check for NewsKH.
         */
        var requestId: String? = null
        var tags: String? = null
        var commentNum1: Int = 0
        var views: Int = 0
        var viewTimes: Int = 0
        var isVideo: Int = 0
        var playMode: Int = 0
        var gallery: Boolean = false
        var duration: String? = null
        var imgSize: Int = 0
        var wHScale = -1.0
        @Transient
        var avatars: List<Int> = ArrayList()
        var reportUrl: String? = null

        override fun id(): String? {
            return id
        }

        override fun typeName(): String? {
            return typeName
        }

        /**
         * Known priorities translate to News source codes: for example, 12 gives SRC_GMW (7) and
         * 21 gives SRC_HT (6). Other priorities from 14 to 99 pass through unchanged, so 26 stays
         * 26. Anything else, such as 0, becomes SRC_KH (4).
         */
        override fun source(): Int {
            return when (priority) {
                SOURCE_ZQ -> News.SRC_ZQ
                SOURCE_BQ -> News.SRC_BQ
                SOURCE_GM -> News.SRC_GMW
                SOURCE_DF -> News.SRC_DF
                SOURCE_HT_VIDEO -> News.SRC_HT
                SOURCE_TT_VIDEO -> News.SRC_TT
                else -> if (isThirdNews) priority else News.SRC_KH
            }
        }

        /**
         * Video takes precedence over gallery: isVideo 1 gives CONTENT_VIDEO even when gallery is
         * true.
         */
        override fun contentType(): Int {
            return if (1 == isVideo) News.CONTENT_VIDEO else if (gallery) News.CONTENT_IMG else News.CONTENT_DEFAULT
        }

        override fun playMode(): Int {
            return this.playMode
        }

        /**
         * gallery overrides thumbMode. Otherwise thumbMode 0 maps to IMG_NO, 2 to IMG_LAR, 3 to
         * IMG_MUL, and any other value to IMG.
         */
        override fun showType(): Int {
            return if (gallery) News.IMG_GALLERY else when (thumbMode) {
                0 -> News.IMG_NO
                2 -> News.IMG_LAR
                3 -> News.IMG_MUL
                else -> News.IMG
            }
        }

        /**
         * An item counts as pure news when its tags string contains a fixed decoded marker.
         */
        override fun isPureNews(): Boolean {
            return StringChecks.contains(tags, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        /**
         * An item counts as a topic item when CollectionUtils reports its items list as not empty.
         */
        override fun isTopicPk(): Boolean {
            return CollectionUtils.isNotEmpty(items)
        }

        override fun title(): String? {
            return title
        }

        override fun desc(): String? {
            return null
        }

        /**
         * The link is chosen in this order. Videos and topic items use url as given. Priorities 14
         * to 99 get the id appended between two fixed decoded parts. Galleries, then all other
         * items, fill their own decoded template with three null arguments.
         */
        override fun url(): String? {
            return if (1 == isVideo || isTopicPk()) this.url else if (isThirdNews) {
                "${this.url}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${this.id}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            } else if (gallery) {
                String.format(API_NEWS_URL_GALLERY, *arrayOfNulls<Any>(3))
            } else {
                String.format(API_NEWS_URL, *arrayOfNulls<Any>(3))
            }
        }

        override fun imgUrls(): List<String?> {
            return imgUrls(this.thumbArr)
        }

        override fun author(): String? {
            return uperName
        }

        override fun click(id: String?, tag: String?, position: Int, isExposure: Boolean, ct: Int) {
            hasClick = true
        }

        override fun getCommentNum(): Int {
            return commentNum1
        }

        /**
         * Reports the views field as the view count.
         */
        override fun viewTimes(): Int {
            return views
        }

        override fun pubTime(): String? {
            return getPubTime(this.pubTime)
        }

        /**
         * duration holds whole seconds as text and is returned in milliseconds, so "90" gives
         * 90000. Null or non-numeric text throws, is caught and gives 0.
         */
        override fun duration(): Int {
            var result = 0
            try {
                result = duration!!.toInt() * 1000
            } catch (e: Exception) {
                result = 0
            }

            return result
        }

        //视频来源
        val isThirdVideo: Boolean
            get() = this.isVideo == 1 && this.playMode == 2

        /**
         * True for priority 14 through 99; source() and url() both branch on it.
         */
        val isThirdNews: Boolean
            get() = this.priority > 13 && this.priority <= 99

        //优酷来源
        val isYoukuVideo: Boolean
            get() = SOURCE_YOUKU_VIDEO == this.priority

        val isGMNews: Boolean
            get() = this.priority == SOURCE_GM

        /**
         * Returns a new list of each thumbnail's url in order, keeping null entries, or an empty
         * list when thumbs is null.
         */
        private fun imgUrls(thumbs: List<ThumbUrl>?): List<String?> {
            val urls = ArrayList<String?>()
            if (null == thumbs) {
                return urls
            }
            for (thumb in thumbs) {
                urls.add(thumb.url)
            }
            return urls
        }

        /**
         * Holds one topic option's id, name, count and selection flag, all private.
         */
        class Side : BaseVm() {
            private var id: Long = 0
            private var name: String? = null
            private var num: Int = 0
            private var selected: Boolean = false
        }

        companion object {
            private val API_NEWS_URL = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            private val API_NEWS_URL_GALLERY = StringDecoder.decode(byteArrayOf(), byteArrayOf())

            /**
             * These are the priority values that source() and the flag getters match; they differ
             * from the News.SRC_* codes they map to.
             */
            const val SOURCE_HT_VIDEO = 21
            const val SOURCE_TT_VIDEO = 20
            const val SOURCE_ZQ = 14
            const val SOURCE_BQ = 15
            const val SOURCE_GM = 12
            const val SOURCE_DF = 13
            const val SOURCE_YOUKU_VIDEO = 26     //优酷

            const val TYPE_ARTICLE = 0
            const val TYPE_VIDEO = 1
        }
    }

    /**
     * url has a private setter; imgUrls only reads it.
     */
    class ThumbUrl : BaseVm() {
        var url: String? = null
            private set
    }
}
