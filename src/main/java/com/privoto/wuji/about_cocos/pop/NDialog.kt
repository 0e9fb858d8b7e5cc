/*
 * Builds and shows the app's popups through one chain: Popup.create with a layout, a PopConfig for
 * title and cancelability, a style number, a view initializer that wires the inflated view, then
 * showFrom on the activity. Most initializers receive the popup, its root view and a
 * CompositeDisposable, so click handlers can dismiss their own popup and subscriptions can be tied
 * to it. Submitted invite codes go to FriendBindLoader and the result goes to MasterInfoCallback
 * along with the input popup. showMasterInfo opens a further popup that keeps an earlier one as
 * last, and bindMasterInfo passes both popups to BindObserver. The call* functions expose the
 * private helpers as public entry points.
 */
package com.privoto.wuji.about_cocos.pop

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.android.base.helper.SpanBuilder
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.privoto.wuji.R
import com.privoto.wuji.about_cocos.pager.EasterAggActivity
import com.privoto.wuji.remote.loader.FriendBindLoader
import com.privoto.wuji.remote.model.VmMasterInfo
import com.privoto.wuji.views.dialogfragment.Popup
import com.privoto.wuji.views.dialogfragment.model.PopConfig
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import device.DeviceProfile
import app.location.ConfigFlags
import analytics.EventTracker
import callback.ActionListener
import callback.ResultCallback
import app.common.PatternChecker

/**
 * Holds no fields; every show function builds a fresh Popup on each call, so no state is shared
 * between dialogs.
 */
object NDialog {

    /**
     * 首次打开app显示的提示弹窗
     */

    fun showFirstOpenHint(activity: Activity, callback: ActionCallback, listener: ActionListener) {
        // The version name is formatted into the first title string, which goes to
        // FirstOpenHintAction rather than into the popup's own title.
        val versionName = DeviceProfile.instance.versionName
        val title1 = activity.getString(R.string.privacy_title, versionName)
        val title2 = activity.getString(R.string.privacy_sub_title)
        val popup = Popup.create(R.layout.dialog_privacy_hint)
                .setConfig(PopConfig.PopConfigBuilder()
                        .setCancelable(false)
                        .build())
                .setStyleType(3)
        // Cancelability follows ConfigFlags: while isPrivacyPending() is true the popup cannot be
        // cancelled. The back listener goes through dismissAndConfirm, which dismisses first and
        // then calls listener.onAction.
        popup.setConfig(PopConfig.PopConfigBuilder()
                        .setCancelable(!ConfigFlags.isPrivacyPending())
                        .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .build())
                .setBackListener { p -> dismissAndConfirm(listener, p) }
                .setViewInitializer(FirstOpenHintAction(title1, title2, callback, listener, activity))
                .showFrom(activity)
    }

    /**
     * 显示阅读协议
     */

    fun showReadProtocol(activity: Activity, onConfirm: () -> Unit, onBack: () -> Int, onFirstLink: () -> Unit, onSecondLink: () -> Unit) {
        // onBack returns an Int, but dismissAndInvoke takes any () -> Any and drops the result, so
        // only the call itself matters.
        Popup.create(R.layout.dialog_read_protocol)
            .setStyleType(4)
            .setConfig(PopConfig.PopConfigBuilder().setTitle("").build())
            .setViewInitializer(ReadProtocolAction(onConfirm, onFirstLink, onSecondLink))
            .setBackListener { p -> dismissAndInvoke(onBack, p) }
            .showFrom(activity)
    }

    /**
     * 注销账号弹窗
     */

    fun showCloseAccount(activity: Activity, listener: ActionListener?) {
        // All button wiring is in CloseAccountCallback, which receives the activity and the
        // listener, and the listener may be null.
        Popup.create(R.layout.dialog_close_account)
            .setConfig(PopConfig.PopConfigBuilder().setCancelable(true).build())
            .setStyleType(0)
            .setViewInitializer(CloseAccountCallback(activity, listener))
            .showFrom(activity)
    }

    /**
     * 插入邀请码
     */

    @JvmStatic
    fun showInsertInviteCode(activity: Activity, listener: ActionListener?): Popup {
        // Returns the shown Popup, so callers, including Java callers through @JvmStatic, keep a
        // handle on it.
        val inviteCodeTitle = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return Popup.create(R.layout.dialog_insert_invite_code)
            .setConfig(PopConfig.PopConfigBuilder().setTitle(inviteCodeTitle).build())
            .setStyleType(0).setViewInitializer { popup: Popup, view: View, cd: CompositeDisposable ->
                val submit = view.findViewById<View>(R.id.btn_invite_submit)
                val input = view.findViewById<EditText>(R.id.et_invite_input)
                input.addTextChangedListener(InviteCodeWatcher(submit)) // for set submit btn status
                submit.setOnClickListener {
                    // The code is checked with PatternChecker before any network call. A mismatch
                    // only shows a toast and leaves the popup open. With a null listener, a valid
                    // code does nothing.
                    if (PatternChecker.matchesPattern(input.text.toString())) {
                        listener?.let { submitInviteCode(activity, input.text.toString(), popup, it, cd) }
                    } else {
                        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                }
            }
            .showFrom(activity)// show invite code input dialog
    }

    /**
     * 提交邀请码
     */
    private fun submitInviteCode(activity: Activity, inviteCode: String, popup: Popup,
                                 listener: ActionListener, cd: CompositeDisposable) {
        // MasterInfoCallback gets the activity, the code, the input popup, the listener and the
        // disposable container, which together are everything needed to handle the lookup result.
        FriendBindLoader.instance.fetchMasterInfo(inviteCode).subscribe(MasterInfoCallback(activity, inviteCode, popup, listener, cd))
    }

    /**
     * 显示邀请码信息
     */
    private fun showMasterInfo(activity: Activity, info: VmMasterInfo, inviteCode: String,
                               last: Popup, listener: ActionListener): Popup {
        val inviteCodeTitle = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val popupConfig = PopConfig.PopConfigBuilder().setTitle(inviteCodeTitle).build()
        // The earlier popup is not dismissed here; it is passed into MasterInfoBinder as last
        // together with the code and the listener.
        return Popup.create(R.layout.dialog_invite_code_info)
                .setConfig(popupConfig)
                .setStyleType(0)
                .setViewInitializer(MasterInfoBinder(info, activity, last, inviteCode, listener))
                .showFrom(activity)
    }

    /**
     * 邀请码信息
     */
    private fun bindMasterInfo(popup: Popup, last: Popup, inviteCode: String, listener: ActionListener,
                               cd: CompositeDisposable) {
        // Looks up the bound master for the code. BindObserver receives both the current popup and
        // last, plus the disposable container.
        FriendBindLoader.instance.fetchBoundMaster(inviteCode).subscribe(BindObserver(popup, last, listener, cd))
    }

    /**
     * 注销账号成功弹窗
     */
    private fun showCloseAccountOk(activity: Activity, listener: ActionListener?) {
        // In this file it is reached only through callShowCloseAccountOk.
        Popup.create(R.layout.dialog_close_account_ok)
                .setConfig(PopConfig.PopConfigBuilder().setCancelable(true).build())
                .setStyleType(0)
                .setViewInitializer(CloseAccountOkAction(listener))
                .showFrom(activity)
    }

    /**
     * 显示登出弹窗
     */

    fun showLogout(activity: Activity) {

        // Not cancelable, so leaving this popup depends on the views that LogoutAction wires.
        Popup.create(R.layout.dialog_logout)
                .setStyleType(2)
                .setConfig(PopConfig.PopConfigBuilder().setCancelable(false).setTitle("").build())
                .setViewInitializer(LogoutAction(activity))
                .showFrom(activity)
    }

    /**
     * 重新登录弹窗
     */

    @JvmStatic
    fun showReLogin(activity: Activity, listener: ActionListener) {
        // Not cancelable. The OK button is the only exit wired here.
        Popup.create(R.layout.dialog_version_kick)
                .setConfig(PopConfig.PopConfigBuilder().setCancelable(false).build())
                .setStyleType(0)
                .setViewInitializer { popup: Popup?, view: View, cd: CompositeDisposable ->
                    val readBtn = ViewUtil.findView(view, R.id.btn_ok)
                    // ViewUtil.findView returns a plain View, so it is cast to reach setText.
                    val contentTv = ViewUtil.findView(view, R.id.tv_content) as TextView
                    contentTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    readBtn.setOnClickListener {
                        // popup is typed nullable by the lambda signature and asserted non-null.
                        // The popup is dismissed before listener.onAction runs.
                        Popup.dismissIfAdded(popup!!)
                        listener.onAction()
                    }
                }
                .showFrom(activity)
    }

    /**
     * 强制更新弹窗
     */
    @JvmStatic
    fun showUpdateMust(activity: Activity, desc: String?, version: String?, ok: ResultCallback<PopupViewHolder>,
                       no: ActionListener?) {
        // upgrade is kept in a val so the click handler can put this same Popup into the
        // PopupViewHolder it hands to ok.
        val upgrade = Popup.create(R.layout.dialog_update)
        upgrade.setConfig(PopConfig.PopConfigBuilder()
                .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .setCancelable(false)
                .build())
                .setStyleType(2)
                .setViewInitializer { popup: Popup?, view: View, cd: CompositeDisposable? ->
                    val descTv = view.findViewById<TextView>(R.id.tv_desc)
                    val versionTv = view.findViewById<TextView>(R.id.tv_version)
                    val nextUpdate = view.findViewById<TextView>(R.id.btn_next_update) // 下次更新
                    val text = nextUpdate.text.toString()
                    // style(0, text.length) applies SpanBuilder styling across the whole label; a
                    // 4-character label gets the range 0 to 4.
                    nextUpdate.text = SpanBuilder.of(text).style(0, text.length).build()
                    // The label is styled as in the normal variant but hidden with INVISIBLE,
                    // which keeps its layout space, so the forced variant offers no skip.
                    nextUpdate.visibility = View.INVISIBLE
                    val progressBar = view.findViewById<ProgressBar>(R.id.progress) // 进度条
                    versionTv.text = version
                    descTv.text = desc
                    val submit = view.findViewById<TextView>(R.id.btn_update_submit) // 点击更新
                    // Only submit gets this listener. A tap shows the progress bar, swaps the
                    // button text and passes upgrade, the bar and the button to ok.back, and this
                    // handler does not dismiss the popup.
                    submit.setOnClickListener { v: View ->
                        when (v.id) {
                            R.id.btn_update_submit -> {
                                progressBar.visibility = View.VISIBLE
                                submit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                ok.back(PopupViewHolder(upgrade, progressBar, submit))
                            }
                            R.id.root -> ok.back(PopupViewHolder(upgrade, progressBar, submit))
                        }
                    }
                    // One event is tracked each time the view is initialized, which is once per
                    // shown popup.
                    EventTracker.trackMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                .showFrom(activity)
    }

    /**
     * 普通更新弹窗
     */
    @JvmStatic
    fun showUpdateNormal(activity: Activity, desc: String?, version: String?, ok: ResultCallback<PopupViewHolder>,
                         no: ActionListener) {
        // Same layout as the forced variant, but cancelable, with a visible skip button and the
        // root view wired as well.
        val upgrade = Popup.create(R.layout.dialog_update)
        upgrade.setConfig(PopConfig.PopConfigBuilder()
                .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .setCancelable(true)
                .build())
                .setStyleType(2)
                .setViewInitializer { popup: Popup?, view: View, cd: CompositeDisposable? ->
                    val descTv = view.findViewById<TextView>(R.id.tv_desc)
                    val versionTv = view.findViewById<TextView>(R.id.tv_version)
                    val nextUpdate = view.findViewById<TextView>(R.id.btn_next_update) // 下次更新
                    val updateText = nextUpdate.text.toString()
                    nextUpdate.text = SpanBuilder.of(updateText).style(0, updateText.length).build()
                    val progressBar = view.findViewById<ProgressBar>(R.id.progress) // 进度条
                    val submit = view.findViewById<TextView>(R.id.btn_update_submit) // 点击更新
                    versionTv.text = version
                    descTv.text = desc
                    // One listener serves three views: the submit button, the skip button and the
                    // root view, and it branches on the tapped view's id.
                    val clickListener = View.OnClickListener { v: View ->
                        when (v.id) {
                            R.id.btn_update_submit -> {
                                progressBar.visibility = View.VISIBLE
                                // Hiding the skip button with GONE also acts as a flag. After an
                                // update starts, later taps on skip or on the root fail the
                                // visibility check below and are ignored.
                                nextUpdate.visibility = View.GONE
                                submit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                ok.back(PopupViewHolder(upgrade, progressBar, submit))
                            }
                            // Example: before submit, the skip button is visible, so tapping the
                            // root runs the skip path. After submit, it is GONE and the same tap
                            // does nothing.
                            R.id.btn_next_update, R.id.root ->
                                if (nextUpdate.visibility != View.GONE) {
                                    no.onAction()
                                    // Order: no.onAction runs first, then the popup is dismissed,
                                    // then the skip event is tracked.
                                    Popup.dismissIfAdded(popup!!)
                                    EventTracker.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                }
                        }
                    }
                    nextUpdate.setOnClickListener(clickListener)
                    submit.setOnClickListener(clickListener)
                    view.setOnClickListener(clickListener)
                    EventTracker.trackMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                .showFrom(activity)
    }

    /**
     * 启动彩蛋页面
     */

    private fun launchEasterAgg(activity: Activity, view: View?) {
        // Both lookups are null when view is null, and the possibly null views go to
        // EasterAggActivity.bindTriggers as they are.
        val imageView = view?.findViewById<View>(R.id.iv_logo)
        val rlTitle = view?.findViewById<View>(R.id.rl_title)
        EasterAggActivity.bindTriggers(activity, imageView, rlTitle)
    }

    /**
     * Public wrappers over the private helpers. Apart from callShowMasterInfo, each one forwards
     * its arguments unchanged.
     */
    fun callShowCloseAccountOk(activity: Activity, listener: ActionListener?) = showCloseAccountOk(activity, listener)

    fun callLaunchEasterAgg(activity: Activity, view: View?) = launchEasterAgg(activity, view)

    fun callBuildProtocolSpan(s: String, callback: ActionCallback) = buildProtocolSpan(s, callback)

    // the listener is set whenever an invite code is submitted (showInsertInviteCode)
    fun callShowMasterInfo(activity: Activity, info: VmMasterInfo, code: String, last: Popup, listener: ActionListener?) =
        listener?.let { showMasterInfo(activity, info, code, last, it) }

    /**
     * Forwards directly; unlike callShowMasterInfo, it requires a non-null listener.
     */
    fun callBindMasterInfo(popup: Popup, last: Popup, code: String, listener: ActionListener, cd: CompositeDisposable) =
        bindMasterInfo(popup, last, code, listener, cd)

    /**
     * Dismisses first, then runs action and discards its return value, which is why an
     * Int-returning lambda fits here.
     */
    private fun dismissAndInvoke(action: () -> Any, popup: Popup) {
        Popup.dismissIfAdded(popup)
        action.invoke()
    }

    /**
     * The ActionListener counterpart of dismissAndInvoke, with the same order: dismiss first, then
     * notify.
     */
    private fun dismissAndConfirm(listener: ActionListener, popup: Popup) {
        Popup.dismissIfAdded(popup)
        listener.onAction()
    }

    /**
     * Two-outcome callback passed to FirstOpenHintAction and to both protocol link spans.
     */
    interface ActionCallback {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Finds each decoded marker in s and makes the 6 characters starting there clickable.
     * ClickableLink goes on the first marker and ClickableLinkSpan on the second, and both share
     * callback. A marker found at index 10 gives a span from 10 up to 16. SPAN_INCLUSIVE_EXCLUSIVE
     * lets text inserted at the span's start join it.
     */
    private fun buildProtocolSpan(s: String, callback: ActionCallback): SpannableString {
        val firstStartIndex = s.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val spannable = SpannableString(s)
        spannable.setSpan(ClickableLink(callback), firstStartIndex, firstStartIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val secondStartIndex = s.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        spannable.setSpan(ClickableLinkSpan(callback), secondStartIndex, secondStartIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
