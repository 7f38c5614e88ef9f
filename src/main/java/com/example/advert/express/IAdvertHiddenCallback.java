package com.example.advert.express;

/**
 * 在用户操作不喜欢弹窗后回调：true 表示广告已移除并隐藏，false 表示广告保留。
 */
public interface IAdvertHiddenCallback {
    /**
     * 是否要隐藏广告
     * @param hidden hidden 是否隐藏广告
     */
    void advertHidden(boolean hidden);
}
