/*
 * Step record for one user, with a nullable user id and count, calorie, time, distance and reward
 * as Ints that default to zero.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmStepMessage : BaseVm() {
    private var userId: String? = null
    private var stepCount: Int = 0
    private var calorie: Int = 0
    private var stepTime: Int = 0
    private var distance: Int = 0
    private var stepReward: Int = 0
}
