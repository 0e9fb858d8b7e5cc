/*
 * Builds a vertical list of buttons whose labels come from items, and turns each tapped button's
 * adapter position into one test action: an NDialog, a Popup, a version check or update dialog, a
 * log line, or a rewarded video ad. initView wires the pieces in order. It creates a PopAdapter,
 * attaches CustomDecoration and a LinearLayoutManager to the RecyclerView, submits the labels, and
 * then installs a click listener that forwards positions to onMenuItemSelected. In the shown code
 * that listener is the only caller of onMenuItemSelected, and start opens the screen from any
 * Context.
 */
package com.privoto.wuji.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.IntentHelper
import app.location.KeyStrings
import ad.reward.RewardVideoAdManager
import ad.callback.VideoCallback
import adtype.AdType
import analytics.EventTracker
import com.android.base.helper.LogUtil
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.privoto.wuji.R
import com.privoto.wuji.about_cocos.base.BaseAdaptActivity
import com.privoto.wuji.about_cocos.pop.NDialog
import com.privoto.wuji.remote.model.VmConf
import com.privoto.wuji.remote.model.VmVersion
import com.privoto.wuji.support_tech.browser.BrowserActivity
import com.privoto.wuji.views.dialogfragment.Popup
import com.privoto.wuji.views.dialogfragment.model.PopConfig
import codec.StringDecoder
import callback.ActionListener
import callback.ResultCallback

/**
 * Test screen showing a list of buttons; each one opens one of the app's
 * dialogs, popups or a rewarded video ad.
 */
class PopTestActivity: BaseAdaptActivity() {

    /**
     * Stays null until initView assigns it, and every access uses a safe call, so any use before
     * then does nothing.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * The index of each label is the position passed to onMenuItemSelected, so reordering labels
     * changes which action each button starts.
     */
    private val items = arrayOf<String>()

    /**
     * Declared inner so it can use the activity as the Context for the buttons it creates and for
     * dp conversion.
     */
    private inner class PopAdapter(callback: DiffUtil.ItemCallback<String>) : ListAdapter<String, ButtonViewHolder>(callback) {
        // Stays null until setItemClickListener runs, and the safe call in onItemClicked drops
        // taps made before then.
        private var itemClickListener: ResultCallback<Int>? = null

        // Each row is a Button built in code rather than inflated from a layout. It gets 10dp
        // padding on every side and a 10dp top margin. MarginLayoutParams are used so that
        // LinearLayoutManager honours that margin.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
            val result = Button(this@PopTestActivity)
            result.setPadding(
                ViewUtil.dp2px(this@PopTestActivity, 10), ViewUtil.dp2px(this@PopTestActivity, 10),
                ViewUtil.dp2px(this@PopTestActivity, 10), ViewUtil.dp2px(this@PopTestActivity, 10)
            )
            result.textSize = 18f
            result.setBackgroundColor(Color.WHITE)
            result.paint.isFakeBoldText = true
            result.gravity = Gravity.CENTER
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = ViewUtil.dp2px(this@PopTestActivity, 10)
            result.layoutParams = layoutParams

            return ButtonViewHolder(result)
        }

        override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
            holder.button.text = getItem(position)
            // The listener is replaced on every bind, so a recycled button reports the position of
            // the item it shows now. The position is captured when the row is bound.
            holder.button.setOnClickListener { onItemClicked(this, position, it) }
        }

        fun setItemClickListener(listener: ResultCallback<Int>) {
            itemClickListener = listener
        }

        // Passes only the position on to the registered ResultCallback, and with no listener set
        // the tap is ignored.
        private fun onItemClicked(adapter: PopAdapter, position: Int, view: View) {
            adapter.itemClickListener?.back(position)
        }
    }

    private inner class ButtonViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateViewHolder creates only Button views.
         */
        val button = view as Button
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_test_activity
    }

    override fun initView() {
        // Both checks return false, so DiffUtil treats every old row as removed and every new one
        // as inserted. Any later submitList rebinds all rows instead of matching them.
        val popAdapter = PopAdapter(object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return false
            }
        })

        recyclerView = findView(R.id.recycler_view)
        ViewUtil.prepare(recyclerView)

        recyclerView?.addItemDecoration(CustomDecoration())
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = popAdapter
        // submitList expects a List, and toList copies the array into one.
        popAdapter.submitList(items.toList())

        popAdapter.setItemClickListener {
            onMenuItemSelected(this@PopTestActivity, it)
        }
    }

    /**
     * Paints a 2dp outline around each visible row, across the full width of the RecyclerView.
     * onDraw runs before the children are drawn, so the outline sits beneath the buttons.
     */
    private inner class CustomDecoration : RecyclerView.ItemDecoration() {

        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resources.getColor(R.color.colorPrimary) // 设置颜色
            style = Paint.Style.STROKE // 设置绘制样式为描边
            strokeWidth = ViewUtil.dp2px(this@PopTestActivity, 2).toFloat()
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Only attached children are visited, so the drawing cost grows with the visible rows,
            // not with the list size.
            for (i in 0 until parent.childCount) {
                val view: View = parent.getChildAt(i)
                c.drawRect(0f, view.top.toFloat(), parent.width.toFloat(), view.bottom.toFloat(), paint)
            }
        }
    }

    /**
     * The when has no else branch, so a null position or one without a branch, such as 10, does
     * nothing.
     */
    private fun onMenuItemSelected(activity: PopTestActivity, position: Int?) {
        when(position) {
            0 -> {
                // Confirm opens the privacy policy URL and cancel opens the user agreement, and
                // each then tracks an event pair. The trailing lambda is a further argument to
                // showFirstOpenHint, and it calls onPopupDismissed.
                NDialog.showFirstOpenHint(activity, object: NDialog.ActionCallback {
                    override fun onConfirm() {
                        BrowserActivity.openWithDefault(activity, KeyStrings.privacyPolicyUrl())
                        EventTracker.trackPair(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }

                    override fun onCancel() {
                        BrowserActivity.openWithDefault(activity, KeyStrings.userAgreementUrl())
                        EventTracker.trackPair(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                })
                { onPopupDismissed() }
            }

            1 -> {
                NDialog.showLogout(activity)
            }

            2 -> {
                // The dialog's action opens the link that openConfigLink reads from VmConf.
                NDialog.showCloseAccount(activity, ActionListener {
                    openConfigLink(this@PopTestActivity)
                })
            }

            3 -> {
                NDialog.showReLogin(activity, ActionListener {
                })
            }

            4 -> {
                NDialog.showLogout(activity)
            }

            5 -> {
                NDialog.showInsertInviteCode(activity, null)
            }

            6 -> {
                // The popup comes from web_alert_dialog_fragment, with the title set through
                // PopConfig. The view initializer fills the text, makes the cancel button dismiss
                // the popup and hides web_btn, so cancel is the only button left.
                Popup.create(R.layout.web_alert_dialog_fragment)
                    .setConfig(
                        PopConfig.PopConfigBuilder()
                            .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            .build()
                    )
                    .setStyleType(0)
                    .setViewInitializer { popup, view, _ ->
                        val textView = view.findViewById<TextView>(com.heytap.msp.mobad.api.R.id.textView)
                        val webBtn = view.findViewById<TextView>(R.id.web_btn)
                        val webCancelBtn = view.findViewById<TextView>(R.id.web_btn_cancel)

                        textView.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        webCancelBtn.setOnClickListener {
                            Popup.dismiss(popup)
                        }
                        webBtn.visibility = View.GONE
                    }
                    .showFrom(activity)
            }

            7 -> {
            }

            8 -> {
                // Position 8 goes through checkUpdate, while position 9 calls showUpdateDialog on
                // the same VmVersion instance directly.
                VmVersion.getInstance().checkUpdate(activity)
            }

            9 -> {
                VmVersion.getInstance().showUpdateDialog(activity)
            }

            11 -> {
                LogUtil.d(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }

            12 -> {
                LogUtil.d(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                // Every callback is attached in the chain before showWithCallback starts the ad.
                // On completion the toast appends the ecpm value, so an ecpm of 350 ends the
                // message with 350. A failure goes to showMessage, a limit goes to
                // showDefaultToast, and the lambda passed to showWithCallback calls showNotice.
                RewardVideoAdManager
                    .create(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, object: VideoCallback {
                        override fun videoComplete(
                            ecpm: Int,
                            adId: Int,
                            userId: String,
                            hid: String
                        ) {
                            ToastUtil.showLong(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ecpm)
                        }
                    }, AdType.REWARD_VIDEO)
                    .setEcpmCallback(ResultCallback<Int> { price: Int ->
                        ToastUtil.showLong(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + price)
                    })
                    .setShowCallback { onAdShown() }
                    .setFailCallback { message: String -> showMessage(message) }
                    .setLimitCallback { showDefaultToast() }
                    .showWithCallback(StringDecoder.decode(byteArrayOf(), byteArrayOf())) { showNotice() }
            }
        }
    }

    /**
     * Appends the failure message from the ad manager to a fixed prefix, so the user sees the
     * reason behind the fixed text.
     */
    private fun showMessage(message: String) {
        ToastUtil
            .show(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message)
    }

    private fun showDefaultToast() {
        ToastUtil
            .show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun showNotice() {
        ToastUtil
            .show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun onAdShown() {

    }

    /**
     * qqAndroidKey is nullable. When it is null, nothing opens. Otherwise its value is handed to
     * IntentHelper.openUrl as a URL.
     */
    private fun openConfigLink(activity: PopTestActivity) {
        val url = VmConf.getInstance().qqAndroidKey
        url?.let {
            IntentHelper.openUrl(activity, it)
        }
    }

    private fun onPopupDismissed() {

    }

    companion object {
        /**
         * Builds an explicit intent for this class with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PopTestActivity::class.java))
        }
    }
}
