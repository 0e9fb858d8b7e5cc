/*
 * Hands one shared DeviceProfile to callers, whose getters read either the fields that
 * Settings.load() fills or Build directly. load() takes its Context from BaseApp.instance(). Until
 * load() runs, every Settings-backed getter returns an empty string or 0. Several getters are
 * aliases for the same value, and the request-field getters hand back ids that other getters also
 * expose.
 */
package device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.android.base.application.BaseApp;

/**
 * What the app tells the server and the SDKs about itself and the device: the package (from
 * PackageManager, with the app's ids from the manifest meta-data), the device (from Build) and
 * its ids (from Settings). {@link #settings} loads it once the Application exists.
 */
public class DeviceProfile {
    /**
     * DeviceProfile has no instance fields, and every getter reads the static settings, so this
     * instance only serves as a handle.
     */
    public static final DeviceProfile instance = new DeviceProfile();
    public static final Settings settings = new Settings();

    /**
     * These three accessors all return the same instance.
     */
    public static DeviceProfile get() { return instance; }
    public static DeviceProfile getInstance() { return instance; }
    public static DeviceProfile current() { return instance; }

    /** Reads the package and device settings. */
    public static class Settings {
        private String packageName = "";
        private String versionName = "";
        private int versionCode;
        private String label = "";
        private String androidId = "";
        private Bundle meta = new Bundle();

        /**
         * Each call reads everything again and overwrites the earlier values.
         */
        public void load() {
            Context context = BaseApp.instance();
            packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                // A missing versionName is stored as an empty string, so the getters never return
                // null.
                versionName = info.versionName == null ? "" : info.versionName;
                versionCode = info.versionCode;
                ApplicationInfo app = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                // When the manifest has no meta-data, the earlier bundle is kept, which starts out
                // empty.
                if (app.metaData != null) meta = app.metaData;
                CharSequence l = pm.getApplicationLabel(app);
                label = l == null ? "" : l.toString();
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the package fields keep their earlier values, but
                // the Android id below is still read.
                e.printStackTrace();
            }
            String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            // Settings.Secure can return null, so null is stored as an empty string.
            androidId = id == null ? "" : id;
        }

        private String meta(String key) {
            // Meta-data values are read as Object because numeric values come back as numbers.
            // String.valueOf turns 12345 into "12345", and a missing key gives an empty string.
            Object v = meta.get(key);
            return v == null ? "" : String.valueOf(v);
        }
    }

    // package
    public String getPackageName() { return settings.packageName; }
    public String getVersionName() { return settings.versionName; }
    public String versionName() { return settings.versionName; }
    public int getAppVersion() { return settings.versionCode; }
    public String getAppId() { return settings.meta("APP_ID"); }
    public String getAppKey() { return settings.meta("APP_KEY"); }
    public String getProduct() { return settings.meta("PRODUCT"); }
    public String getBuglyAppId() { return settings.meta("BUGLY_APPID"); }
    /**
     * Returns the application label from the package manager.
     */
    public String fallbackCompany() { return settings.label; }

    // device
    public int getSdkInt() { return Build.VERSION.SDK_INT; }
    public String getDeviceModel() { return Build.MODEL; }
    /**
     * Manufacturer and model are joined with a single space.
     */
    public String getDeviceName() { return Build.MANUFACTURER + " " + Build.MODEL; }
    public String getDeviceId() { return settings.androidId; }
    public String deviceId() { return settings.androidId; }
    public String summary() {
        // The result has the form brand/model/Android release/API level, e.g. brand/model/Android
        // 13/33.
        return Build.BRAND + "/" + Build.MODEL + "/Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
    }

    // the request fields: device ids and the app's ids
    public String getPrimaryId() { return settings.androidId; }
    /**
     * These two come from Build, not from Settings, so they are available before load() has run.
     */
    public String getSecondaryId() { return Build.MANUFACTURER; }
    public String getExtraId() { return Build.FINGERPRINT; }
    /**
     * The request value fields map to manifest ids: getValue to PRODUCT, the primary value to
     * APP_ID and the secondary value to APP_KEY.
     */
    public String getValue() { return getProduct(); }
    public String getPrimaryValue() { return getAppId(); }
    public String getSecondaryValue() { return getAppKey(); }
}
