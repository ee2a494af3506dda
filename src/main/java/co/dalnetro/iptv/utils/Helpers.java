package co.dalnetro.iptv.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.dalnetro.iptv.R;

import java.io.InputStream;
import java.net.URL;

public class Helpers {

    /**
     * Launches the installed app of that package; nothing happens when it is not installed.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Width over height of the view as measured, 0 before it has a measured height.
     */
    public static float getRatio(View view) {
        return view.getMeasuredHeight() == 0 ? 0 : (float) view.getMeasuredWidth() / view.getMeasuredHeight();
    }

    /**
     * Shows the image at that URL ("" for none) in the view, fetched off the UI thread. The URL is
     * the view's content description.
     */
    public static void loadImage(ImageView view, String url) {
        view.setContentDescription(url);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception ignored) {
            }
        }).start();
    }

    /**
     * The view grows a little while it has focus.
     */
    public static void setOnFocusScale(View view) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            float scale = hasFocus ? 1.1f : 1f;
            v.animate().scaleX(scale).scaleY(scale).start();
        });
    }

    /**
     * Opens this app's page in the store app, or on the store's site when no store app is there.
     */
    public static void openRateInGooglePlay(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /**
     * How many columns of that width (dp) fit across the screen, at least one.
     */
    public static int calculateNoOfColumns(Context context, int columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(1, (int) (metrics.widthPixels / metrics.density / columnWidthDp));
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Hands the stream to the device's player.
     */
    public static void play(Context context, String url, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), type);
        context.startActivity(intent);
    }

    /**
     * The view of one item of a strip or a grid: its title on a background that shows focus and
     * selection.
     */
    public static RecyclerView.ViewHolder createItemView(Context context) {
        TextView view = new TextView(context);
        view.setFocusable(true);
        view.setClickable(true);
        view.setPadding(24, 24, 24, 24);
        view.setTextColor(ContextCompat.getColor(context, R.color.text));
        view.setBackgroundResource(R.drawable.item_background);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
