// Stand-in for the ad SDK's served ad strategy (com.coohua.adsdkgroup.config.AdConfigData).
package com.coohua.adsdkgroup.config

class AdConfigData {
    /** The strategy the ad server picked; 3 shows an interstitial in place of the splash. */
    var strategyId = 0

    companion object {
        private val instance = AdConfigData()

        @JvmStatic
        fun getInstance() = instance
    }
}
