/*
 * Holds process-wide runtime state: the app context, top activity, latest notice event and
 * logged-in user. A lazily created singleton registers itself with RxBus when constructed, so
 * NoticeEvent and UserInfoChangeEvent posts update its fields on the main thread. The user is
 * stored as JSON through SpUtil under SP_USERINFO, and isLogin restores it from there when the
 * in-memory field is null. getContext returns null until init has been called.
 */
package com.sd.lib.common.constant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.event.NoticeEvent;
import com.sd.lib.common.event.UserInfoChangeEvent;
import com.sd.lib.common.rxbus2.RxBus;
import com.sd.lib.common.rxbus2.Subscribe;
import com.sd.lib.common.rxbus2.ThreadMode;
import com.sd.lib.common.util.JsonUtil;
import com.sd.lib.common.util.SpUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * RuntimeData
 */

@Data
public class RuntimeData {
    //-------------------singleton---------------------------
    private volatile static RuntimeData INSTANCE = null;

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully constructed
     * instance once it is no longer null.
     */
    public static RuntimeData getInstance() {
        if (INSTANCE == null) {
            synchronized (RuntimeData.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RuntimeData();
                }
            }
        }
        return INSTANCE;
    }

    //------------------------Data---------------------------------
    private Context context;
    private Activity topActivity;
    private NoticeEvent noticeEvent = NoticeEvent.builder().build();
    private UserInfo userInfo;

    //--------------------------methods---------------------------

    public RuntimeData() {
        // The bus subscription starts here, so the handlers below only run once this object has
        // been constructed.
        RxBus.get().register(this);
    }

    public void init(Context context) {
        this.context = context;
    }

    //app context
    public Context getContext() {
        return context;
    }

    //top activity
    public Activity getTopActivity() {
        return topActivity;
    }

    //notice event
    public NoticeEvent getNoticeEvent() {
        return noticeEvent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeReceive(NoticeEvent noticeEvent) {
        // Only events whose isInstanceEvent is 0 are kept; any other value leaves the stored event
        // unchanged.
        if (noticeEvent.getIsInstanceEvent() == 0) {
            // The event is written to the singleton even if this handler runs on another instance.
            getInstance().setNoticeEvent(noticeEvent);
        }
    }

    //user info
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(UserInfoChangeEvent event) {
        setUserInfo(event.getUserInfo());
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Clearing saves an empty string, which isLogin reads as logged out.
        if (userInfo == null) {
            SpUtil.save(Constants.SP_USERINFO, "");
        } else {
            SpUtil.save(Constants.SP_USERINFO, JsonUtil.toJson(userInfo));
        }
    }

    /**
     * is user login
     */
    public boolean isLogin() {
        // The stored JSON is only read when memory holds no user. For example, after a restart
        // with saved JSON, it is parsed and true is returned whenever the saved string is not
        // empty.
        if (userInfo == null) {
            String jsonUserInfo = SpUtil.get(Constants.SP_USERINFO, "").toString();
            if (!"".equals(jsonUserInfo)) {
                userInfo = JsonUtil.fromJson(jsonUserInfo, UserInfo.class);
                return true;
            }
        }
        return userInfo != null;
    }

    /**
     * 获取当前进程的所有Activity
     *
     * @param application 应用Application
     */
    public List<Activity> getActivitiesByApplication(Application application) {
        List<Activity> result = new ArrayList<>();
        try {
            // Reflection follows Application.mLoadedApk, then mActivityThread, then the
            // mActivities map, and reads each record's activity field.
            Field mLoadedApk = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            Object loadedApk = mLoadedApk.get(application);
            Field mActivityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object activityThread = mActivityThreadField.get(loadedApk);
            Field mActivitiesField = activityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(activityThread);
            if (mActivities instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<Object, Object> activities = (Map<Object, Object>) mActivities;
                for (Map.Entry<Object, Object> entry : activities.entrySet()) {
                    Object value = entry.getValue();
                    Field activityField = value.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    result.add((Activity) activityField.get(value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
