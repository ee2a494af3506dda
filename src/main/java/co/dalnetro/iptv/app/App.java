/*
 * Sets up the application at process start: it creates the AppManager singleton first, initialises
 * Firebase only when no FirebaseApp exists yet, and puts AppExceptionsHandler in front of the
 * previous default handler. It also turns every connectivity broadcast into a NetworkChangeEvent
 * on the default EventBus.
 */
package co.dalnetro.iptv.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import co.dalnetro.iptv.models.events.NetworkChangeEvent;

import com.google.firebase.FirebaseApp;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the app-wide parts: AppManager, Firebase, the crash recorder and the network watch.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because the exception handler and the screens reach settings through
        // AppManager.getInstance().
        AppManager.init(this);
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionsHandler(Thread.getDefaultUncaughtExceptionHandler()));
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.getDefault().post(new NetworkChangeEvent());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
