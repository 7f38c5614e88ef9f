/*
 * Verifies the download handling of MainActivity's home WebView against a local HTTP server. A zip
 * download produces no toast. An APK download shows a start toast and a finish toast and saves the
 * bytes into the external files directory. Within about a second, it also starts an install intent
 * through the app's file provider.
 */
package com.bx.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * These toasts carry a custom view, so the text is read from its toast_tv TextView and
     * trimmed.
     */
    static String toastText(Toast toast) {
        return ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString().trim();
    }

    @Test
    public void apkLinkIsDownloadedAndInstalled() throws Exception {
        byte[] apk = "not really an apk".getBytes();
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            WebView web = LaunchTest.inner(LaunchTest.homeWebView(activity));
            String base = "http://localhost:" + server.getAddress().getPort();
            // The zip download comes first, so any toast it produced would appear ahead of the APK
            // toasts in the list.
            shadowOf(web).getDownloadListener().onDownloadStart(base + "/page.zip", "ua", "", "application/zip", 1);
            shadowOf(web).getDownloadListener().onDownloadStart(base + "/app.apk", "ua", "", "application/vnd.android.package-archive", apk.length);

            File dir = activity.getExternalFilesDir("");
            List<String> toasts = new ArrayList<>();
            // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each time
            // so toasts posted from the download show up. The list is rebuilt on each pass because
            // getShownToasts returns every toast shown so far.
            for (int i = 0; i < 100 && !toasts.contains("下载Apk完成"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                toasts.clear();
                for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
                    toasts.add(toastText(toast));
                }
            }
            // Exact equality shows that the zip produced no toast and that each APK toast appeared
            // once, in order.
            assertEquals(List.of("开始下载APK", "下载Apk完成"), toasts);
            File[] files = dir.listFiles((d, name) -> name.endsWith(".apk"));
            assertEquals(1, files.length);
            assertArrayEquals(apk, Files.readAllBytes(files[0].toPath()));

            // Advances the main looper's clock by a second before looking for the install intent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The APK URI must use the app's file provider authority, and the intent must grant
            // read access to it.
            assertEquals("com.bx.browser.fileprovider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server bound to its
            // port.
            server.stop(0);
        }
    }
}
