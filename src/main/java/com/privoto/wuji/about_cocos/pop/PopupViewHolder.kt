/*
 * Groups a popup with its optional progress bar and content view.
 */
package com.privoto.wuji.about_cocos.pop

import android.view.View
import android.widget.ProgressBar
import com.privoto.wuji.views.dialogfragment.Popup

class PopupViewHolder(val popup: Popup, val progressBar: ProgressBar?, val view: View?)
