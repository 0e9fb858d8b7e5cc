package app.location

import android.app.Activity
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

/**
 * 加载图片到 target
 */
object BitmapLoader {
    fun loadInto(activity: Activity, url: String?, target: Target<Bitmap>) {
        Glide.with(activity).asBitmap().load(url).into(target)
    }
}
