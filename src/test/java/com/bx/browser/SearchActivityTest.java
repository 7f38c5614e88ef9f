/*
 * Robolectric tests for SearchActivity, driven through its views. Saved history lives in
 * SuggestionsData and outlives each instance, so one test's saves are seen by activities it opens
 * later. Typed text is sent to a local HTTP suggestion server that each test starts and stops.
 * Jumps and taps end in an intent to DetailActivity carrying a "url" extra, or in an intent to
 * another installed browser. The expected URLs cover scheme-less addresses, percent-encoded
 * searches and a search engine chosen in preferences.
 */
package com.bx.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.browser.SuggestItem;
import com.android.browser.SuggestionsData;
import com.bx.browser.utils.PrefUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import suggest.SuggestionServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Default search template; a query is percent-encoded into %s, so "cats & dogs" becomes
     * cats%20%26%20dogs.
     */
    private static final String ENGINE = "https://yz.m.sm.cn/s?from=YOUR_PARTNER_ID&q=%s";
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startSuggestionServer() throws Exception {
        // The suggestion tests need this server answering on port 80; the word list path is
        // resolved against the working directory.
        server = SuggestionServer.start(80, Paths.get("stubs/suggest/words.txt"));
    }

    @After
    public void stopSuggestionServer() {
        // A delay of 0 closes the server at once without waiting for open exchanges, which frees
        // port 80 for the next test's server.
        server.stop(0);
    }

    /**
     * The "context" extra is the text that the activity puts into address_input on start.
     */
    private SearchActivity open(String text) {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(context, SearchActivity.class).putExtra("context", text)).setup().get();
    }

    /**
     * Each title goes through its own add call, so the history's limits and its handling of
     * duplicates act on every save.
     */
    private void save(String... titles) {
        SuggestionsData data = new SuggestionsData(context);
        for (String title : titles) {
            SuggestItem item = new SuggestItem();
            item.title = title;
            data.addSuggestions(item);
        }
    }

    private List<String> history() {
        List<String> titles = new ArrayList<>();
        for (SuggestItem item : new SuggestionsData(context).getSuggestionsList()) {
            titles.add(item.title);
        }
        return titles;
    }

    /**
     * Consumes the started intent. It also checks that the search screen finished after opening
     * DetailActivity.
     */
    private String openedUrl(SearchActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return intent.getStringExtra("url");
    }

    private void jump(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.address_input)).setText(text);
        activity.findViewById(R.id.addr_jump).performClick();
    }

    /** Waits for the suggestion server's answer to reach the list. */
    private ListView awaitSuggestions(SearchActivity activity) throws InterruptedException {
        ListView tips = activity.findViewById(R.id.url_tip_listview);
        // Polls up to 100 times, 50 ms apart, for about 5 seconds in all. The sleep lets the
        // background request finish, and idling the main looper runs the UI update it posted. The
        // list is returned even if it is still hidden, so callers assert its visibility
        // themselves.
        for (int i = 0; i < 100 && tips.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tips;
    }

    @Test
    public void opensWithTextAndHistoryNewestFirst() {
        save("first", "second");
        SearchActivity activity = open("hello");
        assertEquals("hello", ((EditText) activity.findViewById(R.id.address_input)).getText().toString());
        ListView list = activity.findViewById(R.id.suggest_listView);
        // History rows are shown newest first from position 1. Position 0 is a row that stays even
        // when history is empty: the last test counts 1 after clearing.
        assertEquals("second", ((SuggestItem) list.getAdapter().getItem(1)).title);
        assertEquals("first", ((SuggestItem) list.getAdapter().getItem(2)).title);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_view_container).getVisibility());

        new SuggestionsData(context).clear();
        // With no history, the clear-history container is hidden.
        assertEquals(View.GONE, open("").findViewById(R.id.clear_view_container).getVisibility());
    }

    @Test
    public void historyKeepsSevenUniqueTitles() {
        // Nine saves with one repeat. The expected result is the other seven titles in save order,
        // with "a" gone. So the list is read oldest first, holds at most seven titles and never
        // holds a title twice.
        save("a", "b", "a", "c", "d", "e", "f", "g", "h");
        assertEquals(List.of("b", "c", "d", "e", "f", "g", "h"), history());
        new SuggestionsData(context).clear();
        assertEquals(List.of(), history());
    }

    @Test
    public void typingListsAtMostFiveSuggestionsAndEmptyHidesThem() throws Exception {
        SearchActivity activity = open("");
        EditText input = activity.findViewById(R.id.address_input);
        input.setText("天");
        ListView tips = awaitSuggestions(activity);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The server returns every word that starts with the text; the count of 5 checks the cap
        // applied by the activity, and item 0 is the server's first match.
        assertEquals(5, tips.getAdapter().getCount());
        assertEquals("天气", tips.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.address_clear).getVisibility());

        // Clearing the text hides the list and the clear button at once, with no wait for the
        // server.
        input.setText("");
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.address_clear).getVisibility());
    }

    @Test
    public void answerWithoutSuggestionListShowsNothing() throws Exception {
        // Replaces the word-list server with one whose answer has an empty s list. The latch
        // proves that the request arrived, and the later sleep and idle let the answer be handled
        // before the list is checked.
        server.stop(0);
        CountDownLatch answered = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/su", exchange -> {
            byte[] body = "window.baidu.sug({q:\"zz\",p:true,s:[]});".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered.countDown();
        });
        server.start();
        SearchActivity activity = open("");
        ((EditText) activity.findViewById(R.id.address_input)).setText("zz");
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.url_tip_listview).getVisibility());
    }

    @Test
    public void tappingSuggestionSavesAndSearchesIt() throws Exception {
        SearchActivity activity = open("");
        ((EditText) activity.findViewById(R.id.address_input)).setText("weather");
        ListView tips = awaitSuggestions(activity);
        assertEquals(List.of("weather", "weather today"), List.of(tips.getAdapter().getItem(0), tips.getAdapter().getItem(1)));
        // Taps position 1, "weather today". The space is encoded as %20, and this tapped tip is
        // the only title saved.
        tips.performItemClick(null, 1, 1);
        assertEquals(String.format(ENGINE, "weather%20today"), openedUrl(activity));
        assertEquals(List.of("weather today"), history());
    }

    @Test
    public void jumpSavesAndOpensUrlOrSearch() {
        SearchActivity activity = open("");
        // Empty text starts nothing, keeps the screen open and saves nothing.
        jump(activity, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(List.of(), history());

        jump(activity, "www.example.com");
        assertEquals("http://www.example.com", openedUrl(activity));

        activity = open("");
        jump(activity, "cats & dogs");
        assertEquals(String.format(ENGINE, "cats%20%26%20dogs"), openedUrl(activity));

        // A URL template stored under this preference key replaces ENGINE for later searches.
        PrefUtils.INSTANCE.setString(context, "searChenginurl", "https://engine.example/?q=%s");
        activity = open("");
        jump(activity, "dogs");
        assertEquals("https://engine.example/?q=dogs", openedUrl(activity));
        // All three jumps were saved, in the order they were made.
        assertEquals(List.of("www.example.com", "cats & dogs", "dogs"), history());
    }

    @Test
    public void jumpPrefersAnInstalledBrowser() {
        // Registers another app's activity with a VIEW filter for http, in the default and
        // browsable categories, so that a resolve for an http URL finds it. The jump must then
        // address that package with the prefixed URL instead of DetailActivity.
        ComponentName browser = new ComponentName("org.other.browser", "org.other.browser.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, filter);

        SearchActivity activity = open("");
        jump(activity, "example.com/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.other.browser", intent.getPackage());
        assertEquals("http://example.com/news", intent.getDataString());
    }

    @Test
    public void isHttpUrlTellsAddressesFromSearches() {
        // Bare domains, domains with paths and URLs with a scheme count as addresses. Plain words,
        // text with spaces, Chinese text and a single label with no dot do not.
        for (String url : new String[]{"www.example.com", "example.com/path/a.html", "https://m.example.com", "http://a.example.cn/x?y=1"}) {
            assertTrue(url, SearchActivity.isHttpUrl(url));
        }
        for (String text : new String[]{"cats", "hello world", "天气预报", "example"}) {
            assertFalse(text, SearchActivity.isHttpUrl(text));
        }
    }

    @Test
    public void historyRowReopensWithoutSavingAndClearsEmptyAll() {
        save("m.example.org", "dogs");
        SearchActivity activity = open("");
        ListView list = activity.findViewById(R.id.suggest_listView);
        // Row 1 is the newest save, "dogs". Its view is built straight from the adapter, and
        // clicking its suggestion view searches the title.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.suggestion).performClick();
        assertEquals(String.format(ENGINE, "dogs"), openedUrl(activity));

        activity = open("");
        list = activity.findViewById(R.id.suggest_listView);
        // Row 2 is "m.example.org", which is opened as an http address.
        list.getAdapter().getView(2, null, list).findViewById(R.id.suggestion).performClick();
        assertEquals("http://m.example.org", openedUrl(activity));
        // After both row taps, the history still holds the same two titles in the same order.
        assertEquals(List.of("m.example.org", "dogs"), history());

        activity = open("some text");
        activity.findViewById(R.id.address_clear).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.address_input)).getText().toString());
        // Clearing empties the stored history and shrinks the list to its one row that is not
        // history.
        activity.findViewById(R.id.clear_history).performClick();
        assertEquals(List.of(), history());
        assertEquals(1, ((ListView) activity.findViewById(R.id.suggest_listView)).getAdapter().getCount());
    }
}
