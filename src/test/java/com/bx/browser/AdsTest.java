/*
 * Checks the express ad loaders under Robolectric. The banner and native loaders put one ad view
 * into a FrameLayout, the interaction loader shows a dialog, and a dislike must hide the container
 * and report true to the caller's callback. Each test gets a fresh activity, container and density
 * from the field initializers. Tests reach ads through their view trees and close them by clicking
 * the child labelled ×.
 */
package com.bx.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.advert.TTAdManagerHolder;
import com.example.advert.express.BannerExpressAd;
import com.example.advert.express.BaseExpressAd;
import com.example.advert.express.InteractionExpressAd;
import com.example.advert.express.NativeExpressAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    /**
     * Turns requested dp sizes into expected pixels and serves as the tolerance for width checks;
     * for example, 300 dp at density 2 is 600 px.
     */
    private final float density = activity.getResources().getDisplayMetrics().density;

    /**
     * Asserts that the loader made the container visible with exactly one child, and returns that
     * child as the ad view.
     */
    private ViewGroup shownAd() {
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        return (ViewGroup) container.getChildAt(0);
    }

    /** The stand-in's close mark is its "×" label. */
    private static void close(ViewGroup ad) {
        // Every direct child must be a TextView, or the cast throws.
        for (int i = 0; i < ad.getChildCount(); i++) {
            if ("×".contentEquals(((TextView) ad.getChildAt(i)).getText())) {
                ad.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void bannerFillsScreenWidthAndDislikeHidesIt() {
        List<Boolean> hidden = new ArrayList<>();
        // Starts the container hidden, so the test shows that the loader itself makes it visible.
        container.setVisibility(View.GONE);
        BannerExpressAd.getInstance().expressAd(activity, container, "banner-1", hidden::add);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Accepts a difference of up to one dp in pixels, so rounding in size conversion cannot
        // fail the check.
        assertTrue(Math.abs(shownAd().getLayoutParams().width - screenWidth) <= density);
        close(shownAd());
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        // The hide callback must fire exactly once, with true.
        assertEquals(List.of(true), hidden);
    }

    @Test
    public void customDislikeDialogOffersFilterWords() {
        List<Boolean> hidden = new ArrayList<>();
        // Loads through the shared manager held by TTAdManagerHolder rather than a loader, so the
        // test binds the dislike itself.
        AdSlot slot = new AdSlot.Builder().setCodeId("banner-1").setExpressViewAcceptedSize(300f, 60f).build();
        TTAdManagerHolder.getInstance().getTTAdManager().createAdNative(activity).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The double braces create an anonymous BaseExpressAd subclass whose initializer
                // block calls bindDislike with true, the container and the hidden list as
                // callback.
                new BaseExpressAd() {{
                    bindDislike(activity, ads.get(0), container, true, hidden::add);
                }};
                ads.get(0).render();
                // Shows the ad as an interaction popup, so its × lives in a dialog the test can
                // find.
                ads.get(0).showInteractionExpressAd(activity);
            }
        });
        // The latest dialog is the ad popup; clicking its × must open another dialog holding the
        // filter-word list.
        close((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
        // Fetched again because the click has made the word list the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView words = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Adapter items are the filter words' names as strings, starting with the first word.
        assertEquals("不感兴趣", words.getAdapter().getItem(0));
        // Choosing a word must dismiss the dialog, hide the container and report true once.
        words.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(List.of(true), hidden);
    }

    @Test
    public void nativeAdReportsDislikeAndErrorEmptiesContainer() {
        List<Boolean> hidden = new ArrayList<>();
        // Width and height are passed in dp; the shown view's layout params must hold them
        // truncated to pixels.
        NativeExpressAd.getInstance().expressAd(activity, container, 300f, 100f, "native-1", hidden::add);
        assertEquals((int) (300 * density), shownAd().getLayoutParams().width);
        assertEquals((int) (100 * density), shownAd().getLayoutParams().height);
        close(shownAd());
        assertEquals(List.of(true), hidden);
        assertEquals(View.GONE, container.getVisibility());

        // A second load into the same, now hidden, container must show an ad again; this overload
        // takes no height.
        NativeExpressAd.getInstance().expressAd(activity, container, 300f, "native-1", hidden::add);
        shownAd();
        // An empty code id is expected to end in an error, after which the container must have no
        // children.
        NativeExpressAd.getInstance().expressAd(activity, container, new AdSlot.Builder().setCodeId("").build(), hidden::add);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interactionAdShowsAsPopup() {
        // Takes only a width and a code id, with no container, because this ad appears in a
        // dialog.
        InteractionExpressAd.getInstance().expressAd(activity, 300f, "interaction-1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup ad = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The ad's first child is a ViewGroup whose first TextView carries the label text.
        assertEquals("广告", ((TextView) ((ViewGroup) ad.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
