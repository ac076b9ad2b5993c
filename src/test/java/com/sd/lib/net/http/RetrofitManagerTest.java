/*
 * Sends one real grade-category request and checks it end to end. A fresh token is taken, then
 * GradesCall goes out through a LoopbackRelay that records the raw HTTP text and passes it on with
 * LoopbackRelay.forward. The recorded text is matched for the request line, each header and the
 * form body. The reply's code 0 and its six ids show that the sign was accepted.
 */
package com.sd.lib.net.http;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorrorex.study.tv.AppHost;
import com.sd.lib.common.bean.study.ChildCategory;
import com.sd.lib.common.util.DeviceIDUtil;
import com.sd.lib.net.util.ApiHeaderInfoUtil;
import com.sd.lib.net.util.TokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** The app's request carries its token, headers, timestamp and sign, and the stand-in accepts the sign. */
    @Test
    public void requestCarriesHeadersTimestampAndAcceptedSign() throws Exception {
        assertTrue(TokenUtil.freshToken(null));
        GradesCall call = new GradesCall();
        String sent;
        try (LoopbackRelay relay = new LoopbackRelay(LoopbackRelay::forward)) {
            call.send();
            AppHost.idleUntil(call::done);
            sent = relay.requests.get(0);
        }
        Context app = RuntimeEnvironment.getApplication();
        assertThat(sent, containsString("POST /user/study/getChildCategory "));
        for (String header : new String[]{"token: " + ApiHeaderInfoUtil.token, "apiVersion: v1",
                "deviceId: " + DeviceIDUtil.getDeviceUUID(app), "appVersionName: 1.0.0", "appVersionCode: 1", "channel: official"}) {
            // The CRLFs on both sides make each header match a whole line, not a prefix of a
            // longer one.
            assertThat(sent, containsString("\r\n" + header + "\r\n"));
        }
        // (?s) lets .* cross the headers; the body must be exactly parentIds, then a 13-digit
        // timestamp, then a 32-digit lowercase hex sign, with nothing after.
        assertTrue(sent, sent.matches("(?s).*\r\n\r\nparentIds=%5B88%5D&timestamp=\\d{13}&sign=[0-9a-f]{32}"));
        // the stand-in answers 1001 to a wrong sign; the grades prove it took this one
        assertEquals(0, call.code);
        assertEquals(Arrays.asList(881L, 882L, 883L, 884L, 885L, 886L),
                call.data.stream().map(ChildCategory::getId).collect(Collectors.toList()));
    }
}
