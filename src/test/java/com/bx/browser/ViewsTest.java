/*
 * Robolectric tests for two view helpers. UploadDialog must report true for its ok button and
 * false for cancel, and close after either. MyToast must show both plain text and string
 * resources.
 */
package com.bx.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.bx.browser.view.MyToast;
import com.bx.browser.view.UploadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void uploadDialogAnswersAndDismisses() {
        // A real activity window is needed to show a dialog.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        for (int id : new int[]{R.id.ok, R.id.cancel}) {
            // The answer callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            UploadDialog dialog = new UploadDialog(activity, answer -> {
                answers.add(answer);
                return Unit.INSTANCE;
            });
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of(true, false), answers);

        UploadDialog dialog = new UploadDialog(activity, answer -> Unit.INSTANCE);
        // Hiding the cancel button works on a dialog that was never shown.
        dialog.hideCancelBtn();
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void myToastShowsTextAndStringResources() {
        MyToast.INSTANCE.show("hello");
        // MyToast is a Kotlin object used through INSTANCE; DownloadTest.toastText reads the text
        // of the latest toast.
        assertEquals("hello", DownloadTest.toastText(ShadowToast.getLatestToast()));
        MyToast.INSTANCE.show(R.string.app_name);
        assertEquals("浏览器", DownloadTest.toastText(ShadowToast.getLatestToast()));
    }
}
