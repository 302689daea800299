package com.elrivia.diagnostic;

import android.app.Activity;
import android.app.Application;

import com.elrivia.diagnostic.cache.CacheStore;
import com.elrivia.diagnostic.data.model.DetailApp;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.Language;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application: the signed-in user, the app config from the server, and the settings the
 * screens read.
 */
public class App extends Application {

    private static App instance;
    private static DetailUser user;

    /**
     * The app config of the last info3 response (MainPresenter.loadAppConfig).
     */
    public static DetailApp detailApp;
    public static String cookie;

    private WeakReference<Activity> currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        user = null;
        ensureInitialized();
        Fresco.initialize(this);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * CacheStore needs a context before its first use.
     */
    public static void ensureInitialized() {
        CacheStore.init(instance);
    }

    /**
     * The backend every request is made to: the string base_url, or the "base_url" preference when
     * it is set. Always ends in "/".
     */
    public static String getBaseUrl() {
        String url = AppPreferences.getInstance().getString("base_url", instance.getString(R.string.base_url));
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The signed-in user, kept as JSON under "detail_user" so it outlives the process.
     */
    public static DetailUser getCurrentUser() {
        if (user == null) {
            String json = AppPreferences.getInstance().getString("detail_user");
            if (json != null) {
                user = new Gson().fromJson(json, DetailUser.class);
            }
        }
        return user;
    }

    public static void setUser(DetailUser detailUser) {
        user = detailUser;
        AppPreferences.getInstance().putString("detail_user", detailUser == null ? null : new Gson().toJson(detailUser));
    }

    public static void clearUser() {
        setUser(null);
    }

    public static void logout() {
        clearUser();
    }

    /**
     * The signed-in user's oauth token, or "" when nobody is signed in.
     */
    public static String getToken() {
        DetailUser current = getCurrentUser();
        if (current == null || current.getOauth_token() == null) {
            return "";
        }
        return current.getOauth_token();
    }

    public static String getAccessToken() {
        return getToken();
    }

    /**
     * VIP as the server last reported it for the signed-in user (MainPresenter.fetchUserStatus).
     */
    public static boolean isVip() {
        DetailUser current = getCurrentUser();
        return current != null && current.isVIP();
    }

    public static boolean isVipUser() {
        return isVip();
    }

    public static boolean isAdsRemoved() {
        return isVip();
    }

    /**
     * Ads run when the app config named a Unity app ("ads_unity", MainPresenter.loadAppConfig).
     */
    public boolean isAdsEnabled() {
        return !AppPreferences.getInstance().isEmpty("ads_unity");
    }

    public static DetailApp getDetailApp() {
        return detailApp;
    }

    public static DetailApp getAppDetail() {
        return getDetailApp();
    }

    /**
     * The version code of the latest release, as the app config stored it under "version".
     */
    public static String getLatestVersionCode() {
        return AppPreferences.getInstance().getString("version");
    }

    /**
     * The device model MainActivity stores under "device_id".
     */
    public String getId() {
        return AppPreferences.getInstance().getString("device_id");
    }

    /**
     * The languages of R.array.language_codes / language_titles; the one in "language_current"
     * (or else the device's) is marked current.
     */
    public static List<Language> getLanguages() {
        String current = AppPreferences.getInstance().getString("language_current", Locale.getDefault().getLanguage());
        String[] codes = instance.getResources().getStringArray(R.array.language_codes);
        String[] titles = instance.getResources().getStringArray(R.array.language_titles);
        List<Language> languages = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            languages.add(new Language(codes[i], titles[i], codes[i].equals(current)));
        }
        return languages;
    }

    public static App getSettings() {
        return getInstance();
    }

    /**
     * MainActivity stores the dark-mode switch as "true"/"false" under "is_mode_night".
     */
    public boolean isNightMode() {
        return AppPreferences.getInstance().getBoolean("is_mode_night");
    }

    public boolean isDarkMode() {
        return isNightMode();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
