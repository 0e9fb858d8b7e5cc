/*
 * Caches per-package app info in a file store, keyed by package name. query looks up the installed
 * package and compares its lastUpdateTime with the stored Entry. On a match it returns the stored
 * info. Otherwise it runs ApkScanner, which reads a JSON string from the store under the package's
 * data directory and decodes size and info. It then copies the fresh result into the Entry and
 * saves it. init must run before query, because both ApkScanner and Entry reach the store through
 * the storage field that init assigns.
 */
package app.apkinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.privoto.wuji.proxy.PrivacyProxyCall;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import appinfo.AppInfoCodec;
import monitor.Tracker;
import storage.FileStorage;

public class ApkInfoCache extends BaseInfoCache {
    /**
     * Assigned only in init; until then it is null, and both Entry's constructor and
     * ApkScanner.scan dereference it.
     */
    FileStorage.FileStore storage;

    public ApkInfoCache() {
        super("", 8000000L);
        new ApkScanner();
    }

    /**
     * Returns the cached info while the package has not been updated since it was stored,
     * otherwise scans the package again.
     */
    @Override
    public CacheResult query(String packageName, CacheOptions options) {
        PackageInfo pInfo = null;
        PackageManager pm = host.context.getPackageManager();
        try {
            // A NameNotFoundException is swallowed here, leaving pInfo null so the check below
            // reports the package as missing.
            pInfo = PrivacyProxyCall.Proxy.getPackageInfo(pm, packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (pInfo == null) {
            // The same code, -2, is returned for a missing package and for a failed scan, so
            // callers cannot tell the two apart.
            return CacheResult.failure(-2);
        }
        Entry entry = null;
        // With useCache off, no entry is loaded or saved, and every call scans again.
        if (options.useCache) {
            entry = new Entry(packageName);
            entry.load();
            // A hit needs both the stored package name and the stored lastUpdateTime to match;
            // e.g. stored 1000 and installed 1000 returns cached info, while installed 2000 falls
            // through to a rescan.
            if (!packageName.equals(entry.getPackageName()) || pInfo.lastUpdateTime != entry.getLastUpdateTime()) {
            } else {
                return CacheResult.success(entry.getInfo());
            }
        }
        ApkScanner apkScan = new ApkScanner();
        if (!apkScan.scan(pInfo)) {
            return CacheResult.failure(-2);
        }
        // The entry loaded above is refreshed in place, so its storage key stays the package name
        // it was created with.
        if (options.useCache && entry != null) {
            // Each setter marks the entry dirty only when its value actually changes, before save
            // is called.
            entry.update(apkScan);
            entry.setCheckTime(System.currentTimeMillis());
            entry.setLastUpdateTime(pInfo.lastUpdateTime);
            entry.setPackageName(packageName);
            entry.save();
        }
        // The freshly scanned info is returned whether or not it was written back to the cache.
        return CacheResult.success(apkScan.getInfo());
    }

    @Override
    public void init(CacheCallback callback) {
        this.storage = StorageFactory.create("");
    }

    class ApkScanner {
        private long size;
        private AppInfoCodec.AppInfo info;

        ApkScanner() {
            new Tracker();
        }

        /**
         * Returns false for an empty string or any exception while parsing. A failure after the
         * size is read leaves size updated while info keeps its old value.
         */
        private boolean parseInfo(String s) {
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    this.size = jsonObj.getLong("");
                    this.info = AppInfoCodec.decode(jsonObj.getString(""));
                    jsonObj.getInt("");
                    return true;
                } catch (Exception e) {
                }
            }
            return false;
        }

        public long getSize() {
            return this.size;
        }

        public boolean scan(PackageInfo pInfo) {
            // The store is opened on the package's own data directory, and the string read there
            // is handed to parseInfo unchanged.
            String str = ApkInfoCache.this.storage.open(new File(pInfo.applicationInfo.dataDir)).getString("", true);
            return parseInfo(str);
        }

        public AppInfoCodec.AppInfo getInfo() {
            return this.info;
        }
    }

    /**
     * Persistent cache record; the base class is given the shared storage and the package name,
     * and the JSON round trip goes through fromJson and toJson.
     */
    class Entry extends BaseInfoCache.CacheEntry {
        private long apkSize;
        private long checkTime;
        private AppInfoCodec.AppInfo info;
        private long lastUpdateTime;
        private String packageName;

        public Entry(String packageName) {
            super(ApkInfoCache.this.storage, packageName);
        }

        @Override
        public void fromJson(JSONObject jsonObj) throws JSONException {
            // Any missing key or bad value throws JSONException out of this method.
            this.packageName = jsonObj.getString("pkg");
            this.apkSize = jsonObj.getInt("");
            this.checkTime = jsonObj.getLong("");
            this.info = AppInfoCodec.decode(jsonObj.getString("info"));
            this.lastUpdateTime = jsonObj.getLong("");
            jsonObj.getInt("");
        }

        @Override
        public void toJson(JSONObject jsonObj) throws JSONException {
            jsonObj.put("pkg", this.packageName);
            jsonObj.put("", this.checkTime);
            jsonObj.put("", this.apkSize);
            // encode is called on info directly, so an entry must hold info before it is
            // serialised.
            jsonObj.put("info", this.info.encode());
            jsonObj.put("", this.lastUpdateTime);
            jsonObj.put("", 1);
        }

        public void update(ApkScanner apkScan) {
            // setInfo calls equals on the incoming value, so the scanner's info must be non-null
            // here.
            setInfo(apkScan.getInfo());
            setApkSize(apkScan.getSize());
        }

        /**
         * Every setter follows one rule: return false and leave the dirty flag alone when the
         * value is unchanged, otherwise store it, mark dirty and return true.
         */
        public boolean setCheckTime(long time) {
            if (this.checkTime == time) {
                return false;
            }
            this.checkTime = time;
            setDirty(true);
            return true;
        }

        public boolean setPackageName(String packageName) {
            // The argument must be non-null, because equals is called on it rather than on the
            // stored name.
            if (packageName.equals(this.packageName)) {
                return false;
            }
            this.packageName = packageName;
            setDirty(true);
            return true;
        }

        public boolean setInfo(AppInfoCodec.AppInfo info) {
            if (info.equals(this.info)) {
                return false;
            }
            this.info = info;
            setDirty(true);
            return true;
        }

        public boolean setApkSize(long size) {
            if (this.apkSize == size) {
                return false;
            }
            this.apkSize = size;
            setDirty(true);
            return true;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public boolean setLastUpdateTime(long lastUpdate) {
            if (this.lastUpdateTime == lastUpdate) {
                return false;
            }
            this.lastUpdateTime = lastUpdate;
            setDirty(true);
            return true;
        }

        public AppInfoCodec.AppInfo getInfo() {
            return this.info;
        }

        public long getLastUpdateTime() {
            return this.lastUpdateTime;
        }

    }
}
