package com.example.advert.express;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * 横幅广告加载入口，尺寸单位为 dp。带容器的重载会把渲染成功的广告放入容器；带 listener 的重载只负责加载，结果完全交给 listener 处理。未传宽度时由实现决定宽度。
 */
public interface IBannerExpressAd {
    /**
     * ad
     * @param context Context
     * @param container 广告容器
     * @param width 广告宽度（dp)
     * @param codeId 广告id
     * @param hiddenCallback 不喜欢广告回调
     */
    void expressAd(@NonNull Context context,@NonNull ViewGroup container, float width, @NonNull String codeId, @Nullable IAdvertHiddenCallback hiddenCallback);

    /**
     * ad
     * @param context context
     * @param width 广告宽度（dp)
     * @param height 广告高度（dp)
     * @param codeId 广告id
     * @param hiddenCallback 不喜欢广告回调
     */
    void expressAd(@NonNull Context context,@NonNull ViewGroup container, float width, float height, @NonNull String codeId, @Nullable IAdvertHiddenCallback hiddenCallback);

    /**
     * ad
     * @param context Context
     * @param adSlot 广告位配置
     */
    void expressAd(@NonNull Context context, @NonNull AdSlot adSlot, @NonNull TTAdNative.NativeExpressAdListener adListener);

    /**
     * ad
     * @param context Context
     * @param container    容器
     * @param codeId codeId
     * @param callback callback
     */
    void expressAd(@NonNull Context context,@NonNull ViewGroup container, @NonNull String codeId, @Nullable IAdvertHiddenCallback callback);

    /**
     * ad
     * @param context Context
     * @param container    广告容器
     * @param adSlot 广告位配置
     * @param callback callback
     */
    void expressAd(@NonNull Context context,@NonNull ViewGroup container, @NonNull AdSlot adSlot, @Nullable IAdvertHiddenCallback callback);


}
