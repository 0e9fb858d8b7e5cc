/*
 * Entry points that first initialise DeviceIdManager with the application instance and then
 * request the device ID, either discarding the synchronous result or delivering it to a callback.
 */
package app.deviceid;

import com.android.base.application.BaseApp;
import com.android.base.helper.Logger;

import callback.ResultCallback;
import codec.StringDecoder;

public class DeviceIdInitializer {
    public static void init() {
        Logger.log(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ));
        // init must come first so that the ID provider is set up before any lookup.
        DeviceIdManager.init(BaseApp.instance());
        DeviceIdManager.getDeviceId(BaseApp.instance());
    }

    public static void initAsync(ResultCallback<String> deviceIdCallback) {
        DeviceIdManager.init(BaseApp.instance());
        DeviceIdManager.getDeviceIdAsync(BaseApp.instance(), deviceIdCallback);
    }
}
