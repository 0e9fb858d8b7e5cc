/*
 * Shows a full-screen dialog with two input fields, the submit view phoneUser and a colored hint,
 * and sends a bind request once the fields pass checks. Text watchers on both fields hide the
 * matching error view, toggle the clear icons and keep phoneUser selected only while both trimmed
 * fields hold text; the ID-card field also has regex matches stripped from it. Clicking phoneUser
 * runs validateAndSubmit, then submitBind. A failed result disables phoneUser and starts one
 * CodeCountdownTimer that enables it again after 16 seconds; onDestroyView cancels that timer.
 */
package com.privoto.wuji.about_cocos.pop

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.LogUtil
import com.android.base.helper.RxUtil
import com.android.base.helper.SpanBuilder
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.privoto.wuji.R
import com.privoto.wuji.remote.base.BaseObserver
import com.privoto.wuji.remote.loader.ApiLoader
import com.privoto.wuji.remote.model.VmPushCardResult
import com.privoto.wuji.utils.idcard.IDCardInfoExtractor
import com.privoto.wuji.utils.idcard.IdCardValidator
import codec.StringDecoder
import app.dialog.BaseDialogFragment
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class IdCardBindDialog : BaseDialogFragment() {

    /**
     * Holds at most one running timer: startCountdown cancels the previous one before replacing
     * it, and onDestroyView cancels it and clears the field.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set in onViewReady and read by both watchers through the dialog reference, so the watchers
     * can show or hide the icon as their field's text changes.
     */
    private var clearPhoneIcon: ImageView? = null
    private var clearIdCardIcon: ImageView? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.dialog_id_card_bind
    }

    override fun isFullScreenDialog(): Boolean {
        return true
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        // A dialog rebuilt from saved state is dismissed, but the view setup below still runs on
        // the current views.
        if (savedInstanceState != null) {
            dismiss()
        }
        val tvBind = findView<TextView>(R.id.wait)
        val tvId1 = findView<TextView>(R.id.phone_error)
        val tvId2 = findView<TextView>(R.id.id_card_error)
        val inputId = findView<EditText>(R.id.input_id_card)
        val inputPhone = findView<EditText>(R.id.input_phone)
        val phoneUser = findView<TextView>(R.id.phone_user)
        clearIdCardIcon = findView(R.id.clear_id_card_icon)
        clearPhoneIcon = findView(R.id.clear_phone_icon)

        inputPhone.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        val str = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Colors two substrings of the decoded hint text: 4 characters starting where the first
        // searched text is found, and 3 characters starting where the second is found.
        val span =
            SpanBuilder.create(str)
                .color(
                    Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    str.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    str.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + 4
                )
                .color(
                    Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    str.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    str.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + 3
                )
                .build()
        tvBind.setText(span)
        // phoneUser is passed as the view whose selected state tracks whether both fields are
        // filled, and it is also the view whose click submits.
        setupListeners(inputId, inputPhone, phoneUser, tvId1, tvId2)
        phoneUser.setOnClickListener { v ->
            validateAndSubmit(inputId, tvId1, inputPhone, tvId2, this, phoneUser, v)
        }

    }

    private fun setupListeners(
        inputId: EditText,
        inputPhone: EditText,
        tvBind: TextView,
        tvId1: TextView,
        tvId2: TextView,
    ) {
        clearIdCardIcon?.setOnClickListener { clearIdCardInput(inputId, it) }
        clearPhoneIcon?.setOnClickListener { clearPhoneInput(inputPhone, it) }
        inputId.addTextChangedListener(FormatTextWatcher(tvId1, this, inputId, inputPhone, tvBind))
        inputPhone.addTextChangedListener(ClearIconWatcher(tvId2, this, inputId, inputPhone, tvBind))
    }

    companion object {
        init {
            // decoded value is not used
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        /**
         * Used as a regex by FormatTextWatcher, so this decoded text must compile as a pattern or
         * stripPattern will throw.
         */
        val tagValue: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private fun clearIdCardInput(inputId: EditText, unused: View) {
            // Setting empty text fires FormatTextWatcher, which hides the clear icon and unselects
            // phoneUser.
            inputId.setText("")
        }

        private fun clearPhoneInput(inputPhone: EditText, unused: View) {
            inputPhone.setText("")
        }

        /**
         * Checks in order: inputId not blank (else show tvId1), inputPhone not blank (else show
         * tvId2), the inputPhone text passes isValid18, and its extracted age is at least 18. For
         * example, an age of 17 only shows a toast, and no request is sent. If the dialog's
         * disposables are null, nothing is sent and no message is shown.
         */
        private fun validateAndSubmit(
            inputId: EditText,
            tvId1: TextView,
            inputPhone: EditText,
            tvId2: TextView,
            dialog: IdCardBindDialog,
            tvBind: TextView,
            unused: View
        ) {
            if (!TextUtils.isEmpty(inputId.getText().toString().trim())) {
                if (!TextUtils.isEmpty(inputPhone.getText().toString().trim())) {
                    if (IdCardValidator().isValid18(inputPhone.getText().toString().trim())) {
                        val info = IDCardInfoExtractor(inputPhone.getText().toString().trim())
                        if (info.age >= 18) {
                            dialog.disposables?.let { dialog.submitBind(tvBind, it, inputPhone.getText().toString().trim(), inputId.getText().toString().trim()) }
                        } else {
                            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                    } else {
                        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                } else {
                    tvId2.setVisibility(View.VISIBLE)
                    ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            } else {
                tvId1.setVisibility(View.VISIBLE)
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        /**
         * Arguments are an empty Bundle; the dialog reads nothing from them.
         */
        fun newInstance(): IdCardBindDialog {
            val args = Bundle()
            val fragment = IdCardBindDialog()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Watches inputId. It hides tvId1 once text is typed and shows the clear icon only for
     * non-empty text, even when that text is only spaces.
     */
    private class FormatTextWatcher(
        private val tvId1: TextView,
        private val dialog: IdCardBindDialog,
        private val inputId: EditText,
        private val inputPhone: EditText,
        private val tvBind: TextView
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.toString().isNotEmpty()) {
                tvId1.setVisibility(View.INVISIBLE)
                ViewUtil.show(dialog.clearIdCardIcon)
            } else {
                ViewUtil.hide(dialog.clearIdCardIcon)
            }
            // Selection uses trimmed text, so a field holding only spaces keeps phoneUser
            // unselected.
            tvBind.setSelected(!TextUtils.isEmpty(inputId.getText().toString().trim()) &&
                    !TextUtils.isEmpty(inputPhone.getText().toString().trim()))
        }

        /**
         * Removes every match of tagValue and then of a second decoded pattern from the trimmed
         * text. The field is rewritten only when a match was removed. For example, " ab" with no
         * matches gives formatStr "ab" equal to aimStr, so the leading space stays in the field.
         */
        override fun afterTextChanged(s: Editable) {
            val formatStr = s.toString().trim()
            val stripped = dialog.stripPattern(tagValue, formatStr)
            val aimStr: String =
                dialog.stripPattern(StringDecoder.decode(byteArrayOf(), byteArrayOf()), stripped)
            val equals = TextUtils.equals(formatStr, aimStr)
            if (!equals) {
                // detach while rewriting so the change does not re-enter this watcher
                inputId.removeTextChangedListener(this)
                s.replace(0, s.length, aimStr.trim())
                inputId.addTextChangedListener(this)
            }
        }
    }

    /**
     * Watches inputPhone with the same show/hide and selection logic as FormatTextWatcher, but it
     * hides tvId2 and does no text rewriting.
     */
    private class ClearIconWatcher(
        private val tvId2: TextView,
        private val dialog: IdCardBindDialog,
        private val inputId: EditText,
        private val inputPhone: EditText,
        private val tvBind: TextView
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.toString().isNotEmpty()) {
                tvId2.setVisibility(View.INVISIBLE)
                ViewUtil.show(dialog.clearPhoneIcon)
            } else {
                ViewUtil.hide(dialog.clearPhoneIcon)
            }
            tvBind.setSelected(!TextUtils.isEmpty(inputId.getText().toString().trim()) &&
                    !TextUtils.isEmpty(
                        inputPhone.getText().toString().trim()
                    ))
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * Compiles the pattern again on every call and replaces all matches with nothing; empty input
     * returns empty.
     */
    fun stripPattern(pattern: String, input: String): String =
        Regex(pattern).replace(input, "")

    /**
     * Cancels any running timer first, so two countdowns never write to the same view.
     */
    private fun startCountdown(tvBind: TextView?) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = null
        countDownTimer = CodeCountdownTimer(tvBind)
        countDownTimer!!.start()
    }

    /**
     * Stopping the timer here keeps it from writing to a view that has been torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = null
    }

    /**
     * The request is delayed by one second before results are delivered on the schedulers from
     * RxUtil.applySchedulers. The subscription is tied to the given CompositeDisposable through
     * BaseObserver.
     */
    private fun submitBind(tvBind: TextView, disposables: CompositeDisposable, phoneNum: String, idCard: String) {
        ToastUtil.showTip(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ApiLoader.pushCard(phoneNum, idCard)
            .delay(1, TimeUnit.SECONDS)
            .compose(RxUtil.applySchedulers())
            .subscribe(
            object : BaseObserver<VmPushCardResult?>(disposables) {
                override fun onSuccess(pushCardResult: VmPushCardResult?) {
                    LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pushCardResult + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + Thread.currentThread().name)
                    // A null result is ignored, so the dialog stays open and phoneUser stays as it
                    // was.
                    if (pushCardResult != null) {
                        if (!TextUtils.isEmpty(pushCardResult.message)) {
                            ToastUtil.showMessage(pushCardResult.message)
                        }
                        if (pushCardResult.isSuccess) {
                            dismiss()
                        } else {
                            // Blocks a retry until CodeCountdownTimer's onFinish enables and
                            // selects phoneUser again after 16 seconds.
                            tvBind.setEnabled(false)
                            tvBind.setSelected(false)
                            startCountdown(tvBind)

                        }
                    }
                }
            }
        )
    }
}
