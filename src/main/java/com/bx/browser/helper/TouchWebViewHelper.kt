/*
 * Makes an X5WebView act as a nested-scrolling child for vertical drags and flings. onTouchEvent
 * tracks one active pointer and offers each upward finger step to the nested parent before the web
 * view's own super_onTouchEvent runs. On release it either reports a tap to the listener or starts
 * a fling. The fling runs in an OverScroller owned by this helper and is stepped in computeScroll.
 * Each forward step goes to the parent as a non-touch pre-scroll until the scroller finishes or
 * the parent is gone. init must run first, because the web view, scroller and child helper are
 * only set there.
 */
package com.bx.browser.helper

import android.annotation.TargetApi
import android.content.Context
import android.support.v4.view.NestedScrollingChild2
import android.support.v4.view.NestedScrollingChildHelper
import android.support.v4.view.ViewCompat
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import com.bx.browser.view.X5WebView
import com.tencent.smtt.sdk.WebViewCallbackClient

class TouchWebViewHelper : WebViewCallbackClient, NestedScrollingChild2 {

    /**
     * Set only in init; any callback reaching it before init throws.
     */
    private lateinit var mWebView: X5WebView

    /**
     * Nullable, so the nested-scrolling methods below return false or do nothing until init has
     * run.
     */
    private var mChildHelper: NestedScrollingChildHelper? = null
    /**
     * Reused on every move; the parent writes the x and y it consumed here, index 1 being y.
     */
    private val mScrollConsumed = IntArray(2)
    /**
     * Filled by the parent with how far the web view moved in its window during a pre-scroll; only
     * index 1 is read.
     */
    private val mScrollOffset = IntArray(2)
    /**
     * Window offset summed since ACTION_DOWN and added to each copied event. For example, parent
     * shifts of -20 then -10 leave -30 here, so velocity is measured in fixed coordinates.
     */
    private val mNestedOffsets = IntArray(2)

    /**
     * Obtained on the first touch event and only cleared afterwards, so one tracker serves every
     * gesture.
     */
    private var mVelocityTracker: VelocityTracker? = null

    private lateinit var mScroller: OverScroller

    /**
     * Id of the pointer whose y drives scrolling; it is -1 until the first ACTION_DOWN.
     */
    private var mScrollPointerId = -1
    private var mLastTouchX: Int = 0
    private var mLastTouchY: Int = 0

    private var mInitialTouchX: Int = 0
    private var mInitialTouchY: Int = 0
    private var mMinFlingVelocity: Int = 0
    private var mMaxFlingVelocity: Int = 0
    private var mTouchSlop: Int = 0
    /**
     * Scroller y from the previous computeScroll, so each frame's step is the difference; a fling
     * starts at 0.
     */
    private var mLastFlingY: Int = 0

    private val mScrollState = SCROLL_STATE_IDLE

    private var mOnClickListener: OnClickListener? = null

    /**
     * Set on ACTION_DOWN and cleared once vertical travel from the initial y exceeds touch slop;
     * horizontal travel never clears it.
     */
    private var mIsClick: Boolean = false

    companion object {

        val SCROLL_STATE_IDLE = 0
        //nest fling
        val SCROLL_STATE_NEST = 1
        //internal fling
        val SCROLL_STATE_INTERNAL = 2
    }

    /**
     * Receives the ACTION_UP event of a gesture that stayed within touch slop vertically.
     */
    interface OnClickListener {
        fun onClick(event: MotionEvent)
    }

    /**
     * Must run before any touch or scroll callback, and the web view must be stored before the
     * child helper is built on it.
     */
    fun init(context: Context, webView: X5WebView) {

        this.mWebView = webView

        mChildHelper = NestedScrollingChildHelper(mWebView)
        // Has effect only because mChildHelper was created on the line above; earlier it would do
        // nothing.
        setNestedScrollingEnabled(true)

        mScroller = OverScroller(context)

        // These thresholds are in pixels scaled for the screen density, so they match the
        // velocities and distances below.
        val vc = ViewConfiguration.get(context)
        mMinFlingVelocity = vc.scaledMinimumFlingVelocity
        mMaxFlingVelocity = vc.scaledMaximumFlingVelocity
        mTouchSlop = vc.scaledTouchSlop
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.mOnClickListener = listener
    }

    override fun onTouchEvent(e: MotionEvent, view: View): Boolean {
        Log.i("0705", "onTouchEvent")

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }

        var eventAddedToVelocityTracker = false

        // A copy is fed to the velocity tracker so it can be shifted by nested offsets without
        // altering e; each exit path recycles it.
        val vtev = MotionEvent.obtain(e)

        val action = e.actionMasked
        val actionIndex = e.actionIndex

        // A new gesture starts with zero accumulated offset.
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsets[1] = 0
            mNestedOffsets[0] = mNestedOffsets[1]
        }
        vtev.offsetLocation(mNestedOffsets[0].toFloat(), mNestedOffsets[1].toFloat())

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops a fling this helper is still feeding to the parent.
                mScroller.abortAnimation()
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
                mIsClick = true
                mScrollPointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds positive coordinates, so 12.6 becomes 13.
                mLastTouchX = (e.x + 0.5f).toInt()
                mInitialTouchX = mLastTouchX
                mLastTouchY = (e.y + 0.5f).toInt()
                mInitialTouchY = mLastTouchY

                // Only the vertical axis is ever offered to the parent.
                val nestedScrollAxis = ViewCompat.SCROLL_AXIS_VERTICAL

                startNestedScroll(nestedScrollAxis, ViewCompat.TYPE_TOUCH)

            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // The newest pointer takes over, and its position becomes the new initial point
                // for the slop check.
                mScrollPointerId = e.getPointerId(actionIndex)
                mLastTouchX = (e.getX(actionIndex) + 0.5f).toInt()
                mInitialTouchX = mLastTouchX
                mLastTouchY = (e.getY(actionIndex) + 0.5f).toInt()
                mInitialTouchY = mLastTouchY
            }

            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(mScrollPointerId)
                // The event is not passed to the web view or the velocity tracker on this path.
                if (index < 0) {
                    Log.e("touchdebug", "Error processing scroll; pointer index for id " +
                            mScrollPointerId + " not found. Did any MotionEvents get skipped?")
                    vtev.recycle()
                    return false
                }

                val y = (e.getY(index) + 0.5f).toInt()
                // Positive when the finger moves up, for example from y 200 to 190 gives dy 10.
                val dy = mLastTouchY - y

                // Slop is measured against total travel from the initial y, not against a single
                // move.
                if (Math.abs(mInitialTouchY - y) > mTouchSlop) {
                    mIsClick = false
                }
                mLastTouchY = y

                // Only downward drags (content moving up) are offered to the nested parent
                if (dy >= 0 && dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset, ViewCompat.TYPE_TOUCH)) {
                    vtev.offsetLocation(0f, mScrollOffset[1].toFloat())
                    mNestedOffsets[1] += mScrollOffset[1]
                    // A parent shift of -15 raises mLastTouchY by 15, so the next dy excludes
                    // movement caused by the view itself moving.
                    mLastTouchY -= mScrollOffset[1]
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onPointerUp(e)
            }
            MotionEvent.ACTION_UP -> {
                /**
                 * click event
                 **/
                if (mIsClick && mOnClickListener != null) {
                    mOnClickListener!!.onClick(e)
                    resetTouch()
                    vtev.recycle()
                    return mWebView.super_onTouchEvent(e)
                }
                // The up event is added before computing velocity so its final position counts;
                // the flag stops a second add below.
                mVelocityTracker!!.addMovement(vtev)
                eventAddedToVelocityTracker = true
                // 1000 gives pixels per second, capped at the maximum fling velocity.
                mVelocityTracker!!.computeCurrentVelocity(1000, mMaxFlingVelocity.toFloat())
                // Negated so a positive value matches the sign of dy, meaning the finger moved up.
                val yVel = -mVelocityTracker!!.getYVelocity(mScrollPointerId)
                Log.i("touchdebug", "yvel = " + yVel)
                if (yVel != 0f) {
                    fling(yVel.toInt())
                }
                resetTouch()
            }

            MotionEvent.ACTION_CANCEL -> cancelTouch()
        }
        if (!eventAddedToVelocityTracker) {
            mVelocityTracker!!.addMovement(vtev)
        }
        vtev.recycle()
        // Every path except the missing-pointer case returns the web view's own result.
        return mWebView.super_onTouchEvent(e)
    }

    @TargetApi(9)
    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, view: View): Boolean {
        Log.i("0705", "overScrollBy")
        return mWebView.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent)
    }

    override fun computeScroll(view: View) {
        Log.i("0705", "computeScroll")
        // The web view's own scroll is computed before the helper's fling step.
        mWebView.super_computeScroll()

        if (mScroller.computeScrollOffset()) {
            val consumed = IntArray(2)

            val y = mScroller.currY
            // For example, currY 120 after 100 gives dy 20 for the parent; negative steps are not
            // sent but mLastFlingY still advances.
            val dy = y - mLastFlingY
            mLastFlingY = y

            if (dy >= 0) {
                dispatchNestedPreScroll(0, dy, consumed, null, ViewCompat.TYPE_NON_TOUCH)
            }

            Log.i("touchdebug", "computeScroll y = " + y + ",dy = " + dy + ",consumed y = " + consumed[1])

            // Animation continues only while the scroller runs and a non-touch parent is still
            // attached; otherwise that nested scroll is stopped.
            if (!mScroller.isFinished && hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {

                ViewCompat.postInvalidateOnAnimation(mWebView)

            } else {
                Log.i("touchdebug", "stopNestedScroll")
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    /**
     * Returns true only when a fling was started here.
     */
    private fun fling(initialVelocityY: Int): Boolean {

        var initialVelocityY = initialVelocityY

        Log.i("0705", "fling $initialVelocityY")

        // With a minimum of 50, a velocity of 30 becomes 0 and nothing happens.
        if (Math.abs(initialVelocityY) < mMinFlingVelocity) {
            initialVelocityY = 0
        }

        if (initialVelocityY == 0) {
            return false
        }

        // The parent sees the fling first; if it consumes it, no scroller fling starts.
        if (!dispatchNestedPreFling(0f, initialVelocityY.toFloat())) {

            val canScroll = true
            // The parent is told this view can scroll; its reply is not used.
            dispatchNestedFling(0f, initialVelocityY.toFloat(), canScroll)
            val axis = ViewCompat.SCROLL_AXIS_VERTICAL

            // Opening a non-touch nested scroll is what lets computeScroll's dispatches reach the
            // parent.
            startNestedScroll(axis, ViewCompat.TYPE_NON_TOUCH)

            mLastFlingY = 0
            Log.i("touchdebug", "fling currY = " + mScroller.currY + ",startY = " + mScroller.startY + ",finalY = " + mScroller.finalY)
            // Starting at 0 with unbounded limits means only the scroller's change in y matters,
            // which computeScroll turns into per-frame steps.
            mScroller.fling(0, 0, 0,
                    initialVelocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                    Integer.MAX_VALUE)
            // Schedules the next computeScroll call that advances the fling.
            ViewCompat.postInvalidateOnAnimation(mWebView)
            return true
        }
        return false
    }

    private fun onPointerUp(e: MotionEvent) {
        Log.i("0705", "onPointerUp")
        val actionIndex = e.actionIndex
        if (e.getPointerId(actionIndex) == mScrollPointerId) {
            // Pick a new pointer to pick up the slack.
            val newIndex = if (actionIndex == 0) 1 else 0
            mScrollPointerId = e.getPointerId(newIndex)
            mLastTouchX = (e.getX(newIndex) + 0.5f).toInt()
            // Initial coordinates are reset so the slop check restarts from the new pointer.
            mInitialTouchX = mLastTouchX
            mLastTouchY = (e.getY(newIndex) + 0.5f).toInt()
            mInitialTouchY = mLastTouchY
        }
    }

    /**
     * Ends only the touch-type nested scroll; a running fling's non-touch scroll is left alone.
     */
    private fun resetTouch() {
        Log.i("0705", "resetTouch")
        mVelocityTracker?.clear()
        stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }

    private fun cancelTouch() {
        Log.i("0705", "cancelTouch")
        resetTouch()
    }

    @TargetApi(9)
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, view: View) {
        Log.i("0705", "onOverScrolled")
        mWebView.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View) {
        Log.i("0705", "onScrollChanged")
        mWebView.super_onScrollChanged(l, t, oldl, oldt)
    }

    /**
     * Does nothing.
     */
    override fun invalidate() {
    }

    /**
     * Dispatch and interception are left to the web view unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent, view: View): Boolean {
        Log.i("0705", "dispatchTouchEvent")
        return mWebView.super_dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent, view: View): Boolean {
        Log.i("0705", "onInterceptTouchEvent")
        return mWebView.super_onInterceptTouchEvent(ev)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        Log.i("0705", "setNestedScrollingEnabled =$enabled")
        mChildHelper?.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean {
        Log.i("0705", "isNestedScrollingEnabled")
        return mChildHelper?.isNestedScrollingEnabled ?: false
    }

    /**
     * The overloads without a type use the touch type, per the support library's child helper.
     */
    override fun startNestedScroll(axes: Int): Boolean {
        Log.i("0705", "startNestedScroll 1")
        return mChildHelper?.startNestedScroll(axes)?:false
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        Log.i("0705", "startNestedScroll")
        return mChildHelper?.startNestedScroll(axes, type)?:false
    }

    override fun stopNestedScroll() {
        Log.i("0705", "stopNestedScroll 1")
        mChildHelper?.stopNestedScroll()
    }

    override fun stopNestedScroll(type: Int) {
        Log.i("0705", "stopNestedScroll")
        mChildHelper?.stopNestedScroll(type)
    }

    override fun hasNestedScrollingParent(): Boolean {
        Log.i("0705", "hasNestedScrollingParent")
        return mChildHelper?.hasNestedScrollingParent() ?: false
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        Log.i("0705", "hasNestedScrollingParent 12")
        return mChildHelper?.hasNestedScrollingParent(type) ?: false
    }

    /**
     * All dispatch methods return false when there is no child helper or no nested parent accepts
     * the event.
     */
    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        Log.i("0705", "dispatchNestedScroll 12")
        return mChildHelper?.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow) ?: false
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        Log.i("0705", "dispatchNestedScroll 1222")
        return mChildHelper?.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type) ?: false
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        Log.i("0705", "dispatchNestedPreScroll 1222")
        return mChildHelper?.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow) ?: false
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        Log.i("0705", "dispatchNestedPreScroll 1 1222")
        return mChildHelper?.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type) ?: false
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        Log.i("0705", "dispatchNestedFling 1 1222")
        return mChildHelper?.dispatchNestedFling(velocityX, velocityY, consumed) ?: false
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        Log.i("0705", "dispatchNestedPreFling 1 1222")
        return mChildHelper?.dispatchNestedPreFling(velocityX, velocityY) ?: false
    }
}
