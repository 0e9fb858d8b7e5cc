/*
 * Deletes .apk files under two roots and reports how many bytes they occupied. One root is the
 * app's data directory (the parent of filesDir); the other is a folder on external storage named
 * after the app's package. clearAllApkFiles sums the two. Each root method returns 0 when no
 * context is available, and clearApkFiles walks its directory recursively.
 */
package app.cleaner;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.privoto.wuji.proxy.PrivacyProxyCall;

import java.io.File;

import adsdk.AppContextProvider;
import debug.DebugLog;

public class AppCacheCleaner {
    public static long clearAllApkFiles() {
        return clearExternalApkFiles() + clearDataDirApkFiles();
    }

    public static long clearDataDirApkFiles() {
        if (AppContextProvider.getInstance().getContext() == null) {
            return 0;
        }

        // Taking the parent of filesDir makes the walk cover the whole app data directory,
        // including cache and other subfolders, not just files.
        return clearApkFiles(new File(AppContextProvider.getInstance().getContext().getFilesDir().getParent()));
    }

    public static long clearExternalApkFiles() {
        if (AppContextProvider.getInstance().getContext() == null) {
            return 0;
        }

        // The path is the external storage root plus the app's package name, e.g.
        // /storage/emulated/0/com.example.app.
        String cachePath = Environment.getExternalStorageDirectory().getPath() + "/" + getAppPackageInfo().packageName;
        return clearApkFiles(new File(cachePath));
    }

    /**
     * Deletes the .apk files below the given directory and returns the number of bytes they took.
     */
    public static long clearApkFiles(File file) {
        long size = 0;

        // A path that is not a directory, including one that does not exist, is logged and
        // contributes 0.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File hFile : files) {
                    if (hFile.isDirectory()) {
                        size += clearApkFiles(hFile);
                    } else if (hFile.getName().endsWith(".apk")) {
                        // The length is added before deleting, so the total also counts files
                        // whose delete fails. E.g. 3 MB and 2 MB apks here plus a 1 MB apk in a
                        // subfolder gives 6 MB.
                        size += hFile.length();
                        boolean deleted = hFile.delete();
                        if (deleted) {
                            DebugLog.log("" + hFile.getAbsolutePath());
                        } else {
                            DebugLog.log("adSdk 文件清理 失败 " + hFile.getAbsolutePath());
                        }
                    }
                }
            }
        } else {
            DebugLog.log("" + file.getAbsolutePath() + " is not a directory.");
        }

        return size;
    }

    private static PackageInfo getAppPackageInfo() {
        PackageManager pm = AppContextProvider.getInstance().getContext().getPackageManager();
        PackageInfo pi = null;
        try {
            // Returns null when the lookup throws, after printing the stack trace.
            pi = PrivacyProxyCall.Proxy.getPackageInfo(pm, AppContextProvider.getInstance().getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }
}
