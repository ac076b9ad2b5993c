/*
 * Checks how RuntimeData learns of the user and keeps it. UserInfoHandleUtil sends a
 * UserInfoChangeEvent over RxBus, and MAIN-mode subscribers receive it on the main looper.
 * setUserInfo saves the user so that a newly built RuntimeData reads it back. Each test runs
 * between AppHost.start and AppHost.stop.
 */
package com.sd.lib.common.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.utils.httpUtils.UserInfoHandleUtil;
import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.event.UserInfoChangeEvent;
import com.sd.lib.common.rxbus2.RxBus;
import com.sd.lib.common.rxbus2.Subscribe;
import com.sd.lib.common.rxbus2.ThreadMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuntimeDataTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Builds a user with only the id and account set, enough for the equality and account checks
     * below.
     */
    private static UserInfo user(long id, String account) {
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setAccount(account);
        return user;
    }

    public static class Receiver {
        /**
         * volatile because the delivering thread and the waiting test thread may differ. It stays
         * null until the first event arrives.
         */
        volatile Thread thread;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onChange(UserInfoChangeEvent event) {
            thread = Thread.currentThread();
        }
    }

    /** UserInfoHandleUtil's UserInfoChangeEvent reaches MAIN receivers (RuntimeData among them) on the main looper. */
    @Test
    public void userInfoChangeIsDeliveredOnTheMainThread() {
        Receiver receiver = new Receiver();
        RxBus.get().register(receiver);
        try {
            // a first user: the event is sent from a networkIO thread
            UserInfoHandleUtil.OnUserInfoFresh(user(7, "TV100007"));
            AppHost.idleUntil(() -> receiver.thread != null);
            // The receiver ran on the main looper's thread even though the event was sent from
            // another thread.
            assertSame(Looper.getMainLooper().getThread(), receiver.thread);
            // the same user again: sent from here, RuntimeData takes it only when the looper runs
            UserInfoHandleUtil.OnUserInfoFresh(user(7, "renamed"));
            // Until the looper runs, RuntimeData still holds the first account. idle then runs the
            // queued delivery, and the rename appears.
            assertEquals("TV100007", RuntimeData.getInstance().getUserInfo().getAccount());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("renamed", RuntimeData.getInstance().getUserInfo().getAccount());
        } finally {
            RxBus.get().unRegister(receiver);
        }
    }

    /** A restarted process has nothing in memory: isLogin reads the saved user back, or finds it cleared. */
    @Test
    public void userIsKeptAcrossARestart() {
        RuntimeData.getInstance().setUserInfo(user(7, "TV100007"));
        // The extra instance is taken off RxBus right away, so only the shared instance receives
        // events. isLogin finds the user saved by setUserInfo. Comparing against a freshly built
        // user relies on UserInfo's equals.
        RuntimeData restarted = new RuntimeData();
        RxBus.get().unRegister(restarted);
        assertTrue(restarted.isLogin());
        assertEquals(user(7, "TV100007"), restarted.getUserInfo());

        // Setting null clears the saved user, so a second new instance reports that no one is
        // logged in.
        RuntimeData.getInstance().setUserInfo(null);
        restarted = new RuntimeData();
        RxBus.get().unRegister(restarted);
        assertFalse(restarted.isLogin());
    }
}
