/*
 * Resolves the launcher activity, starts MainActivity through it, and checks that the home WebView
 * loads the feed and drives the progress bar. A second test starts with no network and expects the
 * feed to load only on resume, once a connected network exists. The other test classes share
 * homeWebView and inner to reach the platform WebView inside the X5WebView wrapper.
 */
package com.bx.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bx.browser.view.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the app as a launcher would and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The home X5WebView is the first child of mViewParent.
     */
    static X5WebView homeWebView(MainActivity activity) {
        return (X5WebView) ((ViewGroup) activity.findViewById(R.id.mViewParent)).getChildAt(0);
    }

    /**
     * The cast lets shadowOf read the loaded URL and the clients installed on the wrapped WebView.
     */
    static WebView inner(X5WebView x5) {
        return (WebView) x5.getView();
    }

    @Test
    public void launcherStartsHomeAndLoadsFeed() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that matches MAIN and LAUNCHER in this package must be MainActivity,
        // and the application object must be BrowserApplication.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        assertTrue(app instanceof BrowserApplication);

        // Starts MainActivity with the resolved launch intent, so it receives the same intent a
        // launcher would send.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                launch.setClassName(app, info.activityInfo.name)).setup().get();
        WebView web = inner(homeWebView(activity));
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The same value BrowserData falls back to when no infoflow URL is stored.
        assertEquals("http://nav.example:8088/", loaded);

        View progress = activity.findViewById(R.id.progressBar);
        // Progress of 40 shows the bar; progress of 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Prints a one-line summary for the test log; nothing here is asserted.
        System.out.println("Home screen: " + activity.getClass().getSimpleName()
                + ", web view loaded " + loaded
                + ", search field hint \"" + ((EditText) activity.findViewById(R.id.mSearchEditText)).getHint() + "\"");
    }

    @Test
    public void feedLoadsOnResumeOnceNetworkReturns() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, setup must leave the WebView without any loaded URL.
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView web = inner(homeWebView(controller.get()));
        assertNull(shadowOf(web).getLastLoadedUrl());

        // Marks a connected Wi-Fi network as active; the pause and resume that follow must then
        // load the feed.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        controller.pause().resume();
        assertEquals("http://nav.example:8088/", shadowOf(web).getLastLoadedUrl());
    }
}
