package app.apkinfo;

public class CacheOptions {
    /** Answer from (and update) the stored entry. */
    public boolean useCache = true;
}
