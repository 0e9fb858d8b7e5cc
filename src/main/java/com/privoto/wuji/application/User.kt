/*
 * Holds the logged-in user's profile and session key and persists the whole object through Pref,
 * keyed by its class name. getCurrent returns the stored copy or a fresh default one, which is not
 * saved until updateFrom or save runs. The user id is not set on its own but cut out of the access
 * key, and the many alias accessors all read the same few fields.
 */
package com.privoto.wuji.application

import androidx.compose.runtime.internal.StabilityInferred

import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.tencent.bugly.crashreport.CrashReport

import codec.StringDecoder
import strings.checkContent

/**
 * The logged-in user, persisted through [Pref].
 */
@StabilityInferred(parameters = 0)
class User private constructor() : Pref.Rememberable {

    companion object {
        @JvmStatic
        fun getCurrent(): User {
            // A fresh User starts restricted and not new, with every string field null and
            // createTime 0.
            return Pref.load(User::class.java) ?: User()
        }
    }

    private var nickName: String? = null
    var mobile: String? = null
        private set
    var photoUrl: String? = null
        private set
    @get:JvmName("accessKeyValue")
    var accessKey: String? = null
        private set
    var wxCode: String? = null
        private set
    private var createTime: Long = 0
    var isRestricted: Boolean = true
        private set
    var isNewUser = false
        private set
    private var userId: String? = null

    val displayName: String?
        get() = if (nickName.checkContent()) nickName else userId

    // The accessors in the forms the callers use
    fun getUserId() = userId
    fun userId() = userId
    fun id() = userId
    fun getAccessKey() = accessKey
    fun accessKey() = accessKey
    fun userKey() = accessKey
    @get:JvmName("tokenValue")
    val token get() = accessKey
    fun token() = accessKey
    fun getToken() = accessKey
    /**
     * Returns the access key as well; no separate refresh token is kept.
     */
    val refreshToken get() = accessKey
    fun wechatId() = wxCode
    val nickname get() = nickName
    val avatar get() = photoUrl
    val userName get() = displayName
    fun saveAccessKey(accessKey: String) = withAccessKey(accessKey)
    fun updateAccessKey(accessKey: String) = withAccessKey(accessKey)
    fun setAccessKey(accessKey: String) = withAccessKey(accessKey)
    fun save() = saveToPref()

    /**
     * 更新用户信息
     */
    fun updateFrom(
        accessKey: String, mobile: String?, photoUrl: String?, nickName: String?,
        createTime: Long, isRestricted: Boolean
    ) {
        // Takes the second piece of the key split by the decoded pattern, so a key that splits
        // into fewer than two pieces throws before any field changes.
        userId = accessKey.split(StringDecoder.decode(byteArrayOf(), byteArrayOf()).toRegex()).toTypedArray()[1]
        this.nickName = nickName
        this.mobile = mobile
        this.photoUrl = photoUrl
        this.accessKey = accessKey
        this.createTime = createTime
        this.isRestricted = isRestricted

        //bugly设置用户id
        if (userId.checkContent()) {
            CrashReport.setUserId(userId)
        }
        // Saves straight away, leaving wxCode and isNewUser as they were.
        Pref.save(this)
    }

    /**
     * Clears the session data and removes the stored user.
     */
    fun logout() {
        clearSession()
        Pref.remove(this)
    }

    /**
     * Leaves mobile, createTime, isRestricted and isNewUser set on the in-memory object.
     */
    fun clearSession() {
        userId = null
        accessKey = null
        photoUrl = null
        nickName = null
        wxCode = null
    }

    override fun saveToPref(): Pref.Rememberable {
        // toString masks the access key as ***, so this log line does not print it.
        Logger.log(toString())
        return Pref.save(this)
    }

    override fun key(): String {
        return this::class.java.name
    }

    fun withAccessKey(accessKey: String): User {
        this.accessKey = accessKey

        // Unlike updateFrom, nothing is saved here; the id is recomputed only when the key passes
        // checkContent, otherwise the old id stays.
        if (accessKey.checkContent()) {
            userId = accessKey.split(StringDecoder.decode(byteArrayOf(), byteArrayOf()).toRegex()).toTypedArray()[1]
        }
        return this
    }

    fun withNewUser(isNewUser: Boolean): User {
        this.isNewUser = isNewUser
        return this
    }

    fun withWxCode(wxCode: String?): User {
        this.wxCode = wxCode
        return this
    }

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + nickName +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mobile + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + photoUrl +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (if (accessKey == null) null else "***") +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + wxCode +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + createTime + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
            isRestricted + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isNewUser + ")"
    }
}
