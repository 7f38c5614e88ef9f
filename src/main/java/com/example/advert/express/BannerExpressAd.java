/*
 * Loads one banner express ad through the ad SDK and shows its rendered view inside a
 * caller-supplied container. Each public overload fills in what the caller left out and passes on.
 * A call with no width uses the screen width in dp. A width alone gets height 0. Width and height
 * become an AdSlot for one ad, and the AdSlot form adds a listener that renders the first ad into
 * the container. The singleton has no fields, so each call's container and callback live only in
 * its own listeners.
 */
package com.example.advert.express;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.advert.TTAdManagerHolder;
import com.example.advert.utils.DimensionUtils;

import java.util.List;

public class BannerExpressAd extends BaseExpressAd implements IBannerExpressAd{
    /**
     * The JVM initialises Holder on the first getInstance call, so the single instance is created
     * lazily and only once, even across threads.
     */
    private static class Holder{
        private static final BannerExpressAd INSTANCE = new BannerExpressAd();
    }

    private BannerExpressAd(){};

    public static BannerExpressAd getInstance(){
        return Holder.INSTANCE;
    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull ViewGroup container, @NonNull String codeId, @Nullable IAdvertHiddenCallback callback) {
        // The width that DimensionUtils reports goes through px2dp and becomes the dp width the
        // AdSlot expects.
        int screenWidth = DimensionUtils.getDeviceScreenWidth(context);
        screenWidth = DimensionUtils.px2dp(context,screenWidth);
        expressAd(context,container,screenWidth,codeId,callback);

    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull ViewGroup container, float width, @NonNull String codeId, @Nullable IAdvertHiddenCallback callback) {
        // Passing 0.0f as the height means callers of this overload choose only the width.
        expressAd(context,container,width,0.0f,codeId,callback);
    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull ViewGroup container, float width, float height, @NonNull String codeId, @Nullable IAdvertHiddenCallback callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(width,height) //期望模板广告view的size,单位dp
                .build();
        expressAd(context, container, adSlot, callback);
    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull ViewGroup container, @NonNull AdSlot adSlot, @Nullable IAdvertHiddenCallback callback) {
        expressAd(context, adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result ends the load quietly, and the container keeps whatever
                // it held.
                if (list == null || list.isEmpty()){
                    return;
                }

                // The slot asks for one ad, so only the first entry is used.
                TTNativeExpressAd ad =  list.get(0);
                // 120 * 1000 = 120000 is the slide interval for this banner, four times the 30000
                // used for interaction ads.
                ad.setSlideIntervalTime(120 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clearing before adding leaves exactly one ad view when the same
                        // container is reused for another load.
                        container.removeAllViews();
                        container.addView(view);
                        container.setVisibility(View.VISIBLE);
                    }
                });
                // Uses the SDK dislike dialog (custom is false), and the context must be an
                // Activity for this cast. The listener and dislike handling are both set before
                // render() runs.
                bindDislike((Activity) context,ad,container,false,callback);

                ad.render();
            }
        });
    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull AdSlot adSlot, @NonNull TTAdNative.NativeExpressAdListener adListener) {
        TTAdManagerHolder.getInstance().getTTAdManager().requestPermissionIfNecessary(context);
        TTAdManagerHolder.getInstance().getTTAdManager().createAdNative(context).loadBannerExpressAd(adSlot, adListener);
    }
}
