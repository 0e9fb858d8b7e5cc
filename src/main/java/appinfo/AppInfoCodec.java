package appinfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/** An app's info as named values, kept as a JSON text. */
public class AppInfoCodec {

    /** Reads an info from its text; an unreadable text gives an empty info. */
    public static AppInfo decode(String text) {
        AppInfo info = new AppInfo();
        try {
            JSONObject json = new JSONObject(text);
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                info.values.put(key, json.optString(key));
            }
        } catch (JSONException | NullPointerException ignored) {
        }
        return info;
    }

    public static class AppInfo {
        final Map<String, String> values = new TreeMap<>();

        public String encode() {
            return new JSONObject(values).toString();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AppInfo && values.equals(((AppInfo) o).values);
        }

        @Override
        public int hashCode() {
            return values.hashCode();
        }
    }
}
