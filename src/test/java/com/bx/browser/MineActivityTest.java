/*
 * Robolectric tests for the "mine" screen: each row of MineActivity must start its page, and each
 * page must show the expected title and web address or version text. Every activity checked here
 * must also finish when its back button is tapped.
 */
package com.bx.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.bx.browser.view.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * Only checks that finish() was requested; Robolectric does not destroy the activity here.
     */
    private static void assertBackFinishes(Activity activity) {
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the page through setup() so that onCreate through onResume have run and the page has
     * already asked its web view to load.
     */
    private static void assertPage(Class<? extends Activity> type, String title, String url) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.titleC)).getText().toString());
        X5WebView web = activity.findViewById(R.id.webView);
        // getLastLoadedUrl is a ShadowWebView call, so LaunchTest.inner must hand back the
        // platform WebView held by the X5WebView; its last load is the page's address.
        assertEquals(url, shadowOf(LaunchTest.inner(web)).getLastLoadedUrl());
        assertBackFinishes(activity);
    }

    @Test
    public void rowsOpenTheirPages() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The two arrays are paired by index: the privacy row must start UserInfo2Activity and the
        // user-info row UserInfo1Activity.
        int[] rows = {R.id.privacyPolicy, R.id.userinfo, R.id.about};
        Class<?>[] pages = {UserInfo2Activity.class, UserInfo1Activity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click and not one left by an earlier row.
            assertEquals(pages[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        }
        assertBackFinishes(mine);
    }

    @Test
    public void pagesShowTheirContent() {
        assertPage(UserInfo2Activity.class, "隐私政策", "http://cms.example/qmllqPolicyYK.html");
        assertPage(UserInfo1Activity.class, "服务协议", "http://cms.example/qmllqAgreement.html");

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：5.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertBackFinishes(about);
    }
}
