/*
 * Runs the home screen: a web view in a collapsing app bar, a search field, a grid of shortcut
 * tiles and a back key that needs two presses to exit. onCreate sets the layout and attaches the
 * app bar listener, then creates the web view, the click handlers and the web client, and loads
 * the home feed when a network is present. onResume loads the feed once if that first load was
 * skipped and attaches the search text watcher, which onPause removes. App bar scrolling and page
 * taps flip mOffsetExpanded, which hides or shows the title input. Search controls open
 * SearchActivity with the current search text, and typing fetches suggestions for mAdapter.
 */
package com.bx.browser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.support.design.widget.AppBarLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bx.browser.adapter.SuggestionAdapter2
import com.bx.browser.data.BrowserData
import com.bx.browser.helper.ApplictionHelper
import com.bx.browser.helper.RequesetSuggestHelper
import com.bx.browser.helper.SkipHelper
import com.bx.browser.helper.TouchWebViewHelper
import com.bx.browser.helper.WebViewClientExtensionHelper
import com.android.browser.MySharedPreferences
import com.bx.browser.utils.WifiHelper
import com.bx.browser.view.X5WebView
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : Activity(){
    /**
     * Set once a feed load has been started; while false, each resume checks the network and tries
     * the load again.
     */
    private var isNetAvailable = false
    private var mWebView: X5WebView? = null
    private var mySharedPreferences: MySharedPreferences? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast; onBackPressed
     * measures the two-second exit window from it.
     */
    private var exitTime: Long = 0
    private var homeWebViewClient: WebViewClient? = null

    /**
     * Updated on every app bar offset change; onBackPressed compares it with totalScrollRange to
     * tell whether the bar is fully collapsed.
     */
    private var mAbsOffset:Int = 0 //偏移量 绝对值
    /**
     * Receives the web view's touch callbacks once initView binds it, and reports page taps
     * through mOnClickListener.
     */
    private val mCallbackClient = TouchWebViewHelper()

    /**
     * Receives the parsed suggestions in requestSuggestFromBaidu; while it is null, the safe call
     * drops the results.
     */
    var mAdapter: SuggestionAdapter2? = null

    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
        // The clear button shows only while the field has text, and every change that leaves text
        // starts a new suggestion request, so typing three characters one at a time sends three
        // requests.
        override fun afterTextChanged(s: Editable) {
            val str = s.toString()
            if(TextUtils.isEmpty(str)){
                findViewById<FrameLayout>(R.id.mClear)?.visibility = View.GONE
            }else{
                Log.i("appdev","afterTextChanged str = "+str)
                requestSuggestFromBaidu(str)
                findViewById<FrameLayout>(R.id.mClear)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * True while the title input is hidden; the offset listener and the tap handler check it so
     * that expand and unexpanded run only when the state changes.
     */
    private var mOffsetExpanded:Boolean = false
    private val mOnOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener{
        // Two thresholds keep the state from flickering near the middle: with totalScrollRange
        // 300, an offset above 200 calls unexpanded if expanded, and an offset below 100 calls
        // expand if not; offsets from 100 to 200 change nothing. Integer division rounds the
        // thresholds down.
        override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
            mAbsOffset = Math.abs(i)
            if(Math.abs(i) > appBarLayout.totalScrollRange*2/3 && mOffsetExpanded){
                unexpanded()
            }else if(Math.abs(i) < appBarLayout.totalScrollRange/3 && !mOffsetExpanded){
                expand()
            }
        }
    }

    private val mOnClickListener = object : TouchWebViewHelper.OnClickListener{
        // A tap on the page leaves the expanded state and does nothing when the state is already
        // unexpanded.
        override fun onClick(event: MotionEvent) {
            if(mOffsetExpanded) unexpanded()
        }
    }

    /**
     * unexpanded
     */
    private fun unexpanded(){
        // Sends a slide analytics event each time the state leaves expanded. The menu is hidden in
        // both states, so the two methods differ only in the title input's visibility and the
        // flag.
        Log.i("appdev","unexpanded")
        MobclickAgent.onEvent(this,"slide","")
        findViewById<RelativeLayout>(R.id.menuRelativeLayout)?.visibility = View.GONE
        mOffsetExpanded = false
        findViewById<LinearLayout>(R.id.titleInput)?.visibility = View.VISIBLE
    }

    /**
     * expand
     */
    private fun expand(){
        // Unlike unexpanded, this sends no analytics event.
        findViewById<RelativeLayout>(R.id.menuRelativeLayout)?.visibility = View.GONE
        Log.i("appdev","expand")
        mOffsetExpanded = true
        findViewById<LinearLayout>(R.id.titleInput)?.visibility = View.GONE
    }

    private fun requestBrowser(url:String){
        // The URL opens in DetailActivity under the extra key url, not in the home web view.
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra("url",url)
        startActivity(intent)
    }

    /****************Activity 生命周期****************/

    override fun onResume() {
        super.onResume()
        dealOnResume()
    }
    private fun dealOnResume(){
        // Marks the activity as running in the foreground for ApplictionHelper; onPause clears the
        // mark, and the analytics session and page calls are paired the same way.
        ApplictionHelper.setMainActivityBackRun(true)
        MobclickAgent.onPageStart("MAIN") //统计页面，"MAIN"为页面名称
        MobclickAgent.onResume(this)
        try {
            // This loads the home feed at most once, after the network first becomes available.
            // isNetAvailable stops it from reloading on every resume.
            if (!isNetAvailable && WifiHelper.isNetWorkAvailable(this)) {
                mWebView?.loadUrl(BrowserData.getInfoflowurl(this))
                isNetAvailable = true
            }
            // Any exception from the feed load or from this lookup is caught and printed, so a
            // resume never crashes here, but the watcher then stays unattached.
            findViewById<EditText>(R.id.mSearchEditText)!!.addTextChangedListener(mTextWatcher)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Undoes what dealOnResume set up: the foreground mark, the analytics session and the MAIN
        // page tracking.
        ApplictionHelper.setMainActivityBackRun(false)
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd("MAIN")
        try{
            // This is paired with the add in dealOnResume so that repeated resumes do not stack
            // watchers on the same field.
            findViewById<EditText>(R.id.mSearchEditText)?.removeTextChangedListener(mTextWatcher)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        setContentView(R.layout.main_layout)
        // hasPermission always returns true, so dealShow always runs after the layout is set.
        if (!hasPermission()) return
        dealShow()

    }

    private fun hasPermission():Boolean{
        return true
    }

    private fun dealShow(){
        (findViewById<AppBarLayout>(R.id.mAppBarLayout))?.addOnOffsetChangedListener(mOnOffsetChangedListener)
        // The app bar listener is attached before the web view exists, and the flag is reset
        // afterwards. That starts in the unexpanded state, so the first offset below a third of
        // the range calls expand and a first tap does nothing.
        initView()
        mOffsetExpanded = false
        initEvent()
        initHome()

    }

    /***************** ui ****************/
    private fun initView(){
        // The web view is created in code and fills mViewParent; the steps that follow, and
        // initHome, use mWebView after this point, some of them with !!.
        mWebView = X5WebView(this, null)
        findViewById<FrameLayout>(R.id.mViewParent).addView(mWebView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)
        )
        mWebView?.setWebViewCallbackClient(mCallbackClient)
        // init gets the activity and the web view so the helper can handle their touches, and the
        // click listener then sends taps to mOnClickListener.
        mCallbackClient.init(this,mWebView!!)
        mCallbackClient.setOnClickListener(mOnClickListener)

        val extension = mWebView?.x5WebViewExtension
        // The client extension is set only when the X5 core supplies an extension object;
        // otherwise the view runs without it.
        if (extension != null) {
            Log.i("onViewInitFinished","set webview Extension")
            val helper = WebViewClientExtensionHelper(this, mCallbackClient)
            mWebView!!.x5WebViewExtension.setWebViewClientExtension(helper.mWebViewClientExtension)
        }
    }
    private fun finishTimer(){
        MainScope().launch {
            delay(3000L)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in dealShow so the app bar no longer calls back into this
        // finished activity.
        findViewById<AppBarLayout>(R.id.mAppBarLayout)?.removeOnOffsetChangedListener(mOnOffsetChangedListener)
    }

    private fun requestSuggestFromBaidu(suggest:String){
        // A null response, or a parsed list that is null or empty, leaves the current suggestions
        // as they are. Parsing and the adapter update run in a MainScope coroutine, which uses the
        // main dispatcher, so the list changes on the UI thread.
        RequesetSuggestHelper.requestSuggest(suggest) {
            if (it != null) {
                MainScope().launch {
                    val list = RequesetSuggestHelper.parseSuggestionStr(it)
                    if (list != null && list.isNotEmpty()) {
                        mAdapter?.setItemDatas(list)
                    }
                }
            }
        }
    }

    private fun initEvent(){
        //松开触摸时打开搜索页
        val searchTouchListener = object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    val intent = Intent(this@MainActivity, SearchActivity::class.java)
                    // The text always comes from mSearchEditText, even when the touch lands on the
                    // second edit field, and it is trimmed, so "  cat " is passed as "cat".
                    intent.putExtra("context", findViewById<EditText>(R.id.mSearchEditText).text.toString().trim())
                    startActivity(intent)
                }
                // Returning false leaves the event unconsumed, so the field still takes focus and
                // runs its own click handling.
                return false
            }
        }
        findViewById<ImageView>(R.id.setting).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@MainActivity, MineActivity::class.java))
            }
        })


        findViewById<EditText>(R.id.mSearchEditText).setOnTouchListener(searchTouchListener)
        findViewById<EditText>(R.id.baidu_backedittext2).setOnTouchListener(searchTouchListener)

        // Each tile opens DetailActivity with its own redirect key. The keys do not follow tile
        // order, so changing a tile means editing its literal here.
        findViewById<LinearLayout>(R.id.baidu_nav_sites1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=1")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=2")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=3")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=4")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=24")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=6")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=7")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=8")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=25")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites10).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=10")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites11).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=26")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_nav_sites12).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestBrowser("http://nav.example:8088/send/redirect?key=12")
            }
        })

        findViewById<TextView>(R.id.backButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The on-screen back button goes through the same history, collapse and exit steps
                // as the hardware key.
                onBackPressed()

            }
        })

        findViewById<FrameLayout>(R.id.mClear)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing the text fires afterTextChanged with an empty string while the watcher
                // is attached; that hides this button again and sends no request.
                findViewById<EditText>(R.id.mSearchEditText).setText("")
            }
        })
        findViewById<LinearLayout>(R.id.baidu_search).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startSearchActivity()
            }
        })
        findViewById<LinearLayout>(R.id.baidu_search2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startSearchActivity()
            }
        })
        findViewById<EditText>(R.id.mSearchEditText).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startSearchActivity()
            }
        })
        findViewById<EditText>(R.id.baidu_backedittext2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startSearchActivity()
            }
        })
        findViewById<TextView>(R.id.baidu_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startSearchActivity()
            }
        })
        findViewById<TextView>(R.id.baidu_button2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startSearchActivity()
            }
        })
    }

    private fun startSearchActivity(){
        // Shared by the search buttons and both edit fields; the extra key context carries the
        // trimmed search text.
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("context",
            findViewById<EditText>(R.id.mSearchEditText).text.toString().trim())
        startActivity(intent)
    }

    private fun initHome(){
        homeWebViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                MyLog.d("shouldOverrideUrlLoading url:$url")
                // SkipHelper sees each URL first; when it returns true the web view does not load
                // the URL, otherwise the default handling applies.
                if(SkipHelper.skip(this@MainActivity,url)){
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        mWebView?.setWebViewClient(homeWebViewClient)
        mWebView?.setDownloadListener(WebviewDownload(this))
        // The bar is hidden only at exactly 100 and shown for every lower value, so a new page
        // load brings it back on its first progress callback.
        mWebView?.progressCallBack = { progress ->
            findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
            if (progress == 100) {
                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            } else {
                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
            }
        }
        // Without a network the flag stays false, which lets dealOnResume do the first load later.
        if(WifiHelper.isNetWorkAvailable(this)){
            Log.e("TAG", BrowserData.getInfoflowurl(this))
            mWebView?.loadUrl(BrowserData.getInfoflowurl(this))
            isNetAvailable = true
        }else{
            isNetAvailable = false
        }
    }

    override fun onBackPressed() {
        // Back first walks the web view's own history, then fully expands a collapsed app bar, and
        // only after that applies the two-press exit.
        if (mWebView != null && mWebView!!.canGoBack()) {
            mWebView?.goBack()
        }else {
            // This matches only when the offset equals the full scroll range, so a partly
            // collapsed bar falls through to the exit check; a missing app bar yields null, which
            // never equals the Int.
            if(mAbsOffset == findViewById<AppBarLayout>(R.id.mAppBarLayout)?.totalScrollRange) {
                findViewById<AppBarLayout>(R.id.mAppBarLayout)?.setExpanded(true, true)
                return
            }

            // Presses more than 2000 ms apart show the toast and restart the window. Since
            // exitTime starts at 0, the first press always shows the toast. After a press at 10000
            // ms, a press at 11500 ms exits, but one at 12500 ms shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis()
            }else {
                // finish is followed by System.exit and killProcess, so the whole process ends,
                // not only this activity.
                finish()
                System.exit(0)
                Process.killProcess(Process.myPid())
            }
        }
    }
}
