/*
 * Holds invite page figures: valid prentice and disciple counts, three Long rates, a friend count
 * and the user's master.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmInvitePage : BaseVm() {

    private val validPrenticeNum: Int = 0
    private val validDiscipleNum: Int = 0

    private val userRate: Long = 0
    private val prenticeRate: Long = 0
    private val discipleRate: Long = 0

    private val friendCount: Int = 0
    private val myMaster: Master? = null

    /**
     * Declared inner, so each Master keeps a reference to an enclosing VmInvitePage and cannot be
     * created without one.
     */
    inner class Master : BaseVm() {

        private val currentGrade: Int = 0
        private val yesterdayGold: Int = 0
        private val masterImg: String? = null
        private val masterName: String? = null
    }
}
