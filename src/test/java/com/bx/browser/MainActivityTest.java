/*
 * Drives MainActivity's home screen under Robolectric: search controls, nav tiles, the clear
 * button, header moves from drags, taps, flings and back presses, back navigation, and the routing
 * of page links. setUp builds a fresh activity, unwraps the home WebView and idles the main looper
 * so posted startup work has run. The touch helpers build MotionEvents with a chosen event time,
 * which lets a test control gesture velocity. frames advances time in 16 ms steps and calls
 * computeScroll to run any scroller.
 */
package com.bx.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView web;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = LaunchTest.inner(LaunchTest.homeWebView(activity));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started intent, or null when none is left.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void touch(View view, int action, float y) {
        touch(view, action, y, 0);
    }

    /**
     * late sets eventTime after downTime, so gesture speed follows from the y distance over these
     * offsets; x stays fixed at 100.
     */
    private void touch(View view, int action, float y, long late) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now + late, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Each step moves the looper clock by one 16 ms frame and then calls computeScroll, as a drawn
     * frame would.
     */
    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            web.computeScroll();
        }
    }

    /** Touches the web view where a finger at screenY falls, as the view moves with the header. */
    private void touchScreen(int action, float screenY) {
        // at[1] is the view's top in the window. It changes as the header scrolls, so each event
        // recomputes it.
        int[] at = new int[2];
        web.getLocationInWindow(at);
        touch(web, action, screenY - at[1]);
    }

    private void assertSearchOpened(String text) {
        Intent intent = next();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(text, intent.getStringExtra("context"));
        // Drains any further intents so they cannot be mistaken for the next control's intent.
        while (next() != null) { }
    }

    @Test
    public void searchControlsOpenSearchPageWithTrimmedText() {
        ((EditText) activity.findViewById(R.id.mSearchEditText)).setText("  cats  ");
        // Every control in this list must open SearchActivity with the trimmed text, not the raw
        // text with its spaces.
        for (int id : new int[]{R.id.mSearchEditText, R.id.baidu_backedittext2, R.id.baidu_search,
                R.id.baidu_search2, R.id.baidu_button, R.id.baidu_button2}) {
            activity.findViewById(id).performClick();
            assertSearchOpened("cats");
        }
        // baidu_backedittext2 must also react to a raw ACTION_UP, not only to performClick.
        touch(activity.findViewById(R.id.baidu_backedittext2), MotionEvent.ACTION_UP, 5);
        assertSearchOpened("cats");
    }

    @Test
    public void navTilesOpenTheirRedirects() {
        // Keys do not follow tile order: tiles 5, 9 and 11 map to keys 24, 25 and 26.
        int[] keys = {1, 2, 3, 4, 24, 6, 7, 8, 25, 10, 26, 12};
        for (int i = 0; i < keys.length; i++) {
            // Tile ids are looked up by name, from baidu_nav_sites1 to baidu_nav_sites12.
            int id = activity.getResources().getIdentifier("baidu_nav_sites" + (i + 1), "id", activity.getPackageName());
            activity.findViewById(id).performClick();
            Intent intent = next();
            assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
            // Each tile opens DetailActivity with a redirect URL on the feed's host, ending in
            // that tile's key.
            assertEquals("http://nav.example:8088/send/redirect?key=" + keys[i], intent.getStringExtra("url"));
        }
        activity.findViewById(R.id.setting).performClick();
        assertEquals(MineActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void typingTogglesClearButton() {
        EditText field = activity.findViewById(R.id.mSearchEditText);
        View clear = activity.findViewById(R.id.mClear);
        // Non-empty text shows the clear button; clicking it empties the field and hides the
        // button again.
        field.setText("weather");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void dragsAndTapsMoveTheHeader() {
        AppBarLayout appBar = activity.findViewById(R.id.mAppBarLayout);
        View titleInput = activity.findViewById(R.id.titleInput);
        assertEquals(View.GONE, titleInput.getVisibility());
        // A tap without movement on the web view must make titleInput visible.
        touch(web, MotionEvent.ACTION_DOWN, 400);
        touch(web, MotionEvent.ACTION_UP, 400);
        assertEquals(View.VISIBLE, titleInput.getVisibility());

        // an upward drag scrolls the expanded header away through nested scrolling
        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, titleInput.getVisibility());
        // each move offers the parent only its own step, also after the finger turns back
        touchScreen(MotionEvent.ACTION_DOWN, 400);
        // Upward steps of 30 and 10 sum to the asserted -40; the 20-pixel downward step between
        // them does not move the header back.
        touchScreen(MotionEvent.ACTION_MOVE, 370);
        touchScreen(MotionEvent.ACTION_MOVE, 390);
        touchScreen(MotionEvent.ACTION_MOVE, 380);
        assertEquals(-40, appBar.getTop());
        // A long drag to 100 must stop at the full scroll range, with the header fully collapsed
        // and titleInput shown.
        touchScreen(MotionEvent.ACTION_MOVE, 100);
        assertEquals(-appBar.getTotalScrollRange(), appBar.getTop());
        assertEquals(View.VISIBLE, titleInput.getVisibility());
        touchScreen(MotionEvent.ACTION_UP, 100);

        // back on a fully collapsed header expands it instead of asking to exit
        activity.onBackPressed();
        // Advances one second so that any animated expansion finishes before the header position
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, appBar.getTop());
        assertEquals(View.GONE, titleInput.getVisibility());
        // No toast means the exit prompt was not shown.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void flingScrollsHeaderUntilTheNextTouch() {
        AppBarLayout appBar = activity.findViewById(R.id.mAppBarLayout);
        // Events at 0, 10 and 20 ms covering 50 px upward make a fling fast enough to keep
        // scrolling after the finger lifts.
        touch(web, MotionEvent.ACTION_DOWN, 400, 0);
        touch(web, MotionEvent.ACTION_MOVE, 370, 10);
        touch(web, MotionEvent.ACTION_UP, 350, 20);
        int afterDrag = appBar.getTop();
        // Two frames of scroller work must move the header further up than the drag left it.
        frames(2);
        assertTrue(appBar.getTop() < afterDrag);
        int touched = appBar.getTop();
        // A new ACTION_DOWN must stop the fling, so twenty more frames leave the header where it
        // was.
        touch(web, MotionEvent.ACTION_DOWN, 400);
        frames(20);
        assertEquals(touched, appBar.getTop());
    }

    @Test
    public void backWalksHistoryThenAsksBeforeExit() {
        shadowOf(web).setCanGoBack(true);
        // With history, back steps back in the page and shows no toast.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());

        shadowOf(web).setCanGoBack(false);
        // Without history, back shows the exit prompt toast.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageLinksGoThroughSkipHelper() {
        // An https link is not loaded in place; it opens DetailActivity with that URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/a"));
        Intent detail = next();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://news.example/a", detail.getStringExtra("url"));

        // Other schemes such as tel go out as an ACTION_VIEW intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());

        // a payment link is handed to its app once
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?id=1"));
        assertEquals("weixin://wap/pay?id=1", next().getDataString());
        assertNull(next());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        // The alipays link must also carry the BROWSABLE category, as in DetailActivity.
        assertTrue(next().hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(next());
    }
}
