package com.allenex.lib.download_module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.allenex.lib.download_module.utils.AppContext;
import com.allenex.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

/**
 * The app's provider (AppProviderImp, route /app/app_provider) as the modules reach it: the Application's crash hook
 * resolves it (ARouter then runs its init) and calls its uncaughtException, which must stop a running download; the
 * init's local file server (127.0.0.1:12335) serves the download folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProviderTest extends DownloadFlow {

    /** The provider's server binds 127.0.0.1:12335 machine-wide: waits (at most 3 min) while another process holds it. */
    private static boolean portFree() throws InterruptedException {
        for (int i = 0; i < 360; i++) {
            try (ServerSocket probe = new ServerSocket(12335, 1, InetAddress.getByName("127.0.0.1"))) {
                return true;
            } catch (IOException taken) {
                Thread.sleep(500);
            }
        }
        return false;
    }

    @Test
    public void aCrashStopsTheRunningDownloadAndTheProviderServesWhatWasDownloaded() throws Exception {
        StandInServer.set("$.config.segmentSeconds", 3);   // 200 segments: still fetching when the crash comes
        network(ConnectivityManager.TYPE_WIFI, true);
        openPlayer();
        assertTrue("127.0.0.1:12335 is held by another process", portFree());
        tapDownload(0);
        assertTrue(app.until(() -> state("50011") == 1 && segments("50011") > 0, 20000));

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash on a worker thread");
        });
        crashing.start();
        crashing.join();

        assertEquals(0, AppContext.getInstance().isStart);
        DownloadExcutor executor = DownloadExcutor.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(executor.isFlag());
        assertTrue(app.until(() -> executor.task == null, 10000));   // the fetch returned at its next read
        int fetched = segments("50011");
        app.run(2000);
        assertEquals(fetched, segments("50011"));
        assertEquals(1, state("50011"));   // left as it was, not finished

        File segment = new File(folder("50011"), "video/0.ts");
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:12335/"
                + folder("50011").getName() + "/video/0.ts").openConnection();
        http.setConnectTimeout(5000);
        http.setReadTimeout(5000);
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            assertArrayEquals(Files.readAllBytes(segment.toPath()), in.readAllBytes());
        }
    }
}
