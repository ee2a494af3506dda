/*
 * Tests for the settings screen and its effects outside it. The parental password and locked
 * channel ids go into AppSettings, and Channels enforces them. Logout clears user data and
 * restarts, language toggles between English and Arabic with a restart, location stores a city
 * code and posts an event, and rate opens the store page. Dialog input goes through enter(), which
 * fills the first EditText of the showing dialog and presses OK. The test instance subscribes to
 * EventBus only in the location test, and tearDown unregisters it before the screens are
 * destroyed.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.app.AppSettings;
import co.dalnetro.iptv.models.MessageEvent;
import co.dalnetro.iptv.ui.activities.MainActivity;

import iptv.stub.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Filled by onEvent() and compared as an exact list, so any extra event during the location
     * test fails it.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
        main = AppHost.launch();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppHost.finish();
    }

    /**
     * With the default thread mode, greenrobot delivers on the posting thread, so the event is
     * already recorded when the click's settle returns.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /**
     * Uses the first visible "Settings" on home, which is the header button, and starts the screen
     * its click requested.
     */
    private Activity settings() throws Exception {
        assertTrue(AppHost.click(main, "Settings"));
        return AppHost.start(AppHost.next());
    }

    /**
     * The same settings object the app reads, so the tests check stored values directly after the
     * UI steps.
     */
    private static AppSettings prefs() {
        return AppManager.getInstance().getAppSettings();
    }

    /**
     * shown() picks the dialog while one is showing, so the password lands in the dialog's field.
     * The asserted OK click fails the test when no button reads OK.
     */
    private static void enter(Activity screen, String password) throws Exception {
        field(AppHost.shown(screen)).setText(password);
        assertTrue(AppHost.click(screen, "OK"));
    }

    /**
     * Depth-first search for the first EditText. Unlike AppHost's collection, it ignores
     * visibility, and it returns null when the tree has none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Consumes one started intent and expects a live stream whose .m3u8 file name is the channel
     * id.
     */
    private static void assertPlays(String id) {
        Intent play = AppHost.next();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://127.0.0.1/live/" + id + ".m3u8", play.getDataString());
        assertEquals("video/*", play.getType());
    }

    /** Settings shows its items' posters; a channel locked through Settings asks for the password in Channels; only the right one plays it. */
    @Test
    public void parentalLockIsHonouredByChannels() throws Exception {
        Activity s = settings();
        assertEquals(Arrays.asList("http://127.0.0.1/p/21.jpg", ""), AppHost.images(s));
        // With no password yet, the first Parental control dialog sets one, and the locked-channel
        // list follows it.
        AppHost.click(s, "Parental control");
        enter(s, "1234");
        assertEquals("1234", prefs().getControlPassword());
        assertTrue(AppHost.click(s, "Sport Two"));
        assertTrue(AppHost.click(s, "Save"));
        // The stored lock is the channel's id, not its title.
        assertEquals(Collections.singleton("132"), prefs().getLockedChannels());

        assertTrue(AppHost.click(main, "Channels"));
        Activity channels = AppHost.start(AppHost.next());
        AppHost.click(channels, "Sport Two");
        // A locked channel first asks for the password and starts nothing. A wrong password then
        // shows a toast and still starts nothing.
        assertNull(AppHost.next());
        assertTrue(AppHost.texts(channels).contains("Parental password"));
        enter(channels, "4321");
        assertNull(AppHost.next());
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        AppHost.click(channels, "Sport Two");
        enter(channels, "1234");
        assertPlays("132");
        AppHost.click(channels, "News One");
        // The unlocked channel plays straight away, with no password dialog.
        assertPlays("131");
    }

    /** An empty new password is refused; a wrong one keeps the lock list shut; the right one shows the locks and saves a change. */
    @Test
    public void parentalPasswordsAreChecked() throws Exception {
        Activity s = settings();
        AppHost.click(s, "Parental control");
        // An empty password is refused with a toast, stays unset, and does not open the lock list.
        enter(s, "");
        assertEquals("The password can't be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().isSetControlPassword());
        assertFalse(AppHost.texts(s).contains("News One"));

        AppHost.click(s, "Parental control");
        enter(s, "77");
        assertTrue(prefs().isSetControlPassword());
        AppHost.click(s, "Kids Three");
        AppHost.click(s, "Save");

        // Once a password is set, Parental control asks for it. The wrong "7" keeps the list shut
        // and leaves the earlier lock in place.
        AppHost.click(s, "Parental control");
        assertTrue(AppHost.texts(s).contains("Parental password"));
        enter(s, "7");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.texts(s).contains("News One"));
        assertEquals(Collections.singleton("133"), prefs().getLockedChannels());

        AppHost.click(s, "Parental control");
        enter(s, "77");
        // The list's checked rows mirror the stored locks by position, so only the third row, Kids
        // Three, starts checked.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertFalse(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));
        assertTrue(list.isItemChecked(2));
        // Unchecking Kids Three and checking News One replaces the stored set with that one id.
        AppHost.click(s, "Kids Three");
        AppHost.click(s, "News One");
        AppHost.click(s, "Save");
        assertEquals(Collections.singleton("131"), prefs().getLockedChannels());
    }

    /** Logout forgets the user's data, keeps the API address, and starts the app again at MainActivity. */
    @Test
    public void logoutForgetsUserDataAndRestarts() throws Exception {
        Activity s = settings();
        AppHost.click(s, "Location");
        AppHost.click(s, "Dubai");
        // Picking a city gives logout some user data to clear.
        assertNotNull(prefs().getCity());
        AppHost.click(s, "Logout");
        assertNull(prefs().getCity());
        assertTrue(s.isFinishing());
        Intent restart = AppHost.next();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK makes the restarted home the only screen left. Its loaded strip shows that
        // the API address survived logout.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(AppHost.texts(AppHost.start(restart)).contains("Music"));
    }

    /** Language switches to Arabic (stored, applied, RTL, reversed strip, restart) and back to English. */
    @Test
    public void languageSwitchesArabicAndBack() throws Exception {
        Activity s = settings();
        // Language toggles with no picker. One click switches the stored language, the default
        // locale, the app's resource configuration and the RTL flag, then finishes and restarts
        // home.
        AppHost.click(s, "Language");
        assertTrue(AppManager.getInstance().isRtl());
        assertEquals("ar", prefs().getLanguage());
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("ar", AppHost.app().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(s.isFinishing());
        Intent restart = AppHost.next();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // main must point to the restarted home, so settings() clicks in the screen that is now
        // running.
        main = AppHost.start(restart);
        s = settings();
        // The visible texts must match exactly and in this layout order.
        assertEquals(Arrays.asList("Rate us", "Location", "Language", "Logout", "Parental control"), AppHost.texts(s));
        AppHost.click(s, "Language");
        assertFalse(AppManager.getInstance().isRtl());
        assertEquals("en", Locale.getDefault().getLanguage());
    }

    /** Location stores the picked city's code and posts UPDATE_WEATHER_INFO. */
    @Test
    public void locationStoresCityCode() throws Exception {
        // The test registers before any click, so it receives the event posted while the city is
        // picked.
        EventBus.getDefault().register(this);
        Activity s = settings();
        AppHost.click(s, "Location");
        assertTrue(AppHost.texts(s).contains("Pick your city"));
        assertTrue(AppHost.click(s, "Riyadh"));
        // The stored value is the city's code, not the name shown in the list.
        assertEquals("SA-01", prefs().getCity());
        assertEquals(Collections.singletonList(MessageEvent.UPDATE_WEATHER_INFO), events);
    }

    /** Rate us opens this app's store page. */
    @Test
    public void rateOpensStorePage() throws Exception {
        AppHost.click(settings(), "Rate us");
        Intent rate = AppHost.next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store URI carries the app's own package name as its id.
        assertEquals("market://details?id=co.dalnetro.iptv", rate.getDataString());
    }
}
