/*
 * Runs the search entry screen: the user types a query or an address, sees live suggestions from a
 * remote service and a list of past searches, and the choice opens in an installed browser or in
 * DetailActivity. Typing calls requestSuggestFromBaidu from the text watcher. The network callback
 * posts the raw response to mMainHandler, which parses it on the main thread and fills the
 * suggestion list. Submitting, tapping a history row and tapping a suggestion all end in
 * requestBrowser, which finishes the activity.
 */
package com.bx.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.browser.SuggestItem;
import com.android.browser.SuggestionsAdapter;
import com.android.browser.SuggestionsData;
import com.bx.browser.adapter.SuggestionAdapter2;
import com.bx.browser.helper.ApplictionHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchActivity extends Activity implements View.OnClickListener {

    EditText address_input;
    private SuggestionsAdapter mSuggestionsAdapter;
    private ListView suggest_listView;
    private View address_page_list_header_view;
    private ListView mListView;
    private SuggestionAdapter2 mAdapter;
    private View mClear;
    private View clear_history;
    /**
     * Caps how many parsed remote suggestions are kept for display.
     */
    private static final int MAX_SUGGESTION_ITEMS = 5;
    /**
     * The what code on messages that the network callback posts to the main-thread handler.
     */
    private static final int SUGGESTION_CALLBACK_MSG = 0;

    /**
     * The handler is created while the activity is built on the main thread, so handleMessage may
     * touch views, which the OkHttp callback thread must not do.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUGGESTION_CALLBACK_MSG:
                    String str = (String) msg.obj;
                    List<String> list = parseSuggestionStr(str);
                    // A response that parses to nothing leaves the suggestion list as it was,
                    // whether shown or hidden.
                    if (list != null && list.size() > 0) {
                        mAdapter.setItemDatas(list);
                        mListView.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pulls the quoted words that sit between the marker p:false,s:[ and the last ] in the
     * response. For example, text ending in p:false,s:["ab","abc"]}); gives subStr "ab","abc".
     * Splitting on commas and removing the quotes then gives [ab, abc]. A word that itself
     * contains a comma is split into pieces, and at most MAX_SUGGESTION_ITEMS are kept.
     */
    public static List<String> parseSuggestionStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        Log.i("azmohan", "parseSuggestionStr str = " + str);
        int start = str.indexOf("p:false,s:[");
        int end = str.lastIndexOf("]");
        // Rejects a missing marker, and a last ] placed before the marker's end, because either
        // would make substring throw.
        if (start < 0 || end < start + "p:false,s:[".length()) {
            return null;
        }
        String subStr = str.substring(start + "p:false,s:[".length(), end);
        Log.i("azmohan", "parseSuggestionStr subStr = " + subStr);
        if (TextUtils.isEmpty(subStr)) {
            return null;
        }

        String strArray[] = subStr.split(",");
        if (strArray == null) {
            return null;
        }

        List<String> resultList = new ArrayList<>();
        for (String s : strArray) {
            if (!TextUtils.isEmpty(s)) {
                // Removes every double quote, so a piece made only of quotes becomes empty and is
                // skipped.
                String finalStr = s.replaceAll("\"", "");
                if (!TextUtils.isEmpty(finalStr)) {
                    resultList.add(finalStr);
                    if (resultList.size() >= MAX_SUGGESTION_ITEMS) {
                        break;
                    }
                }
            }
        }

        return resultList;
    }

    /**
     * The typed text is percent-encoded into the query. For example, "a b" becomes wd=a%20b.
     */
    private void requestSuggestFromBaidu(String suggest) {
        String url = "http://suggestion.baidu.com/su?wd=" + Uri.encode(suggest);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        // A newer prefix replaces the request still running for an older one.
        if (mCall != null) {
            mCall.cancel();
        }
        // mCall keeps the latest call so the text watcher can cancel it when the field is emptied.
        mCall = client.newCall(request);

        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls also arrive here, so cancelling produces only a log line.
                Log.i("azmohan", "onFailure e = " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are closed and dropped, and failures are only logged.
                if (response.isSuccessful()) {
                    // string() reads the whole body on the callback thread and closes it. Only the
                    // resulting string crosses to the main thread, in the message's obj.
                    String responseStr = response.body().string();
                    Message msg = Message.obtain();
                    msg.what = SUGGESTION_CALLBACK_MSG;
                    msg.obj = responseStr;

                    mMainHandler.sendMessage(msg);
                } else {
                    response.close();
                }
            }
        });
    }


    /**
     * The most recent suggestion call. requestSuggestFromBaidu sets it, and it is cancelled by a
     * newer request or by clearing the text.
     */
    private Call mCall;

    TextView addr_jump;

    /**
     * Decides whether the text is treated as an address rather than a search query by matching the
     * whole trimmed text against a loose URL pattern. The scheme part is optional. The path part
     * excludes whitespace, commas, semicolons and CJK ideographs in the range U+4E00 to U+9FA5.
     */
    public static boolean isHttpUrl(String urls) {
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式

        Pattern pat = Pattern.compile(regex.trim());//比对
        Matcher mat = pat.matcher(urls.trim());
        boolean isurl = mat.matches();//判断是否匹配
        MyLog.d("isHttpUrl urls:" + urls + ",urls:" + isurl);
        return isurl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_page_view);
        mSuggestionsAdapter = new SuggestionsAdapter(this);
        // addView
        address_page_list_header_view = LayoutInflater.from(this).inflate(R.layout.address_page_list_header_view, null);
        suggest_listView = findViewById(R.id.suggest_listView);
        // The header is added before setAdapter, the order older ListView releases require, and
        // false makes it unselectable. Rows are handled through their tags rather than list
        // positions, so the header's offset does not change which entry is searched.
        suggest_listView.addHeaderView(address_page_list_header_view, null, false);
        suggest_listView.setAdapter(mSuggestionsAdapter);

        address_input = findViewById(R.id.address_input);
        addr_jump = findViewById(R.id.addr_jump);
        addr_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = address_input.getText().toString();
                // An empty field does nothing: no history entry, no navigation.
                if (content == null || content.equals("")) {
                    return;
                }
                SuggestItem item = new SuggestItem();
                item.title = content;

                SuggestionsData suggestionsData = new SuggestionsData(SearchActivity.this);
                suggestionsData.addSuggestions(item);

                if (isHttpUrl(content)) {
                    if (!content.startsWith("http")) {
                        content = "http://" + content;
                    }
                    requestBrowser(content);
                } else {
                    // Fills the engine template's %s with the encoded text. For example, "q=%s" with
                    // "cats & dogs" gives "q=cats%20%26%20dogs".
                    requestBrowser(String.format(ConfigManager.getWebsite(SearchActivity.this), Uri.encode(content)));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });


        // A history tap follows the same address-or-search choice as the submit button, but the
        // tapped entry is not added to history again.
        mSuggestionsAdapter.setSearchInput(new SuggestionsAdapter.ISearchInput() {
            @Override
            public void search(String searchText) {
                if (isHttpUrl(searchText)) {
                    if (!searchText.startsWith("http")) {
                        searchText = "http://" + searchText;
                    }
                    requestBrowser(searchText);
                } else {
                    requestBrowser(String.format(ConfigManager.getWebsite(SearchActivity.this), Uri.encode(searchText)));
                }
                finish();
            }
        });

        // The clear-history row is shown only if there was history when the screen opened.
        // Clearing the history later does not hide it.
        if (mSuggestionsAdapter.getCount() > 0) {
            LinearLayout clear_view_container = findViewById(R.id.clear_view_container);
            clear_view_container.setVisibility(View.VISIBLE);
        }

        mListView = findViewById(R.id.url_tip_listview);
        // A remote suggestion is always opened as a search query, never tested as an address. A
        // non-empty one is saved to history first.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = mAdapter.getItem(position);
                if (!TextUtils.isEmpty(str)) {
                    Log.i("azmohan", "str = " + str);
                    SuggestItem item = new SuggestItem();
                    item.title = str;
                    SuggestionsData suggestionsData = new SuggestionsData(SearchActivity.this);
                    suggestionsData.addSuggestions(item);
                    requestBrowser(String.format(ConfigManager.getWebsite(SearchActivity.this), Uri.encode(str)));
                }
            }
        });

        mAdapter = new SuggestionAdapter2(this);
        mListView.setAdapter(mAdapter);

        mClear = findViewById(R.id.address_clear);
        mClear.setOnClickListener(this);

        clear_history = findViewById(R.id.clear_history);
        clear_history.setOnClickListener(this);

        // Prefills the field from the launching intent's "context" extra. The text watcher is
        // attached only in onResume, so this does not start a suggestion request.
        address_input.setText(getIntent().getStringExtra("context"));

    }

    /**
     * Opens the URL in the first app that handles http links, by limiting the VIEW intent to that
     * app's package. If no such app is found, or starting it throws, the URL opens in
     * DetailActivity instead. After either one starts, the activity finishes, so each caller
     * leaves this screen.
     */
    public void requestBrowser(String url) {
        MyLog.d("requestBrowser:" + url);
        try {
            ActivityInfo info = getBrowserList(this);
            if (info != null) {
                Intent mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                mIntent.setPackage(info.packageName);
                Uri content_url = Uri.parse(url);
                mIntent.setData(content_url);
                startActivity(mIntent);
            } else {
                Intent intent = new Intent(this, DetailActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

        } catch (Exception e) {
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_clear:
                address_input.setText("");
                break;
            case R.id.clear_history:
                // A fresh instance wipes the stored history. The adapter's notifyDataSetChanged
                // then reloads its own list from the now empty storage, and that reload is what
                // clears the visible rows.
                SuggestionsData suggestionsData = new SuggestionsData(this);
                suggestionsData.clear();
                mSuggestionsAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        ApplictionHelper.INSTANCE.setMainActivityBackRun(true);
        // The watcher is attached here and removed in onPause, so text changes while the screen is
        // paused start no network requests.
        address_input.addTextChangedListener(mTextWatcher);
        // MobclickAgent counts the page session between this call and the matching call in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        address_input.removeTextChangedListener(mTextWatcher);
        ApplictionHelper.INSTANCE.setMainActivityBackRun(false);
        MobclickAgent.onPause(this);
    }

    /**
     * Only afterTextChanged does work, so a suggestion request is made once per edit, after the
     * edit has been applied.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // Empty text cancels the running request and hides the suggestion list and clear button.
            if (TextUtils.isEmpty(str)) {
                if (mCall != null) {
                    mCall.cancel();
                }
                mListView.setVisibility(View.GONE);
                mClear.setVisibility(View.GONE);
            } else {
                Log.i("azmohan", "afterTextChanged str = " + str);
                // Each text change starts its own request and cancels the one before.
                requestSuggestFromBaidu(str);
                mClear.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Returns the first activity that can open a plain http VIEW intent and whose package info can
     * be read, or null if there is none. The order is the one PackageManager.queryIntentActivities
     * gives, so that order decides which browser requestBrowser uses.
     */
    public static ActivityInfo getBrowserList(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri1 = Uri.parse("http://");
        intent.setDataAndType(uri1, null);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (null == list || list.size() <= 0) {
            return null;
        } else {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // A lookup that throws for one entry is printed and skipped, and the loop
                    // moves on to the next candidate.
                    PackageInfo info = context.getPackageManager().
                            getPackageInfo(list.get(i).activityInfo.packageName, 0);
                    if (info != null && info.applicationInfo != null) {
                        return list.get(i).activityInfo;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
