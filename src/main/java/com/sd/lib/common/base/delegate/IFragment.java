/*
 * Hooks that BaseFragment calls after view creation; only initListener has a default.
 */
package com.sd.lib.common.base.delegate;

public interface IFragment {
    int onBindLayout();

    void initView();

    void initData();

    default void initListener() {
    }
}
