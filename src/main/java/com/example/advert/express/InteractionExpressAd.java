/*
 * Loads one interaction express ad through the ad SDK and shows it as soon as it has rendered,
 * without using any container. The width form builds an AdSlot for one ad with deep links enabled,
 * height 0 and native ad type 2. The AdSlot form supplies a listener that takes the first ad, sets
 * its slide interval and shows it on render success. The loader form requests permissions and then
 * starts the interaction load. No dislike handling is bound here, and the singleton keeps no
 * per-call state.
 */
package com.example.advert.express;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.advert.TTAdManagerHolder;

import java.util.List;

public class InteractionExpressAd extends BaseExpressAd implements IInteractionExpressAd {

    /**
     * The JVM creates the instance once, on the first getInstance call.
     */
    private static class Holder{
        private static final InteractionExpressAd INSTANCE = new InteractionExpressAd();
    }

    private InteractionExpressAd(){}

    public static @NonNull
    InteractionExpressAd getInstance(){
        return Holder.INSTANCE;
    }


    @Override
    public void expressAd(@NonNull Context context, float width, @NonNull String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(width,0) //期望模板广告view的size,单位dp
                .setNativeAdType(2)
                .build();
        expressAd(context, adSlot);
    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull AdSlot adSlot) {
        expressAd(context, adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result means nothing is shown and no error is reported.
                if (list == null || list.isEmpty()){
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                // 30 * 1000 = 30000, a quarter of the 120000 interval used for banners.
                ad.setSlideIntervalTime(30 * 1000);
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
                        // The ad is shown only after rendering succeeds. The context must be an
                        // Activity, or this cast throws ClassCastException.
                        ad.showInteractionExpressAd((Activity) context);
                    }
                });
                // The listener is attached before render() so the success callback that shows the
                // ad is already in place.
                ad.render();
            }
        });
    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull AdSlot adSlot, @NonNull TTAdNative.NativeExpressAdListener adListener) {
        // 在创建广告实例之前调用SDK权限申请接口。
        TTAdManagerHolder.getInstance().getTTAdManager().requestPermissionIfNecessary(context);
        TTAdManagerHolder.getInstance().getTTAdManager().createAdNative(context).loadInteractionExpressAd(adSlot, adListener);
    }
}
