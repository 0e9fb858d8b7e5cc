/*
 * Picks each ad position id from one of two fixed sets by calling
 * AdSdkBootstrap.isSupportedRegion() separately for each property at object initialization. The
 * values then stay fixed, except secondaryCodeB, which is a var.
 */
package net.rentarex

import app.ads.boot.AdSdkBootstrap

/**
 * 广告位 id：按 AdSdkBootstrap.isSupportedRegion() 在两套值中选取
 */
object AdIdConfig {

    @JvmField
    val SPLASH_POS_ID: Int = if (AdSdkBootstrap.isSupportedRegion()) 1002541 else 1004851
    @JvmField
    val HOT_SPLASH_POS_ID: Int = if (AdSdkBootstrap.isSupportedRegion()) 1002542 else 1004852

    init {
        // 结果未使用
        AdSdkBootstrap.isSupportedRegion()
    }

    @JvmField
    val secondaryCodeA: Int = if (AdSdkBootstrap.isSupportedRegion()) 1002544 else 1004854
    @JvmField
    var secondaryCodeB: Int = if (AdSdkBootstrap.isSupportedRegion()) 1002545 else 1004855
    @JvmField
    val tertiaryCodeA: Int = if (AdSdkBootstrap.isSupportedRegion()) 1002546 else 1004856

    val INSERT_POS_ID: Int = if (AdSdkBootstrap.isSupportedRegion()) 1001338 else 1004857
}
