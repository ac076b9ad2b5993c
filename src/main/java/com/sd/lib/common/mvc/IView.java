/*
 * Supplies view callbacks that do nothing by default, so implementers override only what they
 * need. The exception is launchActivity, which passes the intent to MeetUtils.startActivity.
 */
package com.sd.lib.common.mvc;

import android.content.Intent;

import com.sd.lib.common.util.MeetUtils;

/**
 * 提供View共用的方法
 * 具体的方法根据需求再添加
 */
public interface IView {

    /**
     * 创建默认loading
     */
    default void showLoading() {
    }

    /**
     * 隐藏Loading
     */
    default void hideLoading() {
    }

    /**
     * 显示吐司
     *
     * @param message
     */
    default void showMessage(String message) {
    }

    /**
     * 跳转启动Activity
     *
     * @param intent
     */
    default void launchActivity(Intent intent) {
        MeetUtils.startActivity(intent);
    }

    /**
     * 杀掉自己
     */
    default void killMySelf() {
    }

}
