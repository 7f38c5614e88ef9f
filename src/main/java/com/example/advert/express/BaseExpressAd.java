/*
 * Connects a rendered express ad's dislike action to its container. When a reason is picked, the
 * container is emptied and hidden, and the optional callback gets advertHidden(true). With custom
 * set, the ad gets an AdvertDislikeDialog built from its own filter words. Otherwise the SDK's
 * dislike callback is registered, and cancelling or refusing reports advertHidden(false) without
 * touching the container.
 */
package com.example.advert.express;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.advert.AdvertDislikeDialog;

import java.util.List;

public class BaseExpressAd {

    protected void bindDislike(@NonNull Activity context, @NonNull TTNativeExpressAd ad, @NonNull ViewGroup container, boolean custom, @Nullable IAdvertHiddenCallback callback){
        if (custom){
            List<FilterWord> words = ad.getFilterWords();
            // With no filter words, no dialog is built and no dislike handling is attached to the
            // ad.
            if (words == null || words.isEmpty()){
                return;
            }
            AdvertDislikeDialog dialog = new AdvertDislikeDialog(context,
                    words);
            dialog.setOnDislikeItemClick(new AdvertDislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    // Emptying and then hiding means a later load into this container starts from
                    // nothing. The banner and native loaders set it back to VISIBLE on render
                    // success.
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                    if (callback != null){
                        callback.advertHidden(true);
                    }
                }
            });
            ad.setDislikeDialog(dialog);
        }else {
            ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                    if (callback != null){
                        callback.advertHidden(true);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel and refuse leave the ad on screen; the callback only hears false.
                    if (callback != null){
                        callback.advertHidden(false);
                    }

                }

                @Override
                public void onRefuse() {
                    if (callback != null){
                        callback.advertHidden(false);
                    }

                }
            });
        }

    }
}
