/*
 * Groups the lucky task list with a task config whose only field is the browse slot position.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmLuckyTaskList : BaseVm() {
    //任务列表
    private var list: List<VmLuckyTask>? = null

    //任务配置
    private var taskConf: VmTaskConf? = null

    class VmTaskConf : BaseVm() {
        //浏览坑位
        private var position = 0
    }
}
