/*
 * Describes a popup's layout and colour resources, its PopConfig and whether it can be cancelled,
 * plus hooks to bind its view and handle close requests.
 */
package popup

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.privoto.wuji.views.dialogfragment.model.PopConfig

interface PopupContent {

    @get:LayoutRes
    val layoutRes: Int

    @get:ColorRes
    val colorRes: Int

    fun onCloseRequest()

    fun isCancelable(): Boolean

    val config: PopConfig

    fun bindView(view:View?)


}
