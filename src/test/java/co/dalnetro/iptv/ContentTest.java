/*
 * End-to-end tests that walk each content section from the home screen against the stub API and
 * check what every screen lists and what the last click launches. open() clicks a visible title,
 * starts the intent that click produced and can compare the new screen's visible texts with an
 * exact list. plays() does the last click and checks only the recorded view intent, because the
 * player is outside the app. setUp starts the stub before launching home, and tearDown destroys
 * every started screen and stops the stub, so each test gets a fresh server.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import iptv.stub.AppHost;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs real activities and gives the shadows that AppHost uses to read started
 * intents, dialogs and the looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * The home screen stays open through the whole test, so several sections can be opened from it
     * one after another.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // The stub must start first, because startStub() sets the API address that the launched
        // home screen loads from.
        AppHost.startStub();
        main = AppHost.launch();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    /**
     * The title is also the assertion message, so a missing item names itself. A click that starts
     * nothing leaves next() null, and start() then fails on that null intent.
     */
    private static Activity open(Activity screen, String title, String... list) throws Exception {
        assertTrue(title, AppHost.click(screen, title));
        Activity next = AppHost.start(AppHost.next());
        // The match is exact and ordered, so any extra visible text, such as a hint or header,
        // also fails. An empty list skips the check, which suits screens like the web page.
        if (list.length > 0) assertEquals(Arrays.asList(list), AppHost.texts(next));
        return next;
    }

    /**
     * The intent is read but never started, since it targets an outside player. A null type, as
     * for tube, means the intent carries only a URL.
     */
    private static void plays(Activity screen, String title, String url, String type) throws Exception {
        assertTrue(title, AppHost.click(screen, title));
        Intent intent = AppHost.next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertEquals(type, intent.getType());
    }

    /**
     * Android matches text or content description by case-insensitive containment, so more than
     * one view can match and callers pick by index or count.
     */
    private static ArrayList<View> find(View root, String text, int flags) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, flags);
        return views;
    }

    /** Music: the languages' posters behind them, the chosen language's singers, the chosen singer's songs, the chosen song plays; a singer without songs shows the hint. */
    @Test
    public void musicPlaysChosenSongAndEmptySingerShowsHint() throws Exception {
        Activity languages = open(main, "Music", "English", "Arabic");
        // images() reads non-null content descriptions, so the empty string is a poster view that
        // has no URL for the second language.
        assertEquals(Arrays.asList("http://127.0.0.1/p/31.jpg", ""), AppHost.images(languages));
        Activity singers = open(languages, "Arabic", "Layla Haddad", "Omar Nasser");
        plays(open(singers, "Layla Haddad", "Desert Wind", "Old Town"), "Old Town", "http://127.0.0.1/music/74.mp3", "audio/*");
        // The exact single-text match means the empty singer's screen shows the empty-list string
        // and no song rows.
        Activity empty = open(singers, "Omar Nasser", singers.getString(R.string.empty_list));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_hint).getVisibility());
    }

    /** Movies: the chosen language's categories over their posters, the chosen category's videos, the chosen video plays. */
    @Test
    public void vodPlaysChosenVideo() throws Exception {
        // Language and then category narrow the movies, each step through a screen started by
        // open().
        Activity categories = open(open(main, "Movies", "English", "Arabic"), "English", "Movies", "Series");
        assertEquals(Arrays.asList("http://127.0.0.1/p/41.jpg", ""), AppHost.images(categories));
        plays(open(categories, "Movies", "Ocean Voyage", "Mountain Story"), "Mountain Story", "http://127.0.0.1/vod/52.mp4", "video/*");
    }

    /** Library: category, sub-category, language and course narrow the lists; the chosen video plays. */
    @Test
    public void libraryPlaysChosenCourseVideo() throws Exception {
        Activity subs = open(open(main, "Library", "Science", "Languages"), "Science", "Physics", "Chemistry");
        // The sub-category leads to a language list and the language leads to its courses.
        Activity courses = open(open(subs, "Physics", "English", "Arabic"), "English", "Mechanics", "Optics");
        plays(open(courses, "Mechanics", "Mechanics 1", "Mechanics 2"), "Mechanics 2", "http://127.0.0.1/library/122.mp4", "video/*");
    }

    /** Channels, radio and tube list the API's items; the chosen one plays or opens. */
    @Test
    public void channelRadioAndTubePlayChosenItem() throws Exception {
        // Each section starts again from home, which is still in place after the earlier intents
        // were consumed.
        plays(open(main, "Channels", "News One", "Sport Two", "Kids Three"), "Sport Two", "http://127.0.0.1/live/132.m3u8", "video/*");
        plays(open(main, "Radio", "Radio One", "Radio Two"), "Radio Two", "http://127.0.0.1/radio/152.mp3", "audio/*");
        plays(open(main, "Tube", "Cooking Basics", "Garden Tour"), "Garden Tour", "https://www.youtube.com/watch?v=162", null);
    }

    /** Guide shows programmes with channel and times; My account shows the account under the item's poster; Website loads its URL. */
    @Test
    public void guideAccountAndWebsiteShowTheirContent() throws Exception {
        // Each guide row is one text view whose three lines are the channel, the time range and
        // the programme title.
        open(main, "Guide", "News One\n20:00 - 21:00\nEvening News", "News One\n21:00 - 22:00\nLate News",
                "Sport Two\n20:00 - 22:00\nFootball Tonight");
        // The header also shows "My account". AppHost.click takes the first visible match, so the
        // search is limited to the nav strip to reach the item that carries a poster.
        find(main.findViewById(R.id.recycler_nav), "My account", View.FIND_VIEWS_WITH_TEXT).get(0).performClick();
        // performClick() does not run the looper, so settle() must come before the started intent
        // can be read.
        AppHost.settle();
        Activity account = AppHost.start(AppHost.next());
        assertEquals(Arrays.asList("name: Demo user", "username: demo", "expires: 2027-12-31", "package: Gold"), AppHost.texts(account));
        // The item's poster reaches the account screen as a content description, and exactly one
        // view may carry it.
        assertEquals(1, find(account.getWindow().getDecorView(), "http://127.0.0.1/p/7-wide.jpg", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).size());
        // The web screen's content root holds the WebView as its first child, and the shadow
        // records the last URL it loaded.
        View web = ((ViewGroup) open(main, "Website").findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/", shadowOf((WebView) web).getLastLoadedUrl());
    }
}
