/*
 * Keeps private state for a BaseVm subclass: an exhausted flag, an amount, a Long countdown and
 * several Int time and count tallies.
 */
package com.privoto.wuji.model

class VmReadNews : BaseVm() {
    private var availExhausted: Boolean = false
    private var amount: Int = 0

    private var timeCountDown: Long = 0

    private var videoTime: Int = 0
    private var smallVideoTime: Int = 0
    private var readTime: Int = 0
    private var totalTimes: Int = 0
    private var totalTimesGot: Int = 0
    private var totalTimesLeft: Int = 0

    companion object {
        /**
         * Being in the companion object, this flag is shared by every instance.
         */
        @Transient
        private var hasShowTip: Boolean = false
    }
}
