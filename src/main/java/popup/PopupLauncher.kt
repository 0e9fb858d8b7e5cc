/*
 * Hosts a popup: createView builds the view for a PopupContent, and the enter and exit methods
 * play an animation resource, with exit also taking a DismissCallback.
 */
package popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnimRes

interface PopupLauncher {

    fun createView(inflater: LayoutInflater, container: ViewGroup?, content: PopupContent?): View

    fun exitWithAnimation(context: Context?, @AnimRes animRes: Int, animated: Boolean, callback: DismissCallback)
    fun enterWithAnimation(context: Context?, @AnimRes animRes: Int, animated: Boolean)


}
