/*
 * Lazily created singleton for settings kept through SpUtil. Its one method copies the saved user
 * into RuntimeData, so it has to run before any code that reads the user from there.
 */
package com.lorrorex.study.tv.config;

import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.constant.Constants;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.common.util.JsonUtil;
import com.sd.lib.common.util.SpUtil;

/**
 * Locally saved settings of the app.
 */
public class SpConfig {
    /**
     * volatile, so the double-checked creation in getInstance never hands another thread a
     * half-built object.
     */
    private volatile static SpConfig INSTANCE = null;

    public static SpConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (SpConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpConfig();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Loads the user saved under SP_USERINFO (JSON; "" means none) into RuntimeData.
     */
    public void synUserInfoFromLocal() {
        String json = SpUtil.get(Constants.SP_USERINFO, "").toString();
        // With nothing saved, RuntimeData's current user is left untouched rather than cleared.
        if (!"".equals(json)) {
            RuntimeData.getInstance().setUserInfo(JsonUtil.fromJson(json, UserInfo.class));
        }
    }
}
