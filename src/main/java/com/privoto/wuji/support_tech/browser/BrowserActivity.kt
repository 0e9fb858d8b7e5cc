/*
 * Shows a page in a WebView inside an activity, loading the URL from its launch intent and adding
 * a title bar, a progress bar, a file picker, hand-off of non-web links and downloads around it.
 * The companion's start helpers build the intent that onInit later reads. onInit then finds the
 * views and calls setupWebViewClients before loading the URL, so the clients are in place for the
 * first page. When a page asks for a file, its callback is stored in uploadMessageAboveL, a
 * permission is requested and a chooser is launched; onActivityResult then returns the picked URI
 * and clears the field. Back presses step through the WebView history before closing, and
 * onDestroy tears the WebView down.
 */
package com.privoto.wuji.support_tech.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.android.base.helper.LogHelper
import com.android.base.helper.ToastUtil
import com.android.base.webview.BaseWebView
import com.kwad.sdk.R
import com.privoto.wuji.about_cocos.base.BaseAdaptActivity
import com.privoto.wuji.about_cocos.view.ActionBarView
import download.Downloader
import io.reactivex.functions.Consumer
import mime.MimeTypes
import permission.PermissionRequester
import codec.StringDecoder
import web.UrlChecker

class BrowserActivity : BaseAdaptActivity() {
    protected var url: String? = null
    /**
     * When true, goBackOrFinish closes the activity even if the WebView still has history to go
     * back to.
     */
    var hasLoadLocalUrl: Boolean = false
    private var webView: BaseWebView? = null
    protected var progressBar: ProgressBar? = null
    private var actionBar: ActionBarView? = null
    /**
     * Pending callback from the page's file input. Every path must call onReceiveValue once, with
     * the picked URI or with null, and then clear the field, so the next file request starts with
     * a fresh callback.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Request code that onActivityResult checks to tell chooser results apart from any other
     * activity result.
     */
    val CHOOSER_REQUEST_OA = 1001
    override fun initView() {
        onInit()
    }

    fun onInit() {
        // The intent must carry the AD_URL extra, because loadUrl below asserts that url is
        // non-null.
        url = intent.getStringExtra(AD_URL)
        LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url)
        // the local URL extra is read but its value is not used
        intent.getStringExtra(Local_URL)
        // These views come from the layout given by getLayoutId and must exist there, or the
        // non-null assertions used later throw.
        webView = findView<BaseWebView>(R.id.browser_wb)
        progressBar = findView<ProgressBar>(R.id.browser_pb)
        actionBar = findView<ActionBarView>(com.kwad.sdk.R.id.action_bar)
        actionBar!!.setBackClickListener(View.OnClickListener { view: View? ->
            onBackClicked(
                view
            )
        })
        // The clients are set before loadUrl so that progress, title, link and download events
        // from the first page reach them.
        setupWebViewClients()
        webView!!.loadUrl(url!!)
    }

    protected fun setupWebViewClients() {
        webView?.let {
            it.webChromeClient =
                object : WebChromeClient() {
                    // At 100 the bar is hidden. Any lower value shows it again and sets its
                    // progress, so a new navigation after a finished one brings the bar back. For
                    // example, 30 makes it visible at 30, and then 100 hides it.
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)
                        if (newProgress == 100) {
                            progressBar!!.visibility = View.GONE
                        } else {
                            if (progressBar!!.visibility == View.GONE) {
                                progressBar!!.visibility = View.VISIBLE
                            }
                            progressBar!!.progress = newProgress
                        }
                    }

                    // If the page title contains the decoded marker, the action bar title is left
                    // unchanged. Otherwise two URL endings each map to a fixed title, and every
                    // other page shows its own title.
                    override fun onReceivedTitle(view: WebView, title: String) {
                        super.onReceivedTitle(view, title)
                        if (actionBar != null) {
                            if (!title.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                                if (true == url?.endsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                                    if (actionBar != null) actionBar?.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                } else if (true == url?.endsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                                    actionBar?.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                } else {
                                    actionBar!!.setTitle(title)
                                }
                            }
                        }
                    }

                    override fun onShowFileChooser(
                        webView: WebView?,
                        filePathCallback: ValueCallback<Array<Uri>>?,
                        fileChooserParams: FileChooserParams?
                    ): Boolean {
                        // The callback is stored before the permission request because the answer
                        // arrives later through subscribe. Returning true tells the WebView that
                        // the result will be delivered through this callback.
                        uploadMessageAboveL = filePathCallback
                        PermissionRequester(this@BrowserActivity).request(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            .subscribe(Consumer<Boolean?> { accept: Boolean? ->
                                openFileChooser(
                                    fileChooserParams,
                                    this@BrowserActivity,
                                    accept
                                )
                            })
                        return true
                    }

                    private fun openFileChooser(
                        fileChooserParams: FileChooserParams?, activity: BrowserActivity,
                        accept: Boolean?
                    ) {
                        LogHelper.log(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            accept
                        )
                        // Only the first entry of acceptTypes chooses the intent type, so
                        // fileChooserParams must be non-null and hold at least one entry.
                        if (accept == true) {
                            val acceptType =  fileChooserParams!!.acceptTypes[0]
                            val i = activity.getFileChooserIntent(acceptType)
                            activity.startActivityForResult(
                                Intent.createChooser(
                                    i,
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                ), activity.CHOOSER_REQUEST_OA
                            )
                        } else {
                            // On denial the page's input gets null, so it finishes with no file,
                            // and the pending callback is cleared.
                            activity.uploadMessageAboveL?.onReceiveValue(null)
                            activity.uploadMessageAboveL = null
                            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                    }
                }
        }
        webView?.let {
            it.webViewClient =
                object : WebViewClient() {
                    override fun onReceivedError(
                        view: WebView?,
                        errorCode: Int,
                        description: String?,
                        failingUrl: String?
                    ) {
                        super.onReceivedError(view, errorCode, description, failingUrl)
                    }

                    // A link that fails UrlChecker.isWebUrl is sent as an intent with the URL as
                    // its data. Returning true keeps the WebView from loading it even when no app
                    // accepts it; that failure is caught and printed. Web links go to the default
                    // handling.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        LogHelper.log(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            url
                        )
                        // URLs the WebView should not load are handed to another app
                        if (!UrlChecker.isWebUrl(url)) {
                            val sentToNative = Intent(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()), Uri.parse(url)
                            )
                            // Starts the receiving app in its own task.
                            sentToNative.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            try {
                                startActivity(sentToNative)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            return true
                        }
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }
        }
        webView?.let {
            // Every download the page starts is passed to handleDownload together with this
            // activity.
            it.setDownloadListener(
                DownloadListener { url: String?,
                                   userAgent: String?,
                                   contentDisposition: String?,
                                   mimetype: String?,
                                   contentLength: Long ->
                    handleDownload(
                        this@BrowserActivity,
                        url,
                        userAgent,
                        contentDisposition,
                        mimetype,
                        contentLength
                    )
                })
        }
    }

    override fun isImmersiveMode(): Boolean {
        return false
    }

    override fun isLoggingEnabled(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Ignores other request codes, and results that arrive when no callback is pending, for
        // example after a denial has already answered the page.
        if (requestCode != CHOOSER_REQUEST_OA || uploadMessageAboveL == null) return
        if (uploadMessageAboveL != null) {
            handleFileChooserResult(requestCode, resultCode, intent)
        }
    }

    /**
     * A URI array is built only when the result is RESULT_OK and the data string is non-null. A
     * cancel or an empty result sends null, and the callback is cleared in either case.
     */
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (uploadMessageAboveL == null) return
        var results: Array<Uri>? = null
        val data = intent?.dataString
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                results = arrayOf(Uri.parse(data))
            }
        }
        uploadMessageAboveL!!.onReceiveValue(results)
        uploadMessageAboveL = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_browser
    }

    /**
     * Builds the intent behind the file chooser. The page's accept type is compared with each
     * decoded case in order, and the first match wins. Two cases add an extra holding three MIME
     * types from MimeTypes and also set a type, two others only set a type, and anything unmatched
     * falls to the else branch. The final boolean extra is added to every result.
     */
    fun getFileChooserIntent(acceptType: String): Intent {
        val i = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        i.addCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        when (acceptType) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                i.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arrayOf<String>(
                    MimeTypes.fileTypePrimary(),
                    MimeTypes.fileTypeSecondary(),
                    MimeTypes.fileTypeTertiary(),
                ))
                i.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }

            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                i.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }

            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                i.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }

            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                i.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arrayOf<String>(
                    MimeTypes.mediaTypePrimary(),
                    MimeTypes.mediaTypeSecondary(),
                    MimeTypes.mediaTypeTertiary(),
                ))
                i.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }

            else -> {
                i.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
        i.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        return i
    }

    private fun handleDownload(
        activity: Activity?,
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // Nothing happens once the activity is destroyed. URLs that start with the decoded prefix
        // are downloaded in the app through the Downloader singleton after a toast. Every other
        // URL is handed to another app as an intent carrying the parsed URI.
        if (!activity!!.isDestroyed) {
            if (url!!.startsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                Downloader.getInstance().download(url)
            } else {
                val uri = Uri.parse(url)
                activity.startActivity(
                    Intent(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        uri
                    )
                )
            }
        }
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }

    /**
     * The WebView is destroyed and nulled before super.onDestroy, so the activity stops holding it
     * once teardown begins.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
    }

    private fun onBackClicked(view: View?) {
        this.goBackOrFinish()
    }

    private fun goBackOrFinish() {
        // While the WebView has history and hasLoadLocalUrl is false, back returns to the previous
        // page; otherwise the activity finishes. For example, after two navigations the first back
        // press shows the second page and the next one shows the first.
        if (webView!!.canGoBack() && !hasLoadLocalUrl) {
            webView!!.goBack()
        } else {
            finish()
        }
    }

    companion object {
        /**
         * AD_URL is the key shared by start, startKefu and onInit; JvmField exposes it to Java
         * callers as a static field.
         */
        @JvmField
        val AD_URL: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val Local_URL: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Returns without doing anything when context is null. The title goes under its own key
         * even when it is null, and onInit does not read it.
         */
        @JvmStatic
        fun start(context: Activity?, url: String, title: String? = null) {
            if (context == null) return
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), title)
            intent.putExtra(AD_URL, url)
            context.startActivity(intent)
        }

        /**
         * start5 and openWithDefault forward to start, and openWithDefault passes no title.
         */
        fun start5(context: Activity?, url: String, title: String?) = start(context, url, title)
        fun openWithDefault(context: Activity?, url: String) = start(context, url)

        /**
         * Works like start but puts only the URL extra on the intent.
         */
        @JvmStatic
        fun startKefu(context: Activity?, kefuUrl: String) {
            if (context == null) return
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(AD_URL, kefuUrl)
            context.startActivity(intent)
        }
    }
}
