/*
 * Tests DetailActivity, which shows the page named by its url extra. It loads that URL into the
 * X5WebView inside mViewParent and toggles a progress bar with load progress. It keeps https links
 * in place but hands payment-app schemes to other apps, once each. It finishes when no URL is
 * given, and its back button walks page history before finishing.
 */
package com.bx.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bx.browser.view.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * A null url still puts the key into the intent, with a null value.
     */
    private DetailActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static WebView web(DetailActivity activity) {
        // Unwraps the platform WebView from the X5WebView that is the first child of mViewParent.
        return LaunchTest.inner((X5WebView) ((ViewGroup) activity.findViewById(R.id.mViewParent)).getChildAt(0));
    }

    @Test
    public void loadsUrlWithProgressAndHandsOtherSchemesOut() {
        DetailActivity activity = open("https://news.example/a");
        WebView web = web(activity);
        assertEquals("https://news.example/a", shadowOf(web).getLastLoadedUrl());
        View progress = activity.findViewById(R.id.progressb);
        // Progress below 100 shows the bar; progress of 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A false return means the WebView loads the link itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/b"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?id=1"));
        // A true return means the activity started an ACTION_VIEW intent carrying the link.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?id=1", pay.getDataString());
        // Only one intent may be started for each payment link.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        // The alipays link must also carry the BROWSABLE category.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingUrlFinishes() {
        // Without a URL, the activity must finish during setup.
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void backWalksHistoryThenFinishes() {
        DetailActivity activity = open("https://news.example/a");
        WebView web = web(activity);
        // With history available, the back button steps back once in the page and leaves the
        // activity open.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.backButton).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(web).setCanGoBack(false);
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
