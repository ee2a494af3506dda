/*
 * Tests for the home screen's nav strip: loading the alias's items from the stub API, opening an
 * item by its type, reordering in edit mode with the D-pad and keeping that order across launches,
 * RTL reversal, the header buttons, load failure with retry, offline state and the scroll arrows.
 * The helpers read titles from the strip's attached child text views, click one, settle the looper
 * and return the intent that was started, or null. move() dispatches a key to whichever view has
 * focus, so the reorder tests rely on focus staying on the item being moved.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.dalnetro.iptv.app.AppManager;

import iptv.stub.AppHost;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The full strip order served for this alias. internalActionsStartTheirScreens indexes into
     * it, so changing the order breaks that test's pairing.
     */
    static final String ALL = "Music,Movies,Library,Guide,Channels,Radio,My account,Settings,Tube,Reorder,Website,Player app";
    static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    static RecyclerView strip(Activity a) {
        return a.findViewById(R.id.recycler_nav);
    }

    /**
     * Only the RecyclerView's attached children are read, so titles scrolled out of layout are
     * missing. Comparing with ALL therefore needs the default screen to lay out all twelve items.
     */
    static List<String> nav(Activity a) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip(a).getChildCount(); i++) titles.add(((TextView) strip(a).getChildAt(i)).getText().toString());
        return titles;
    }

    /**
     * indexOf gives -1 for a title that is not shown, and getChildAt(-1) returns null, so
     * performClick then throws.
     */
    static View item(Activity a, String title) {
        return strip(a).getChildAt(nav(a).indexOf(title));
    }

    /**
     * Returns null when the click started nothing. The missing-app, unknown-type and Reorder
     * checks depend on that null.
     */
    static Intent open(Activity a, String title) throws Exception {
        item(a, title).performClick();
        AppHost.settle();
        return AppHost.next();
    }

    /**
     * The greedy pattern removes everything up to the last dot, so a class name ending in
     * ".WebActivity" becomes "WebActivity".
     */
    static String screen(Intent i) {
        return i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * A title first moves focus to that item. Null keeps the current focus, so repeated moves act
     * on the item already moved. Only ACTION_DOWN is dispatched.
     */
    static void move(Activity a, String title, int code) throws Exception {
        if (title != null) assertTrue(item(a, title).requestFocus());
        a.getWindow().getDecorView().findFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        AppHost.settle();
    }

    /**
     * On installs a connected Wi-Fi network. Off clears the active network, which the app reads as
     * having no connection.
     */
    static void network(boolean on) {
        shadowOf(AppHost.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /** Job 1: home shows the nav items of this app's alias from the API, each background page its item's poster. */
    @Test
    public void homeShowsAliasItems() throws Exception {
        Activity a = AppHost.launch();
        assertEquals(ALL, String.join(",", nav(a)));
        // The two posters are the background pages' content descriptions, in layout order.
        assertEquals(Arrays.asList("http://127.0.0.1/p/1-wide.jpg", "http://127.0.0.1/p/2-wide.jpg"), AppHost.images(a));
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.error).getVisibility());
    }

    /** Job 2: an item opens by its type: internal screen, web page, installed external app. */
    @Test
    public void itemOpensByType() throws Exception {
        Activity a = AppHost.launch();
        assertTrue(AppHost.texts(AppHost.start(open(a, "Music"))).contains("English"));
        Intent web = open(a, "Website");
        assertEquals("WebActivity", screen(web));
        assertEquals("https://example.com/", web.getStringExtra("url"));
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        // The outside app resolves only after the shadow package manager knows an activity of that
        // package with a MAIN/LAUNCHER filter.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(player, filter);
        assertEquals(player, open(a, "Player app").getComponent());
    }

    /** Each other internal action starts its own screen; the account gets the item's poster. */
    @Test
    public void internalActionsStartTheirScreens() throws Exception {
        Activity a = AppHost.launch();
        String[] screens = {"VODsLangActivity", "LibraryCategoriesGridActivity", "EpgView", "ChannelsActivity",
                "RadioActivity", "AccountActivity", "SettingsNewActivity", "YouTubeActivity"};
        for (int i = 0; i < screens.length; i++) {
            // screens[i] pairs with ALL item i + 1, from Movies to Tube, so i == 5 is My account,
            // the only action that carries a poster extra.
            Intent next = open(a, ALL.split(",")[i + 1]);
            assertEquals(screens[i], screen(next));
            if (i == 5) assertEquals("http://127.0.0.1/p/7-wide.jpg", next.getStringExtra("poster"));
        }
    }

    /** An external app that is not installed, or an item of unknown type, opens nothing. */
    @Test
    public void missingAppAndUnknownTypeOpenNothing() throws Exception {
        // Writing a body makes HttpURLConnection send a POST. getResponseCode() waits for the
        // answer, so the odd-typed item exists on the stub before home loads.
        HttpURLConnection post = (HttpURLConnection) new URL(AppHost.stub.url() + "nav").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("id=14&title=Odd&alias=demo&type=odd&action=MusicActivity".getBytes());
        }
        post.getResponseCode();
        Activity a = AppHost.launch();
        // Unlike itemOpensByType, this test registers no player activity, so the item resolves to
        // nothing.
        assertNull(open(a, "Player app"));
        assertNull(open(a, "Odd"));
    }

    /** Job 3: in edit mode only, D-pad right/left move the focused item; Reorder again saves; the next load shows it. */
    @Test
    public void reorderSavesOrder() throws Exception {
        Activity a = AppHost.launch();
        // This key arrives before edit mode is on, so the order must stay as served.
        move(a, "Library", RIGHT);
        assertEquals(ALL, String.join(",", nav(a)));
        open(a, "Reorder");
        // Library starts at index 2. Right moves it past Guide to 3, right again to 4 past
        // Channels, and left back to 3, giving Music, Movies, Guide, Library, Channels.
        move(a, "Library", RIGHT);
        move(a, null, RIGHT);
        move(a, null, LEFT);
        assertTrue(String.join(",", nav(a)).startsWith("Music,Movies,Guide,Library,Channels,"));
        // A second Reorder leaves edit mode and saves without starting any screen, and the new
        // launch shows the saved order.
        assertNull(open(a, "Reorder"));
        assertTrue(String.join(",", nav(AppHost.launch())).startsWith("Music,Movies,Guide,Library,Channels,"));
    }

    /** In RTL the strip is reversed; Back saves the order in logical order. */
    @Test
    public void reorderInRtlSavesLogicalOrder() throws Exception {
        // The language must be set before launch so the strip is built reversed. The first visible
        // item is the logically last one, while focus starts on Music, the logical first.
        AppManager.getInstance().getAppSettings().setLanguage("ar");
        Activity a = AppHost.launch();
        assertTrue(String.join(",", nav(a)).startsWith("Player app,Website,"));
        assertEquals("Music", ((TextView) a.getWindow().getDecorView().findFocus()).getText().toString());
        open(a, "Reorder");
        // In RTL, left moves Music to a later logical position, past Movies. This is why the
        // relaunched Arabic strip ends with Library, Music, Movies and the English one starts with
        // Movies, Music, Library.
        move(a, "Music", LEFT);
        // Back in edit mode saves the order and keeps home open instead of finishing it.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertTrue(String.join(",", nav(AppHost.launch())).endsWith(",Library,Music,Movies"));
        // Setting English back also leaves the shared settings ready for later tests.
        AppManager.getInstance().getAppSettings().setLanguage("en");
        assertTrue(String.join(",", nav(AppHost.launch())).startsWith("Movies,Music,Library,"));
    }

    /** Job 4: the header's Settings opens the settings, My account the account without a poster. */
    @Test
    public void headerButtons() throws Exception {
        Activity a = AppHost.launch();
        // AppHost.click takes the first visible "Settings" and "My account", which are the
        // header's. The empty poster extra shows that the header's account button was used, not
        // the strip item.
        assertTrue(AppHost.click(a, "Settings"));
        assertTrue(AppHost.texts(AppHost.start(AppHost.next())).contains("Parental control"));
        assertTrue(AppHost.click(a, "My account"));
        Intent account = AppHost.next();
        assertEquals("AccountActivity", screen(account));
        assertEquals("", account.getStringExtra("poster"));
    }

    /** A failed load shows the error; Retry loads the items once the API answers. */
    @Test
    public void failureThenRetry() throws Exception {
        // With the stub stopped before launch, the first load fails, so the error shows and the
        // loading view is hidden.
        AppHost.stub.stop();
        Activity a = AppHost.launch();
        assertTrue(AppHost.texts(a).contains("Loading failed"));
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        // A new stub may get a new port, and startStub() points the API setting at it before Retry
        // reloads.
        AppHost.startStub();
        assertTrue(AppHost.click(a, "Retry"));
        assertFalse(AppHost.texts(a).contains("Loading failed"));
        assertEquals(ALL, String.join(",", nav(a)));
    }

    /** No active network shows "no internet", at start and on a connectivity broadcast. */
    @Test
    public void offline() throws Exception {
        network(false);
        Activity a = AppHost.launch();
        assertTrue(AppHost.texts(a).contains("No internet connection"));
        network(true);
        // Retry's result is not asserted. The connectivity broadcast must also clear the message,
        // and a later broadcast with no network brings it back, so the screen reacts to broadcasts
        // while it is running.
        AppHost.click(a, "Retry");
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle();
        assertFalse(AppHost.texts(a).contains("No internet connection"));
        network(false);
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle();
        assertTrue(AppHost.texts(a).contains("No internet connection"));
    }

    /** The strip's arrows show only on the sides where it can scroll further. */
    @Test
    @Config(qualifiers = "w320dp-h480dp-television")
    public void arrowsShowWhereStripScrolls() throws Exception {
        Activity a = AppHost.launch();
        assertArrows(a, View.INVISIBLE, View.VISIBLE);
        AppHost.scrollTo(a, 6);
        assertArrows(a, View.VISIBLE, View.VISIBLE);
        AppHost.scrollTo(a, 11);
        assertArrows(a, View.VISIBLE, View.INVISIBLE);
    }

    /**
     * The arrows toggle between INVISIBLE and VISIBLE, never GONE, and the checks compare those
     * exact values.
     */
    static void assertArrows(Activity a, int start, int end) {
        assertEquals(start, a.findViewById(R.id.imgArrowStart).getVisibility());
        assertEquals(end, a.findViewById(R.id.imgArrowEnd).getVisibility());
    }
}
