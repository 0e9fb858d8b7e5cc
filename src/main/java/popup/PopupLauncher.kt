package popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnimRes

interface PopupLauncher {

    fun createView(inflater: LayoutInflater, container: ViewGroup?, content: PopupContent?): View

    fun showWithAnimation(context: Context?, @AnimRes animRes: Int, isEnter: Boolean, callback: DismissCallback)
    fun hideWithAnimation(context: Context?, @AnimRes animRes: Int, isEnter: Boolean)


}
