/*
 * Robolectric tests that start DownloadAppService with a start intent carrying server version "2",
 * local version 1 and a download URL served by StubApi. The service works asynchronously, so each
 * test polls with StubApi.waitFor until the result appears: either a started install activity or a
 * toast. APKs are kept under the app's external files dir as apk/<version>/hxc.apk, and the tests
 * seed and inspect those paths directly. setUp starts the stub server before it fetches the
 * application.
 */
package com.priralia.hxcapp.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.priralia.hxcapp.StubApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DownloadAppServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubApi.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the path where the service is expected to store the APK for a given version code, for
     * example apk/2/hxc.apk for version 2.
     */
    private File apk(int version) {
        return new File(app.getExternalFilesDir(null), "apk/" + version + "/hxc.apk");
    }

    /**
     * Uses the same three extras that MainActivityTest expects the update dialog to send, so the
     * service sees an upgrade from 1 to "2".
     */
    private void download(String url) {
        Intent intent = new Intent(app, DownloadAppService.class)
                .putExtra("serverVersionCode", "2")
                .putExtra("versionCode", 1)
                .putExtra("downloadUrl", url);
        // create() runs onCreate, then startCommand(0, 1) calls onStartCommand with flags 0 and
        // start id 1, which begins the download.
        Robolectric.buildService(DownloadAppService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadsTheApkDeletesTheOldOneAndStartsTheInstall() throws Exception {
        // Seeds a one-byte APK for version 1 so the test can check that it is removed once version
        // 2 has been stored.
        File old = apk(1);
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[]{1});

        download(StubApi.host() + "apk/hxc-2.apk");
        // The download finishes off the main thread, so the test polls until the install activity
        // has been started instead of checking at once.
        StubApi.waitFor("the install intent", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.priralia.hxcapp.fileprovider", install.getData().getAuthority());
        // The stored APK must match, byte for byte, the file the stub server serves at
        // apk/hxc-2.apk.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/shopapi/www/apk/hxc-2.apk")),
                Files.readAllBytes(apk(2).toPath()));
        assertFalse("the old version's APK is deleted", old.exists());
    }

    @Test
    public void aRestartWithNoIntentStopsTheService() {
        DownloadAppService service = Robolectric.setupService(DownloadAppService.class);
        // A null intent stands for a restart by the system; the service must answer
        // START_NOT_STICKY and stop itself rather than download anything.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 2));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aFailedDownloadShowsTheToastAndLeavesNoFile() throws Exception {
        // The stub server is expected to fail this URL, so the service reports the error as a
        // toast and no version 2 file may remain.
        download(StubApi.host() + "apk/missing.apk");
        StubApi.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载新版本出错，请重新下载！", ShadowToast.getTextOfLatestToast());
        assertFalse(apk(2).exists());
    }
}
