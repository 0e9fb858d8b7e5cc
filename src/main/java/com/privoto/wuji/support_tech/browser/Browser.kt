/*
 * Fragment that shows a web page in a WebView under a title bar and a progress bar. newInstance
 * stores the url and title in the arguments. onInit reads them, builds the title bar, sets up the
 * web view and only then loads the url, so the clients are in place before the first page starts.
 * The title bar back button and system back both go through navigateBack. Links without a known
 * keyword are handed to other apps, downloads go either to Downloader or to an intent, and
 * onDestroyView tears the WebView down.
 */
package com.privoto.wuji.support_tech.browser

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.android.base.controller.BaseFragment
import com.android.base.helper.TitleBarHelper
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.android.base.webview.BaseWebView
import com.privoto.wuji.R
import codec.StringDecoder
import download.Downloader
import app.location.KeywordChecker
import util.StringChecks

class Browser : BaseFragment() {

    private var title: String? = null
    private var url: String? = null
    private var webView: BaseWebView? = null
    protected var progressBar: ProgressBar? = null
        private set
    private var backButton: View? = null
    private var hasRightAction = false

    override fun layoutId(): Int {
        return R.layout.browser
    }

    override fun onInit() {
        // The url must be present, because the url!! call further down throws if the fragment was
        // created without ARG_URL.
        url = arguments?.getString(ARG_URL)
        title = arguments?.getString(ARG_TITLE)
        // The title must be read before buildTitleBar, because that method decides from it whether
        // to set a title.
        titleBar = buildTitleBar()
        webView = findView(R.id.web) as BaseWebView
        progressBar = findView(R.id.progressBar) as ProgressBar
        setupWebView()
        webView?.loadUrl(url!!)
    }

    override fun onBackPressed(): Boolean {
        navigateBack()
        return true
    }

    private fun navigateBack() {
        // If the page has history it goes back one step. The first time this happens, it looks up
        // the title bar's back view, caches it and gives it a listener that calls close(). Because
        // of the cache this happens only once.
        if (webView!!.canGoBack()) {
            webView!!.goBack()
            if (backButton == null) {
                backButton = titleBar.findView(R.id.titleBar_back)
                if (backButton != null) {
                    backButton!!.setEnabled(true)
                }
                if (backButton != null) {
                    backButton!!.setOnClickListener { view: View? ->
                        close()
                    }
                }
                ViewUtil.show(backButton)
            }
        } else {
            // With no history left, back closes the fragment. onBackPressed always returns true,
            // so back presses are handled here.
            close()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val webView = webView
        if (webView != null) {
            (webView.parent as ViewGroup).removeView(webView)
            webView.destroy()
        }
        this.webView = null
    }

    protected fun buildTitleBar(): TitleBarHelper.TitleBar {
        val titleBar = TitleBarHelper.attach(this)
        // An empty or null title leaves the title bar's default text in place.
        if (StringChecks.isNotEmpty(title)) {
            titleBar.setTitle(title)
        }
        titleBar.setOnBackClick { view: View? ->
            navigateBack()
        }
            if (hasRightAction) {
                titleBar.setOnRightClick { view: View? ->
                    onRightAction()
                }
            } else {
                titleBar.hideRight()
            }
        return titleBar
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun setupWebView() {
        webView!!.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress 100 hides the bar. Any lower value shows it again, so a new page
                // reporting 10 makes the bar visible and sets it to 10.
                if (newProgress == 100) {
                    progressBar!!.visibility = View.GONE //加载完毕进度条消失
                } else {
                    if (progressBar!!.visibility == View.GONE) {
                        progressBar!!.visibility = View.VISIBLE
                    }
                    progressBar!!.progress = newProgress
                }
            }
        })
        webView!!.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Any URL that KeywordChecker does not match is opened through an intent in a new
                // task, and true is returned so the WebView does not load it. If startActivity
                // fails, the error is only printed and true is still returned. Matching URLs get
                // the default handling.
                return if (!KeywordChecker.instance.containsKeyword(url)) {
                    val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }
        })
        webView!!.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (!isAdded) return@setDownloadListener
            // URLs containing the decoded marker show a toast and go to Downloader. All other URLs
            // are handed to an intent.
            if (url.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                Downloader.getInstance().download(url)
            } else {
                val uri = Uri.parse(url)
                startActivity(Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), uri))
            }
        }
    }

    protected fun onRightAction() {}

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title"

        @JvmStatic
        fun newInstance(url: String, title: String? = null) = Browser().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_TITLE, title)
            }
        }
    }
}
