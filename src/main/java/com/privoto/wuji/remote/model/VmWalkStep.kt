/*
 * Data model for step walking: a message, a step count, a ladder index, a ladder of step, id and
 * amount tiers, and bubbles that carry a state and an amount.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmWalkStep : BaseVm() {

    /**
     * Reading a lateinit field before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var stepMessage: VmStepMessage
    private var stepCount: Int = 0
    private var ladderIndex: Int = 0
    private lateinit var stepLadder: List<VmStepLadder>
    private lateinit var bubbleList: List<VmBubble>

    class VmStepLadder : BaseVm() {
        private var step: Int = 0
        private var id: Int = 0
        private var amount: Int = 0
    }

    class VmBubble : BaseVm() {
        private var state: Int = 0
        private var amount: Int = 0
    }
}
