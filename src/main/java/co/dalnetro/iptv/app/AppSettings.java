/*
 * Typed getters and setters over one private SharedPreferences file, which the AppManager
 * singleton creates once. Most writes use apply, which stores asynchronously; setLastException
 * uses commit. Nav orders are stored as JSON under one key per list, and clearUserData removes
 * every key except the API URL and the language.
 */
package co.dalnetro.iptv.app;

import android.content.Context;
import android.content.SharedPreferences;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.models.realm.MainNavItemOrder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's settings, kept in the SharedPreferences "LikeASP" (the screens' APP_PREFS).
 */
public class AppSettings {
    public static final String APP_PREFS = "LikeASP";
    private static final String API_URL = "api_url";

    private final SharedPreferences prefs;
    private final Context context;

    AppSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The base URL of the IPTV API.
     */
    public String getApiUrl() {
        // Falls back to the api_url string resource until setApiUrl stores another value;
        // AppManager rebuilds its Retrofit client when this value changes.
        return prefs.getString(API_URL, context.getString(R.string.api_url));
    }

    public void setApiUrl(String url) {
        prefs.edit().putString(API_URL, url).apply();
    }

    public String getFcmToken() {
        return prefs.getString("fcm_token", null);
    }

    public void setFcmToken(String token) {
        prefs.edit().putString("fcm_token", token).apply();
    }

    /**
     * True until the first call, false after it.
     */
    public Boolean isFirstTime() {
        // Reads and clears in one call, so a second call in the same run already gets false.
        boolean firstTime = prefs.getBoolean("first_time", true);
        prefs.edit().putBoolean("first_time", false).apply();
        return firstTime;
    }

    public boolean isSetControlPassword() {
        return getControlPassword() != null;
    }

    public String getControlPassword() {
        return prefs.getString("control_password", null);
    }

    public void setControlPassword(String password) {
        prefs.edit().putString("control_password", password).apply();
    }

    public Set<String> getLockedChannels() {
        // Returns a copy because the set SharedPreferences hands out must not be modified; callers
        // may edit this one and pass it to setLockedChannels. Entries are channel ids as strings.
        return new HashSet<>(prefs.getStringSet("locked_channels", new HashSet<>()));
    }

    public void setLockedChannels(Set<String> ids) {
        prefs.edit().putStringSet("locked_channels", ids).apply();
    }

    public String getCity() {
        return prefs.getString("city", null);
    }

    public void setCity(String code) {
        prefs.edit().putString("city", code).apply();
    }

    public String getLanguage() {
        return prefs.getString("language", "en");
    }

    public void setLanguage(String language) {
        prefs.edit().putString("language", language).apply();
    }

    /**
     * The saved order of the nav items of one list (key), empty when none was saved.
     */
    public List<MainNavItemOrder> getItemsOrder(String key) {
        // The key is "order_" plus the list name, which NavPresenter sets to its class's simple
        // name (e.g. order_MainPresenter); Gson gives null for the null default, hence the
        // empty-list fallback.
        List<MainNavItemOrder> orders = new Gson().fromJson(prefs.getString("order_" + key, null),
                new TypeToken<List<MainNavItemOrder>>(){}.getType());
        return orders == null ? new ArrayList<>() : orders;
    }

    public void setItemsOrder(String key, List<MainNavItemOrder> orders) {
        prefs.edit().putString("order_" + key, new Gson().toJson(orders)).apply();
    }

    /**
     * Records an uncaught exception; commit, since the process is about to end.
     */
    public void setLastException(String exception) {
        // commit writes synchronously, while apply might not reach disk before the process dies.
        prefs.edit().putString("last_exception", exception).commit();
    }

    public String getLastException() {
        return prefs.getString("last_exception", null);
    }

    /**
     * Forgets everything the user stored, all but the API's address and the language.
     */
    public void clearUserData() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            // Keys are removed one by one so that API_URL and language survive; after logout the
            // app still reaches the same server in the same language.
            if (!key.equals(API_URL) && !key.equals("language")) editor.remove(key);
        }
        editor.apply();
    }
}
