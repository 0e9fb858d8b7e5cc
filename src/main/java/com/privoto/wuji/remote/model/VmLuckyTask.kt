/*
 * Holds one lucky task with its reward, state and H5 link fields, plus a parsed Extra kept beside
 * the raw extra string.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmLuckyTask : BaseVm() {
    private var taskId = 0 //任务ID
    private var title: String? = null //任务名
    private var desc: String? = null //任务描述
    private var type = 0 //任务类型
    private var gold = 0 //任务奖励
    private var state = 0 //状态
    private var extra: String? = null //额外信息
    private var h5Icon: String? = null //H5图标
    private var h5Jump: String? = null //H5跳转

    /**
     * Marked transient, so serializers that honor the JVM transient flag skip it and the parsed
     * copy never travels with the raw data.
     */
    @Transient
    private var extraModel: Extra? = null

    class Extra : BaseVm() {
        private var time = 0 //已浏览时间
    }
}
