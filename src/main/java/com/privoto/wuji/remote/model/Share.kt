/*
 * Describes one share option: its share url, an image url and a channel name.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class Share : BaseVm() {
    public val shareUrl: String? = null
    public val imgurl: String? = null
    public val channel: String? = null
}
