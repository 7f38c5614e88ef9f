/*
 * Checks small helpers against the test package: installed-app lookup, version code, the stored
 * application reference, per-version show counts kept in preferences, the separator view's
 * drawing, and the tags of the two loggers. Each test reads state through the same helper objects
 * the app uses, so preference keys and tag names are pinned as well.
 */
package com.bx.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.android.browser.view.SeperatorLineView;
import com.bx.BBLog;
import com.bx.browser.helper.ApplictionHelper;
import com.bx.browser.helper.PhoneHelper;
import com.bx.browser.helper.UploadVersionHelper;
import com.bx.browser.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appInfoComesFromThePackage() {
        // The test app's own package counts as installed; an unknown name or an empty name does
        // not.
        assertTrue(ConfigManager.checkAppInstalled(context, "com.bx.browser"));
        assertFalse(ConfigManager.checkAppInstalled(context, "no.such.app"));
        assertFalse(ConfigManager.checkAppInstalled(context, ""));
        // The version code comes back as a string, 500 for the test package.
        assertEquals("500", PhoneHelper.INSTANCE.getVersionCode(context));
        // BrowserApplication passes itself to ApplictionHelper.init, so getActivity returns that
        // same Application.
        assertSame(context, ApplictionHelper.INSTANCE.getActivity());
    }

    @Test
    public void showCountIsKeptPerOfferedVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With no offered version stored, the count is kept under key 0 and reaches 1.
        UploadVersionHelper.INSTANCE.setShowCount(activity);
        assertEquals(1, PrefUtils.INSTANCE.getInt(activity, "0", 0));
        // Once an offer with versionCode 7 is stored, two calls count 2 under key 7, apart from
        // the key 0 count.
        PrefUtils.INSTANCE.setString(activity, "SelfUploadKey", "{\"data\":{\"versionCode\":7}}");
        UploadVersionHelper.INSTANCE.setShowCount(activity);
        UploadVersionHelper.INSTANCE.setShowCount(activity);
        assertEquals(2, PrefUtils.INSTANCE.getInt(activity, "7", 0));
    }

    @Test
    public void separatorFillsItsBounds() {
        SeperatorLineView line = new SeperatorLineView(context);
        line.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2, View.MeasureSpec.EXACTLY));
        RectF[] drawn = new RectF[1];
        int[] colour = new int[1];
        // This Canvas subclass records drawRect's bounds and paint colour instead of drawing.
        line.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn[0] = new RectF(left, top, right, bottom);
                colour[0] = paint.getColor();
            }
        });
        // The rect must span the full measured 100 by 2 bounds, in colour 0xffd6d6d6.
        assertEquals(new RectF(0, 0, 100, 2), drawn[0]);
        assertEquals(0xffd6d6d6, colour[0]);
    }

    @Test
    public void logsUseOneTagWithThePrefix() {
        BBLog.d("net", "up");
        MyLog.d("net", "down");
        // Only the newest entry under each tag is read, so other entries under the same tag do not
        // matter.
        List<ShadowLog.LogItem> bb = ShadowLog.getLogsForTag("BBLog");
        List<ShadowLog.LogItem> my = ShadowLog.getLogsForTag("MyLog");
        // Each logger joins its tag argument and message with a colon, under its own fixed log
        // tag.
        assertEquals("net:up", bb.get(bb.size() - 1).msg);
        assertEquals("net:down", my.get(my.size() - 1).msg);
    }
}
