package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmLuckyIndex : BaseVm() {
    //广告类型
    private var adArr: List<Int>? = null

    //待开卡数量
    private var scrapingCardNum = 0

    //累计红包
    private var amount = 0

    //已使用额度
    private var used = 0

    //开卡倒计时
    private var countDown: Long = 0

    //卡片列表
    private var feed: List<VmLucky>? = null

    class VmLucky : BaseVm() {
        //卡页id
        private var index = 0

        //卡页类型： 0 普通卡 1 锁卡 2 任务卡
        private var type = 0

        //是否解锁：0 未解锁 1 解锁
        private var isUnlock = 0

        //刮卡地址
        private var url: String? = null

        //需观看广告次数
        private var limitNum = 0

        //当前轮回次数
        private var num = 0

        //是否点击了视频按钮
        @Transient
        private var isClickVideoBtn: Boolean = false
    }

    companion object {
        const val TYPE_NORMAL_CARD = 0
        const val TYPE_LOCK_CARD = 1
        const val TYPE_TASK_CARD = 2
    }
}
