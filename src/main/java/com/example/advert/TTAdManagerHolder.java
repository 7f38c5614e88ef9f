package com.example.advert;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the one ad manager that every express ad loader uses.
 */
public class TTAdManagerHolder {
    private static class Holder {
        private static final TTAdManagerHolder INSTANCE = new TTAdManagerHolder();
    }

    private final TTAdManager mTTAdManager = new TTAdManager();

    private TTAdManagerHolder() {
    }

    public static TTAdManagerHolder getInstance() {
        return Holder.INSTANCE;
    }

    public TTAdManager getTTAdManager() {
        return mTTAdManager;
    }
}
