/*
 * Layout and setup hooks that BaseActivity calls in order; initData and initListener default to
 * no-ops.
 */
package com.sd.lib.common.base.delegate;

public interface IActivity {
    int onBindLayout();

    void initView();

    // Default不用实现
    default void initData() {
    }

    default void initListener() {
    }

}
