/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not
 * rebuilt here. It holds only what com.example.advert calls and lets that code run: ads are
 * plain placeholder views.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private static final FilterWord DISLIKE_WORD = new FilterWord("不感兴趣");

    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dislikeDialog;
    private View adView;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    /**
     * Ignores the interval; the real SDK uses it to rotate carousel banner ads.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** The close mark shows this dialog instead of reporting a choice itself. */
    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public List<FilterWord> getFilterWords() {
        // Always gives one fixed word; the real SDK gives the filter words sent with each ad.
        return Collections.singletonList(DISLIKE_WORD);
    }

    /** Builds the placeholder: one solid colour, the word "广告" and a close mark. */
    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        float width = adSlot.getExpressViewAcceptedWidth();
        float height = adSlot.getExpressViewAcceptedHeight() > 0 ? adSlot.getExpressViewAcceptedHeight() : 60;
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.rgb(0xF5, 0xD0, 0x4C));
        frame.setLayoutParams(new ViewGroup.LayoutParams(
                width > 0 ? (int) (width * density) : ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * density)));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.BLACK);
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(v -> {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            } else if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, DISLIKE_WORD.getName());
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        adView = frame;
        if (interactionListener != null) {
            // Reports success synchronously inside render(); the real SDK renders asynchronously
            // and calls onRenderSuccess later.
            interactionListener.onRenderSuccess(frame, width, height);
        }
    }

    /** Shows the rendered ad in a dialog over the Activity. */
    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView);
        dialog.show();
    }
}
