package com.example.advert.express;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * 插屏广告以弹窗形式显示在 Activity 之上，不放入容器，所以不需要容器和隐藏回调参数。
 */
public interface IInteractionExpressAd {
    /**
     * ad
     * @param context Context
     * @param width 广告宽度（dp)
     * @param codeId 广告id
     */
    void expressAd(@NonNull Context context, float width, @NonNull String codeId);

    /**
     * ad
     * @param context Context
     * @param adSlot 广告位配置
     */
    void expressAd(@NonNull Context context, @NonNull AdSlot adSlot);

    /**
     * ad
     * @param context Context
     * @param adSlot 广告位配置
     */
    void expressAd(@NonNull Context context, @NonNull AdSlot adSlot, @NonNull TTAdNative.NativeExpressAdListener adListener);
}
