package com.sd.lib.common.listener;

import android.view.View;

/**
 * Callbacks for paged views: one after setup, then one per page selected or released.
 */
public interface OnViewPagerListener {

    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 选择页面
     * @param position 选择的页面
     * @param isBottom 是否到底
     * @param itemView 当前的itemView
     */
    void onPageSelected(int position, boolean isBottom, View itemView);

    /**
     * 释放页面
     * @param isNext 是否下一页
     * @param position 释放的页面
     * @param itemView 当前的itemView
     */
    void onPageRelease(boolean isNext, int position, View itemView);
}
