/*
 * Plain data holder for the extra details of one ad, including text, images, click and tracking
 * URLs, deeplink and download settings, and reward and share counters. Every field is private and
 * has a default, so an instance can be created with no arguments and then filled field by field.
 * Numbers start at zero, flags at false, and strings and lists at null.
 */
package com.privoto.wuji.remote.model.ad

import com.privoto.wuji.model.BaseVm
import kotlin.jvm.Transient

class ADExt: BaseVm() {

    private var extendType: Int = 0
    private var adTag: String? = null
    private var adSource: String? = null
    private var showAdSource: Int = 0
    private var adIcon: String? = null
    private var styleType: Int = 0
    private var style: Int = 0
    private var title: String? = null
    private var content: String? = null
    private var templateImgSize: Int = 0
    private var buttonDesc: String? = null
    private var playNum: Int = 0
    private var videoSize: String? = null
    private var url: String? = null
    /**
     * List fields stay null until set, so null and an empty list are different states for any code
     * reading them.
     */
    private var impTrackUrl: List<String>? = null
    private var clkUrl: String? = null
    private var clkTrackUrl: List<String>? = null
    private var imgUrl: List<String>? = null
    private var viewId: String? = null
    private var posId: String? = null
    private var detail: String? = null
    private var logoUrl: String? = null
    private var shareType: Int = 0
    private var shareReadGold: Int = 0
    private var gdtDownload: Int = 0
    private var defaultAdTwiceJump: Int = 0
    private var onlyDeeplink: Int = 0
    private var twiceJumpTime: Int = 0
    /**
     * The Boolean twiceJump sits beside the Int fields defaultAdTwiceJump and twiceJumpTime, so
     * only twiceJump is a true or false flag.
     */
    private var twiceJump: Boolean = false
    private var deeplinkUrl: String? = null
    private var iconRight: Int = 0

    @Transient
    private var hasClick = false

    private var bakPosId: String? = null
    private var openType: Boolean = false
    private var appActiveMonitorUrls: List<String>? = null
    private var appId: String? = null
    private var timeReward: Boolean = false
    private var readTime: Int = 0
    private var goldCondition: Int = 0
    private var rewardGold: Int = 0
    private var activationTime: Int = 0
    private var endInstallMonitorUrls: List<String>? = null
    private var rewardType: Int = 0
    private var jumpTimes: Int = 0
    private var newOpenType: Int = 0
    private var detailPageShare: Boolean = false
    private var shareTimes: Int = 0
    private var startInstallMonitorUrls: List<String>? = null
    private var showCtaButton: Boolean = false
    private var finishDownloadMonitorUrls: List<String>? = null
    private var preType: Int = 0
    private var deeplinkPkgName: String? = null
    private var shareImgUrl: String? = null
    private var startDownloadMonitorUrls: List<String>? = null
    private var downloadUrl: String? = null
    private var appPkgName: String? = null
    private var deeplinkOpenType: String? = null

    /**
     * clickId is also transient, so it is kept only in memory and comes back as null after
     * serialization.
     */
    @Transient
    private var clickId: String? = null
}
