/*
 * Keeps one process-wide device ID in a volatile static field and mirrors it into preferences
 * through saveDeviceId. init sets up the ID provider once. getDeviceId and getDeviceIdAsync use
 * the in-memory value if present, then the provider's immediate ID, and otherwise start a fetch
 * whose listener stores the result. The synchronous path can return an empty string while a fetch
 * is outstanding; the async path reports through the callback instead.
 */
package app.deviceid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.base.helper.Logger;
import com.android.base.helper.Pref;

import callback.ResultCallback;
import codec.StringDecoder;
import identity.IdListener;
import identity.IdProvider;
import analytics.EventTracker;

public final class DeviceIdManager {

    /**
     * Set to true even when provider setup throws, so setup is attempted at most once per process.
     */
    private static volatile boolean initialized = false;
    /**
     * Volatile so the unlocked emptiness checks see writes made under the lock or from listener
     * callbacks; an empty string is treated the same as no ID.
     */
    private static volatile String deviceId;

    private DeviceIdManager() {
    }

    /**
     * Never contacts the provider: it returns the in-memory ID, else the persisted value, else an
     * empty string.
     */
    public static String readCachedDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return Pref.getString(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ), "");
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        //首次获取  deviceId 会为空
        if (TextUtils.isEmpty(deviceId)) {
            // Double-checked: another thread may have filled the ID while this one waited for the
            // lock.
            synchronized (DeviceIdManager.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    // The provider's immediately available ID is tried first; a fetch is started
                    // only when it is null or empty.
                    deviceId = IdProvider.getId();
                    if (deviceId == null || deviceId.length() == 0) {
                        Logger.log(StringDecoder.decode(
                                new byte[]{}
                                , new byte[]{}
                        ));
                        // getDeviceId does not wait for this listener, so unless it has already
                        // run, the caller gets an empty string and a later call returns the saved
                        // value.
                        IdProvider.fetchId(context, new IdListener() {
                            @Override
                            public void onSuccess(String oaid) {
                                deviceId = oaid;
                                saveDeviceId(deviceId);
                                Logger.log(StringDecoder.decode(
                                        new byte[]{}
                                        , new byte[]{}
                                ) + deviceId);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // Failure leaves the ID empty and unsaved, so the next call tries
                                // the provider again.
                                deviceId = "";
                                Logger.log(StringDecoder.decode(
                                        new byte[]{}
                                        , new byte[]{}
                                ) + deviceId);
                            }
                        });
                    } else {
                        saveDeviceId(deviceId);
                        Logger.log(StringDecoder.decode(
                                new byte[]{}
                                , new byte[]{}
                        ) + deviceId);
                    }
                }
            }

        } else {
            // Even on the fast path the ID is written back to preferences on every call.
            saveDeviceId(deviceId);
            Logger.log(StringDecoder.decode(
                    new byte[]{}
                    , new byte[]{}
            ) + deviceId);
        }
        // Normalises a null from the provider or listener so callers never receive null.
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * @param deviceIdCallback  获取设备ID的结果回调
     */
    public static void getDeviceIdAsync(Context context, ResultCallback<String> deviceIdCallback) {
        //首次获取  deviceId 会为空
        if (TextUtils.isEmpty(deviceId)) {
            synchronized (DeviceIdManager.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = IdProvider.getId();
                    if (deviceId == null || deviceId.isEmpty()) {
                        Logger.log(StringDecoder.decode(
                                new byte[]{}
                                , new byte[]{}
                        ));
                        IdProvider.fetchId(context, new IdListener() {
                            @Override
                            public void onSuccess(String oaid) {
                                deviceId = oaid;
                                saveDeviceId(deviceId);
                                Logger.log(StringDecoder.decode(
                                        new byte[]{}
                                        , new byte[]{}
                                ) + deviceId);
                                // The callback may be null; when given, it is invoked once on each
                                // path, with an empty string on failure.
                                if (deviceIdCallback != null) {
                                    deviceIdCallback.back(deviceId);
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                deviceId = "";
                                Logger.log(StringDecoder.decode(
                                        new byte[]{}
                                        , new byte[]{}
                                ) + e.getMessage());
                                // Only the async path reports fetch failures as events.
                                reportError(e);
                                if (deviceIdCallback != null) {
                                    deviceIdCallback.back(deviceId);
                                }
                            }
                        });
                    } else {
                        saveDeviceId(deviceId);
                        Logger.log(StringDecoder.decode(
                                new byte[]{}
                                , new byte[]{}
                        ) + deviceId);
                        if (deviceIdCallback != null) {
                            deviceIdCallback.back(deviceId);
                        }
                    }
                } else if (deviceIdCallback != null) {
                    deviceIdCallback.back(deviceId);
                }
            }
        } else {
            saveDeviceId(deviceId);
            Logger.log(StringDecoder.decode(
                    new byte[]{}
                    , new byte[]{}
            ) + deviceId);
            if (deviceIdCallback != null) {
                deviceIdCallback.back(deviceId);
            }
        }
    }

    /**
     * 初始化
     */
    public static void init(Application application) {
        Logger.log(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ));
        // Unlocked fast path; the flag is read again inside the lock to avoid running setup twice.
        if (initialized) {
            Logger.log(StringDecoder.decode(
                    new byte[]{}
                    , new byte[]{}
            ));
            return;
        }
        synchronized (DeviceIdManager.class) {
            if (!initialized) {
                try {
                    IdProvider.init(application);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                initialized = true;
            }
        }
    }

    public static void saveDeviceId(String deviceId) {
        // The in-memory value is updated before the preference write, so readers see the new ID
        // immediately.
        DeviceIdManager.deviceId = deviceId;
        Pref.edit().putString(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ), deviceId).commit();
    }

    //数据上报
    private static void reportError(Exception e) {
        StringDecoder.decode(new byte[]{}
                , new byte[]{});
        String msg;
        // Falls back to a fixed message when the exception or its message is null, so the tracked
        // value is never null.
        if (e != null && e.getMessage() != null) {
            msg = e.getMessage();
        } else {
            msg = StringDecoder.decode(new byte[]{}
                    , new byte[]{});
        }
        EventTracker.trackValue(msg);
    }
}
