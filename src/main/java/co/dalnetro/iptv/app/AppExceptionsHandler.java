package co.dalnetro.iptv.app;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import co.dalnetro.iptv.R;

/**
 * Records an uncaught exception, then hands it on to the handler that was there before, so that
 * the next screen can say sorry once.
 */
public class AppExceptionsHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public AppExceptionsHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AppManager.getInstance().getAppSettings().setLastException(Log.getStackTraceString(throwable));
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    public static void checkExceptionToShowSorryDialog(Activity activity) {
        AppSettings settings = AppManager.getInstance().getAppSettings();
        if (settings.getLastException() == null) {
            return;
        }
        settings.setLastException(null);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.sorry)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
