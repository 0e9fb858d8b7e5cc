/*
 * Builds a shareable image for the signed-in user and hands it to another app. show() inflates a
 * detached layout with the user's avatar, nickname, truncated user name and device name, then asks
 * ShareUrlLoader for a share URL asynchronously. On success the URL is extended through
 * UrlBuilder, encoded as a QR bitmap into the layout, and the whole layout is drawn off-screen
 * into a bitmap. That bitmap is written as a JPEG into a freshly cleared directory. The JPEG is
 * then sent through an intent chooser whose target component is picked by the channel string given
 * to show().
 */
package app.location

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import app.ads.boot.AdReporter
import com.android.base.application.BaseApp
import com.android.base.helper.LogUtil
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.android.base.net.exception.ApiException
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.privoto.wuji.application.App
import com.privoto.wuji.databinding.LayoutShareBinding
import com.privoto.wuji.remote.base.BaseObserver
import com.privoto.wuji.remote.loader.ShareUrlLoader
import com.privoto.wuji.remote.model.VmShareUrl
import codec.StringDecoder
import device.DeviceProfile
import com.bumptech.glide.Glide
import io.IoUtils
import storage.StorageDirs
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * The constructor is private, so instances come from createDialog(). Each instance keeps the
 * activity, channel and binding from show() until the asynchronous URL callback uses them.
 */
class QrShareDialog private constructor() {

    private var activity: Activity? = null
    private var shareChannel: String? = null
    private lateinit var binding: LayoutShareBinding

    private fun bindContent() {
        // Inflated with a null parent and never attached to a window, so the view is only ever
        // measured and drawn by hand in renderQrBitmap().
        binding = LayoutShareBinding.inflate(LayoutInflater.from(activity), null, false)
        binding.uiTextViewSecond.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().nickname
        Glide.with(activity!!)
                .load(App.user().avatar)
                .override(ViewUtil.dp2px(50), ViewUtil.dp2px(50))
                // placeholder avatar
                .placeholder(2131689499)
                .into(binding.radiusImageView)
        val deviceName: String = DeviceProfile.getInstance().deviceName
        var name = App.user().userName!!
        // Names of five or more characters keep only their first five plus a decoded suffix. A
        // seven-character name keeps five, and a name of exactly five also gets the suffix.
        if (name.length >= 5) {
            name = name.substring(0, 5) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // trimIndent() removes blank first and last lines and the common leading indentation from
        // the joined text.
        binding.uiTextViewFirst.text = (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + name +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deviceName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())).trimIndent()
    }

    private fun shareByChannel(shareFile: File) {
        AdReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 5)
        // A channel that matches none of the four keys, including null, shares nothing.
        // channelFirst and channelSecond both use the primary component, and the generic channel
        // passes an empty share text.
        when (shareChannel) {
            channelSpecial -> shareToSecondary(activity, shareFile)
            channelGeneric -> shareWithText(activity, "", shareFile)
            channelFirst -> shareToPrimary(activity, shareFile)
            channelSecond -> shareToPrimary(activity, shareFile)
        }
    }

    private fun isActivityAlive(): Boolean {
        return activity != null && !activity!!.isDestroyed
    }

    /**
     * Runs asynchronously, so binding must already exist, which show() ensures by calling
     * bindContent() first. If the response or its URL is null, an empty string is passed to
     * UrlBuilder.
     */
    private fun fetchShareUrl() {
        ShareUrlLoader.instance.getShareUrl().subscribe(object : BaseObserver<VmShareUrl>(null) {
            public override fun onSuccess(t: VmShareUrl?) {
                val shareUrl = UrlBuilder.getOrCreate(t?.shareUrl.orEmpty())
                        .appendUserId()
                        .appendDefault()
                        .appendAppVersion()
                        .appendDeviceId()
                        .getUrl()
                LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareUrl)
                // The QR code is square, qrSize pixels on each side.
                val bitmap = createQrBitmap(shareUrl, qrSize, qrSize)
                if (bitmap != null) {
                    binding.imageView.setImageBitmap(bitmap)
                    // The QR image is set before saveAndShare() because renderQrBitmap() draws the
                    // current contents of binding.
                    saveAndShare()
                } else {
                    ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }

            public override fun onFailure(e: ApiException) {
                super.onFailure(e)
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        })
    }

    /**
     * FileOutputStream creates the file when it opens, so this returns null only when the stream
     * could not be opened. A failed compress still leaves an existing file.
     */
    private fun saveBitmapToFile(bitmap: Bitmap?): File? {
        val file = writeBitmapToCache(bitmap)
        if (file.exists()) {
            LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + file.absolutePath)
            return file
        }
        return null
    }

    private fun saveAndShare() {
        // The activity may have been destroyed while the URL request was in flight. In that case
        // nothing is rendered or shared.
        if (!isActivityAlive()) {
            return
        }
        val bitmap = renderQrBitmap()
        val shareFile = saveBitmapToFile(bitmap)
        shareFile?.let {
            shareByChannel(it)
        }
    }

    private fun renderQrBitmap(): Bitmap {
        // EXACTLY specs force the root to the full screen size captured in the companion. On a
        // 1080 by 2340 screen the result is a 1080 by 2340 ARGB_8888 bitmap.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(imageWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(imageHeight, View.MeasureSpec.EXACTLY)
        binding.root.measure(widthSpec, heightSpec)
        binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)
        val bitmap = Bitmap.createBitmap(binding.root.measuredWidth, binding.root.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        binding.root.draw(canvas)
        return bitmap
    }

    /**
     * Does nothing if the activity is null or destroyed, yet still returns this so calls can be
     * chained.
     */
    fun show(context: Activity?, channel: String?): QrShareDialog {
        if (context != null && !context.isDestroyed) {
            activity = context
            shareChannel = channel
            bindContent()
            fetchShareUrl()
        }
        return this
    }

    /**
     * Returns null for null or empty content or when encoding throws WriterException. Otherwise it
     * returns a width by height bitmap.
     */
    fun createQrBitmap(content: String?, width: Int, height: Int): Bitmap? {
        return try {
            if (content == null || "" == content) {
                return null
            }
            val hints: MutableMap<EncodeHintType, Any> = HashMap()
            hints[EncodeHintType.CHARACTER_SET] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Level H lets the code survive the most damage, and MARGIN 1 keeps the quiet zone at
            // one module.
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            hints[EncodeHintType.MARGIN] = 1
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            // Pixels are stored row by row at index y * width + x. With width 270, the module at x
            // 3 and y 2 lands at index 543.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (bitMatrix[x, y]) {
                        // -0x1000000 is opaque black (0xFF000000) and -0x1 is opaque white
                        // (0xFFFFFFFF), in ARGB.
                        pixels[y * width + x] = -0x1000000
                    } else {
                        pixels[y * width + x] = -0x1
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * These keys are matched against shareChannel by equality in shareByChannel().
         */
        @JvmField
        val channelSpecial: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val channelGeneric: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val channelFirst: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val channelSecond: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Read once, when the companion is initialized. A later rotation or size change does not
         * update these values.
         */
        private val imageWidth = ViewUtil.getScreenWidth()
        private val imageHeight = ViewUtil.getScreenHeight()
        private val qrSize = ViewUtil.dp2px(90)

        /**
         * Each helper builds a ComponentName from decoded package and class strings. The result
         * restricts the share intent to that one component.
         */
        private fun primaryComponent(): ComponentName {
            return ComponentName(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun secondaryComponent(): ComponentName {
            return ComponentName(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun defaultComponent(): ComponentName {
            return ComponentName(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        fun createDialog(): QrShareDialog {
            return QrShareDialog()
        }

        /**
         * Deletes depth-first. If listFiles() returns null, for a non-directory or an I/O error,
         * it returns before deleting the file itself. Delete results are ignored.
         */
        private fun deleteRecursively(file: File) {
            if (file.exists()) {
                val files = file.listFiles() ?: return
                for (child in files) {
                    if (child.isDirectory) {
                        deleteRecursively(child)
                    } else {
                        child.delete()
                    }
                }
            }
            file.delete()
        }

        // Clears the share image directory, then writes the bitmap into it as a JPEG.
        private fun writeBitmapToCache(bitmap: Bitmap?): File {
            // mkdir() creates only the last path segment, so the base directory must already
            // exist.
            val dirPath = StorageDirs.getBaseDir().toString() + File.separator + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val dir = File(dirPath)
            deleteRecursively(dir)
            if (!dir.exists()) {
                dir.mkdir()
            }
            // The millisecond timestamp gives each render a new file name, so a receiving app
            // never sees an old image under the same name.
            val imageFile = File(dirPath + File.separator + System.currentTimeMillis() + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(imageFile)
                // Quality 30 of 100 keeps the file small. A null bitmap leaves an empty file, and
                // a FileNotFoundException is only logged, with the path still returned.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 30, fos)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                IoUtils.closeQuietly(fos)
            }
            return imageFile
        }

        fun shareToPrimary(activity: Activity?, shareFile: File?) {
            shareFile(activity, shareFile, primaryComponent())
        }

        fun shareToSecondary(activity: Activity?, shareFile: File?) {
            shareFile(activity, shareFile, secondaryComponent())
        }

        /**
         * Both share paths build the same kind of intent. On API 24 and above the file is exposed
         * through FileProvider under an authority made from the package name plus a suffix, with
         * read permission granted, and a non-null file is required. Older versions use a plain
         * file URI.
         */
        fun shareFile(activity: Activity?, shareFile: File?, component: ComponentName?) {
            if (activity == null) return
            try {
                val sendIntent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val context = BaseApp.instance().applicationContext
                    val fileAuthName = context.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    uri = FileProvider.getUriForFile(context, fileAuthName, shareFile!!)
                } else {
                    uri = Uri.fromFile(shareFile)
                }
                sendIntent.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                sendIntent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), uri)
                sendIntent.component = component
                // The chooser wraps the component-targeted intent. If no matching activity exists,
                // the ActivityNotFoundException is caught and a toast is shown instead.
                activity.startActivity(Intent.createChooser(sendIntent, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        /**
         * Unlike shareFile(), a null file returns early here. The intent also carries shareText
         * and always targets defaultComponent().
         */
        fun shareWithText(activity: Activity?, shareText: String?, shareFile: File?) {
            if (activity == null || shareFile == null) return
            try {
                val sendIntent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                sendIntent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), shareText)
                val uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val context = BaseApp.instance().applicationContext
                    val fileAuthName = context.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    uri = FileProvider.getUriForFile(context, fileAuthName, shareFile)
                } else {
                    uri = Uri.fromFile(shareFile)
                }
                sendIntent.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                sendIntent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), uri)
                sendIntent.component = defaultComponent()
                activity.startActivity(Intent.createChooser(sendIntent, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }
}
