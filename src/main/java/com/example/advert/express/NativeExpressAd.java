/*
 * Loads one native express ad through the ad SDK and places its rendered view in a caller-supplied
 * container. The overloads narrow in steps: no width becomes the screen width in dp, a width alone
 * gets height 0, and width and height become an AdSlot for one ad. The AdSlot form renders the
 * first loaded ad into the container and binds SDK dislike handling. Unlike the banner loader, a
 * load error is logged and empties the container, and no slide interval is set. Each call keeps
 * its container and callback in its own listeners, because the singleton has no per-call fields.
 */
package com.example.advert.express;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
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

public class NativeExpressAd extends BaseExpressAd implements INativeExpressAd{
    /**
     * Log tag used by the load-error message.
     */
    private static final String TAG = "ZY/NativeExpressAd";
    /**
     * The JVM builds the single instance lazily, on the first getInstance call.
     */
    private static class Holder{
        private static final NativeExpressAd INSTANCE = new NativeExpressAd();
    }

    private NativeExpressAd(){}

    public static NativeExpressAd getInstance(){
        return Holder.INSTANCE;
    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull ViewGroup container, @NonNull String codeId, @Nullable IAdvertHiddenCallback callback) {
        int screenWidth = DimensionUtils.getDeviceScreenWidth(context);
        // px2dp returns an int, which is widened to the float width parameter. For example, 360
        // becomes 360.0f.
        int px2dp = DimensionUtils.px2dp(context,screenWidth);
        expressAd(context,container,px2dp,codeId,callback);
    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull ViewGroup container, float width, @NonNull String codeId, @Nullable IAdvertHiddenCallback callback) {
        // Height 0 means a caller of this overload sets only the width.
        expressAd(context,container,width,0,codeId,callback);

    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull ViewGroup container, float width, float height, @NonNull String codeId, @Nullable IAdvertHiddenCallback hiddenCallback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(width,height) //期望模板广告view的size,单位dp
                .build();
        expressAd(context, container, adSlot, hiddenCallback);
    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull ViewGroup container, @NonNull AdSlot adSlot, @Nullable IAdvertHiddenCallback hiddenCallback) {
        expressAd(context, adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs at info level and empties the container but leaves its visibility as it
                // was. A visible container therefore stays visible but empty.
                Log.i(TAG, "onError : " + message);
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list returns with the container unchanged and no log line.
                if (list == null || list.isEmpty()){
                    return;
                }
                // The slot asks for one ad, so only index 0 is used.
                TTNativeExpressAd ad = list.get(0);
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
                        // Clearing first keeps a single ad view even when the container is reused.
                        container.removeAllViews();
                        container.addView(view);
                        container.setVisibility(View.VISIBLE);
                    }
                });
                // The context must be an Activity for this cast. With custom false, the SDK
                // dislike callback hides the container and notifies hiddenCallback.
                bindDislike((Activity) context,ad,container,false,hiddenCallback);
                // Rendering starts only after the listener and dislike handling are set.
                ad.render();
            }
        });
    }

    @Override
    public void expressAd(@NonNull Context context, @NonNull AdSlot adSlot, @NonNull TTAdNative.NativeExpressAdListener adListener) {
        TTAdManagerHolder.getInstance().getTTAdManager().requestPermissionIfNecessary(context);

        // Permissions are requested before the ad loader is created.
        TTAdManagerHolder.getInstance().getTTAdManager().createAdNative(context).loadNativeExpressAd(adSlot,adListener);
    }
}
