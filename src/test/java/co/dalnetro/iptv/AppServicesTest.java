/*
 * Robolectric tests for the app's startup services: the push token reaching the API, the update
 * offer and download, and the crash handler's sorry dialog. Each test starts the server with
 * AppHost.startStub, launches the home screen through AppHost, and checks what it shows or sends.
 * tearDown finishes the host after each test. launchAt and awaitIntent are shared steps for the
 * update tests.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import co.dalnetro.iptv.app.App;
import co.dalnetro.iptv.app.AppExceptionsHandler;
import co.dalnetro.iptv.app.AppManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import iptv.stub.AppHost;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    /**
     * Robolectric shadow that makes getInstanceId return an already completed task, so the token
     * "tok-42" is available without waiting.
     */
    @Implements(FirebaseInstanceId.class)
    public static class Iid {
        @Implementation
        protected Task<InstanceIdResult> getInstanceId() {
            return Tasks.forResult(new InstanceIdResult() {
                public String getId() { return "id"; }
                public String getToken() { return "tok-42"; }
            });
        }
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    /** Job 5: the home screen stores the FCM token and sends it to the API with refreshToken. */
    @Test
    @Config(shadows = Iid.class, instrumentedPackages = "com.google.firebase.iid")
    public void pushTokenReachesApi() throws Exception {
        AppHost.startStub();
        AppHost.launch();
        assertEquals("tok-42", AppManager.getInstance().getAppSettings().getFcmToken());
        // useDelimiter("\\A") makes next() return the whole response as one string. The expected
        // JSON holds exactly one token, so a repeated send would fail the test.
        String tokens = new Scanner(new URL(AppHost.stub.url() + "tokens").openStream()).useDelimiter("\\A").next();
        assertEquals("[{\"token\":\"tok-42\"}]", tokens);
    }

    private Activity launchAt(int versionCode) throws Exception {
        // The version code is written into the package info before launch, so the home screen's
        // update check sees it. At 9 an update is offered; at 10, the same version, none is.
        shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo(AppHost.app().getPackageName()).versionCode = versionCode;
        return AppHost.launch();
    }

    private Intent awaitIntent() throws Exception {
        Intent intent = null;
        // Polls up to 20 times, letting queued work run before each look at the next started
        // activity. A null result after that makes the caller fail.
        for (int i = 0; i < 20 && intent == null; i++) {
            AppHost.settle();
            intent = AppHost.next();
        }
        return intent;
    }

    /** Job 6: a newer version is offered; yes downloads the APK and hands it to the installer. */
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // Granting storage permission up front skips the permission request, so Yes goes straight
        // to the download.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.startStub();
        Activity home = launchAt(9);
        assertTrue(AppHost.click(home, "Yes"));
        Intent install = awaitIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI is expected rather than a file path.
        assertEquals("content", install.getData().getScheme());
        File apk = new File(home.getFilesDir(), "updates/update.apk");
        // The saved APK must match stubs/files/app.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/app.apk")), Files.readAllBytes(apk.toPath()));
    }

    /** Job 6: no offer for the same version; without permission it is asked first; a failed download says so. */
    @Test
    public void updateBranches() throws Exception {
        AppHost.startStub();
        launchAt(10);
        assertNull(ShadowDialog.getLatestDialog());
        Activity home = launchAt(9);
        assertTrue(AppHost.click(home, "Yes"));
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The server is stopped before the grant, so the download that follows fails.
        AppHost.stub.stop();
        // Only the grant results are filled in; the permission name array is empty.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[0], new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) AppHost.settle();
        assertEquals(home.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Job 7: an uncaught exception is recorded and passed on; the next home screen says sorry once. */
    @Test
    public void crashShowsSorryOnce() throws Exception {
        List<Throwable> passed = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A recording handler is installed before App.onCreate, so the handler that onCreate sets
        // up takes it as the one to pass exceptions to. The original default is restored straight
        // after, so later tests see it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
        ((App) AppHost.app()).onCreate();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue(handler instanceof AppExceptionsHandler);
        RuntimeException crash = new RuntimeException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), passed);
        AppHost.startStub();
        Activity home = AppHost.launch();
        String sorry = home.getString(R.string.sorry);
        assertTrue(AppHost.texts(home).contains(sorry));
        assertTrue(AppHost.click(home, "OK"));
        assertFalse(AppHost.texts(AppHost.launch()).contains(sorry));
    }
}
