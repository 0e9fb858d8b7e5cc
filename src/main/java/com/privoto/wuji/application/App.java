/*
 * Sets up the application process and holds its shared state in static fields that static helpers
 * read. initApp loads the environment, device settings, the current User and AppConfigRemb.
 * user(), userId(), mobile(), isAnonymous() and isRestrict() then read those fields, and the ones
 * that call into user() throw NullPointerException before initApp assigns it or after release
 * clears it. configure picks the API base URL and installs per-activity AutoSize adaptation.
 * finish and logout empty CacheStore, and getResources sends every resource lookup through
 * ResourcesAdapter.
 */
package com.privoto.wuji.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.android.base.application.BaseApp;
import com.android.base.helper.CacheStore;
import com.android.base.helper.LogUtil;
import com.android.base.helper.Pref;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.privoto.wuji.component.broadcast.AppInstallReceiver;
import com.privoto.wuji.data.AppConfigRemb;
import com.privoto.wuji.notification.MainNotificationServices;
import com.privoto.wuji.notification.RefreshOpportunity;

import app.common.ChannelHelper;
import app.location.LocationTracker;
import app.location.PermissionHelper;
import app.location.Validator;

import codec.StringDecoder;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Locale;

import profile.AppItem;
import device.DeviceProfile;

import debug.DebugLog;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.AutoSizeLog;

import okhttp3.logging.HttpLoggingInterceptor;

import env.AppEnv;

import util.StringChecks;

public class App extends BaseApp {
    /**
     * Milliseconds since the epoch, captured once when the App class is initialised rather than on
     * each start.
     */
    public static long createTime = System.currentTimeMillis();
    public static AppConfigRemb config;
    public static User user;
    private LiftManager liftManager;

    public static AppConfigRemb configRemb() {
        return config;
    }


    /**
     * Persists a cleared new-user flag only when it is set, then drops the callbacks registered
     * with PermissionHelper, LocationTracker and AppInstallReceiver and empties CacheStore.
     */
    public static void finish() {
        if (user().isNewUser())
            user().withNewUser(false).saveToPref();
        LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + user().isNewUser());
        PermissionHelper.clearCallbacks();
        CacheStore.getInstance().clear();
        LocationTracker.clearCallbacks();
        AppInstallReceiver.clearListeners();

    }

    /**
     * True when getWxCode is empty as judged by StringChecks.isEmpty; no other part of the user
     * record is checked.
     */
    public static boolean isAnonymous() {
        return StringChecks.isEmpty(user().getWxCode());
    }

    public static boolean isRestrict() {
        return App.user().isRestricted();
    }

    /**
     * Turns on AutoSize logging and sends each activity to adaptActivity for its own decision.
     */
    private void configureAutoSize() {
        AutoSizeConfig.getInstance().setLog(true)
                .init(this, true, (o, activity) -> adaptActivity(o, activity))
                .setUseDeviceSize(false);
    }

    /**
     * Installed as the global RxJava error handler in initApp, so errors RxJava cannot deliver are
     * logged here instead of reaching the thread's uncaught handler; a null throwable logs a
     * fallback text.
     */
    private static void reportError(Throwable error) throws Exception {
        LogUtil.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                error != null ? error.getMessage() : StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * CancelAdapt is tested first, so a target that implements both interfaces has adaptation
     * cancelled and never gets its custom values; a target implementing neither is left untouched
     * here.
     */
    private static void adaptActivity(Object target, Activity activity) {
        if (target instanceof CancelAdapt) {
            AutoSizeLog.w(String.format(Locale.ENGLISH, StringDecoder.decode(new byte[]{}, new byte[]{}), target.getClass().getName()));
            AutoSize.cancelAdapt(activity);
            return;
        }
        if (target instanceof CustomAdapt) {
            AutoSizeLog.d(
                    String.format(
                            Locale.ENGLISH,
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            target.getClass().getName(),
                            CustomAdapt.class.getName()
                    )
            );
            AutoSize.autoConvertDensityOfCustomAdapt(activity, (CustomAdapt) target);
        }
    }

    /**
     * Removes two stored preference entries and empties CacheStore; unlike finish it leaves
     * registered callbacks in place.
     */
    public static void logout() {
        user().logout();
        Pref.edit().remove(StringDecoder.decode(new byte[]{}, new byte[]{})).apply();
        Pref.edit().remove(StringDecoder.decode(new byte[]{}, new byte[]{})).apply();
        CacheStore.getInstance().clear();
    }

    public static String mobile() {
        return user().getMobile();
    }

    public static Resources resources() {
        return BaseApp.instance().getResources();
    }

    /**
     * Switches LogUtil and the shared HTTP logging interceptor together: true logs full request
     * and response bodies, false logs nothing.
     */
    public static void setShowLog(boolean show) {
        LogUtil.setShow(show);
        com.android.base.net.HttpClient.getInstance().getLoggingInterceptor().setLevel(show ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }

    public static User user() {
        return user;
    }

    public static String userId() {
        return user().getUserId();
    }

    /**
     * Fills the static user and config fields the helpers read, lowers Glide's memory budget, and
     * reads DebugLog's switch from preferences with false as the default, so debug logging stays
     * off until that preference is set.
     */
    @Override
    protected void initApp() {
        AppEnv.init();
        liftManager = new LiftManager(this);
        DeviceProfile.settings.load();
        user = User.getCurrent();
        config = AppConfigRemb.getInstance();
        RxJavaPlugins.setErrorHandler(App::reportError);
        Glide.get(this).setMemoryCategory(MemoryCategory.LOW);
        ChannelHelper.getChannel(this);
        DebugLog.enabled = Pref.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex.install needs the base context to be attached, so it has to follow
        // super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public String buglyAppId() {
        return DeviceProfile.get().getBuglyAppId();
    }

    @Override
    protected void configure() {

        // a stored base url wins over the built-in one
        String url = Pref.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The text chosen as the base URL is passed to Validator.validateText in both branches as
        // well.
        if (StringChecks.isEmpty(url)) {
            com.android.base.net.ApiConfig.setBaseUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Validator.validateText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            com.android.base.net.ApiConfig.setBaseUrl(url);
            Validator.validateText(url);
        }

        configureAutoSize();
    }

    /**
     * Clears only the user; config and liftManager keep their values.
     */
    @Override
    protected void release() {
        user = null;
    }

    @Override
    public String getApplicationId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public AppItem getItem() {
        return new appitem.DefaultAppItem();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    public LiftManager getLiftManager() {
        return liftManager;
    }

    @Override
    public Resources getResources() {

        // Each call wraps the platform resources again, so every lookup through this App sees
        // adapted values.
        return display.ResourcesAdapter.adapt(super.getResources());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The returned Resources is discarded; the call is made only for whatever
        // ResourcesAdapter.adapt applies.
        if (display.ResourcesAdapter.needsUpdate(newConfig)) {
            // re-apply the resource adaptation
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /***
     * 启动主服务
     */
    public void startMainServices() {

        Intent intent = new Intent(this, MainNotificationServices.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), RefreshOpportunity.Init);
        intent.setPackage(getPackageName());

        try {

            // Starting the service can throw when the platform refuses it; the error is printed
            // and swallowed so the caller continues.
            ContextCompat.startForegroundService(this, intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
