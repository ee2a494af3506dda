// The start: runs the app under Robolectric against the stub API and prints each screen.
// mvn -B -ntp -q test -Dtest=StartApp -Dtitles="Music,English,Anna Lee,Morning Light"
// Each title of -Dtitles (comma-separated) is clicked on the screen then showing.
package iptv.stub;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.startStub();
        Activity screen = AppHost.launch();
        print(screen);
        for (String title : System.getProperty("titles", "").split(",")) {
            if (title.trim().isEmpty()) continue;
            System.out.println("> click " + title.trim());
            if (!AppHost.click(screen, title.trim())) {
                System.out.println("  (nothing shows \"" + title.trim() + "\")");
                continue;
            }
            Intent next = AppHost.next();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(screen.getPackageName())) {
                screen = AppHost.start(next);
            } else if (next != null) {
                System.out.println("  started: " + next.getAction() + " " + next.getData() + (next.getType() != null ? " " + next.getType() : ""));
                continue;
            }
            print(screen);
        }
        AppHost.finish();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", AppHost.texts(screen)));
    }
}
