package com.sd.lib.common.mvc;

/**
 * Model 的基类
 */
public interface IModel {

    /***
     * 释放资源
     */
    void onDestroy();

}
