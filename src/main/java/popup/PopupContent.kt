package popup

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.privoto.wuji.views.dialogfragment.model.PopConfig

interface PopupContent {

    @LayoutRes

    fun getLayoutRes(): Int

    @ColorRes
    fun getColorRes(): Int

    fun onAttached()

    fun isCancelable(): Boolean

    fun getConfig(): PopConfig

    fun bindView(view:View)


}
