package app.apkinfo;

import android.content.Context;

import com.android.base.application.BaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import storage.FileStorage;

/** A cache of per-key info kept in a FileStorage; subclasses say how to fetch and store an entry. */
public abstract class BaseInfoCache {
    protected final Host host = new Host(BaseApp.instance());
    protected final String name;
    protected final long maxSize;

    public BaseInfoCache(String name, long maxSize) {
        this.name = name;
        this.maxSize = maxSize;
    }

    public abstract CacheResult query(String key, CacheOptions options);

    public abstract void init(CacheCallback callback);

    public interface CacheCallback {
        void onReady();
    }

    public static class Host {
        public final Context context;

        Host(Context context) {
            this.context = context;
        }
    }

    /** One stored entry: JSON under its key; saved only when changed. */
    public abstract static class CacheEntry {
        private final FileStorage.FileStore store;
        private final String key;
        private boolean dirty;

        protected CacheEntry(FileStorage.FileStore store, String key) {
            this.store = store;
            this.key = key;
        }

        public abstract void fromJson(JSONObject jsonObj) throws JSONException;

        public abstract void toJson(JSONObject jsonObj) throws JSONException;

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public boolean load() {
            String text = store.getString(key, true);
            if (text == null || text.isEmpty()) {
                return false;
            }
            try {
                fromJson(new JSONObject(text));
                dirty = false;
                return true;
            } catch (JSONException e) {
                return false;
            }
        }

        public boolean save() {
            if (!dirty) {
                return false;
            }
            JSONObject json = new JSONObject();
            try {
                toJson(json);
            } catch (JSONException e) {
                return false;
            }
            dirty = !store.putString(key, json.toString());
            return !dirty;
        }
    }
}
