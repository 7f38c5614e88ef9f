/*
 * A view that fills its whole measured area with light grey, so its layout size sets the line's
 * thickness and length.
 */
package com.android.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SeperatorLineView extends View {
    Paint mPaint = new Paint();

    public SeperatorLineView(Context context) {
        super(context);
    }

    public SeperatorLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeperatorLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The leading ff is the alpha byte, so the fill is fully opaque.
        mPaint.setColor(0xffd6d6d6);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
    }
}
