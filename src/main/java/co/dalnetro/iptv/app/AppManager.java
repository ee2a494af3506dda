/*
 * Process-wide singleton that App.onCreate creates through init; before that, getInstance returns
 * null. It owns the AppSettings and builds the Retrofit AppApi lazily, rebuilding it whenever the
 * stored API URL changes. checkUpdate compares the server's version_code with the installed one
 * and, when the server's is newer, records the resolved APK URL that DownloadNewVersion downloads.
 * changeLanguage writes the setting, applies the locale to the application resources and can
 * restart the task at MainActivity, as logout does after clearing user data.
 */
package co.dalnetro.iptv.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.ui.activities.MainActivity;

import com.google.gson.JsonObject;

import java.util.Locale;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's single entry to its settings, its API and the app-wide actions (update, logout,
 * language).
 */
public class AppManager {
    private static AppManager instance;

    private final Context context;
    private final AppSettings settings;
    private AppApi api;
    private String apiUrl;
    /**
     * Set only by checkUpdate when it offers a newer version; null until then.
     */
    private String updateUrl;

    private AppManager(Context context) {
        this.context = context;
        settings = new AppSettings(context);
        applyLanguage();
    }

    static void init(Context context) {
        instance = new AppManager(context);
    }

    public static AppManager getInstance() {
        return instance;
    }

    public AppSettings getAppSettings() {
        return settings;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public AppApi getAppApi() {
        String url = settings.getApiUrl();
        // Compares the setting with the URL the cached api was built with, so a changed api_url
        // takes effect on the next call.
        if (api == null || !url.equals(apiUrl)) {
            // Answers come on the main thread, the default on a device, also where the JVM is a host's.
            Handler mainThread = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder().baseUrl(url).callbackExecutor(mainThread::post)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(AppApi.class);
            apiUrl = url;
        }
        return api;
    }

    public boolean isRtl() {
        return settings.getLanguage().equals("ar");
    }

    /**
     * Asks the API for the newest version and offers it when it is newer than this one.
     */
    public void checkUpdate(Activity activity) {
        getAppApi().checkUpdate().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject version = response.body();
                if (version == null || activity.isFinishing()
                        || version.get("version_code").getAsInt() <= getVersionCode()) {
                    return;
                }
                // apiUrl is the base that getAppApi used for the call above; a relative url
                // resolves against it, while an absolute one replaces it.
                updateUrl = HttpUrl.get(apiUrl).resolve(version.get("url").getAsString()).toString();
                // Yes goes through MainActivity.verifyStoragePermissions instead of starting a
                // download here.
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.update_available)
                        .setPositiveButton(R.string.yes, (dialog, which) -> MainActivity.verifyStoragePermissions(activity))
                        .setNegativeButton(R.string.no, null)
                        .show();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * The address of the APK that the last checkUpdate offered.
     */
    public String getUpdateUrl() {
        return updateUrl;
    }

    int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With the 0 fallback, any server version_code above 0 counts as newer.
            return 0;
        }
    }

    public void logout(Activity activity) {
        settings.clearUserData();
        restart(activity);
    }

    /**
     * Switches between English and Arabic, and with restart starts the screens again.
     */
    public void changeLanguage(Activity activity, boolean restart) {
        // Toggles: "ar" becomes "en", and anything else, including the "en" default, becomes "ar".
        settings.setLanguage(isRtl() ? "en" : "ar");
        applyLanguage();
        if (restart) {
            restart(activity);
        }
    }

    private void applyLanguage() {
        Locale locale = new Locale(settings.getLanguage());
        // Sets the default locale too, for formatting that does not go through resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // Changes the application context's resources in place; restart recreates the screens.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    private void restart(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK with NEW_TASK drops every screen in the task, so MainActivity starts alone
        // and rebuilds with the current settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
