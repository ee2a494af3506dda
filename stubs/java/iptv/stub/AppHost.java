// The host's part of a run under Robolectric, which stands in for the device: starts the stub
// API, points the app's API setting at it, launches screens through the real Application class,
// lets the main looper run, reads what a screen shows and clicks what it shows.
package iptv.stub;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.dalnetro.iptv.app.AppManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AppHost {
    public static StubServer stub;
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the stub API on a free loopback port and points the app at it. */
    public static StubServer startStub() throws Exception {
        stub = StubServer.start(0);
        AppManager.getInstance().getAppSettings().setApiUrl(stub.url());
        return stub;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        settle();
        return controller.get();
    }

    /** Ends every screen that start() started, newest first, and stops the stub. */
    public static void finish() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) started.get(i).pause().stop().destroy();
        }
        started.clear();
        if (stub != null) stub.stop();
    }

    /** Lets the API's answers arrive and the main looper run them, delayed posts included. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(40);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The next intent that the app started, or null. */
    public static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The views that show now: the latest dialog's when one is showing, else the screen's. */
    public static View shown(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : collect(shown(activity), TextView.class, new ArrayList<>())) {
            if (view.getText().length() > 0) texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The content descriptions of the screen's visible images (the posters), in layout order. */
    public static List<String> images(Activity activity) {
        List<String> images = new ArrayList<>();
        for (ImageView view : collect(activity.getWindow().getDecorView(), ImageView.class, new ArrayList<>())) {
            if (view.getContentDescription() != null) images.add(view.getContentDescription().toString());
        }
        return images;
    }

    /** The visible views of that type in the tree, in layout order. */
    private static <T extends View> List<T> collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** Clicks the visible view showing that text (a list's item through its list); false when none does. */
    public static boolean click(Activity activity, String text) throws InterruptedException {
        for (TextView view : collect(shown(activity), TextView.class, new ArrayList<>())) {
            if (!view.getText().toString().equals(text)) continue;
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                View target = view;
                while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                target.performClick();
            }
            settle();
            return true;
        }
        return false;
    }

    /** Scrolls every list on the screen to that position, so that its item shows. */
    public static void scrollTo(Activity activity, int position) throws InterruptedException {
        for (RecyclerView list : collect(activity.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) {
            list.scrollToPosition(position);
        }
        settle();
    }
}
