package app.apkinfo;

import appinfo.AppInfoCodec;

/** A query's outcome: code 0 with the info, or a failure code. */
public class CacheResult {
    public final int code;
    public final AppInfoCodec.AppInfo info;

    private CacheResult(int code, AppInfoCodec.AppInfo info) {
        this.code = code;
        this.info = info;
    }

    public static CacheResult success(AppInfoCodec.AppInfo info) {
        return new CacheResult(0, info);
    }

    public static CacheResult failure(int code) {
        return new CacheResult(code, null);
    }
}
