package com.sd.lib.common.rxbus2;

/**
 * Choices for the thread on which delivered work is executed.
 */
public enum ThreadMode {
    //在当前 线程 中执行
    CURRENT_THREAD,
    //在主线程 中执行
    MAIN,
    //总是保证在新建子线程中执行
    NEW_THREAD
}
