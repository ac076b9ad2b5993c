/*
 * Checks that a failed request is both reported and failed. Each test sends a GradesCall, waits
 * for it to finish, then reads the one entry Robolectric's ShadowLog holds under the
 * StatisticDataUpload tag for the URL, failure type and HTTP status. One test has the server
 * answer 500; the other routes the call through a LoopbackRelay whose handler returns null, so the
 * read times out.
 */
package com.sd.lib.net.http.interceptor;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import com.lorrorex.study.tv.AppHost;
import com.sd.lib.net.http.GradesCall;
import com.sd.lib.net.http.LoopbackRelay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import studyserver.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class ResponseLoggerInterceptorTest {
    private StudyServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static String onlyReport() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatisticDataUpload");
        // Fails unless exactly one entry was logged, so a failure reported twice, or not at all,
        // is caught.
        assertEquals(1, logs.size());
        return logs.get(0).msg;
    }

    @Test
    public void non200AnswerIsReportedAndFailsTheCall() {
        server.setFailStatus(500);
        GradesCall call = new GradesCall().send();
        AppHost.idleUntil(call::done);
        assertEquals(-1, call.code);
        assertEquals("网络请求失败，请稍后重试", call.msg);
        String report = onlyReport();
        assertThat(report, containsString("apiName=http://127.0.0.1:18080/user/study/getChildCategory"));
        assertThat(report, containsString("failedType=HTTP_STATUS_NOT_200"));
        assertThat(report, containsString("httpResponseStatus=500"));
    }

    /** A server that accepts and never answers: OkHttp's default 10 s read timeout (RetrofitManager sets none). */
    @Test
    public void timeoutIsReportedAndStillFailsTheCall() throws Exception {
        GradesCall call = new GradesCall();
        try (LoopbackRelay silent = new LoopbackRelay(request -> null)) {
            call.send();
            AppHost.idleUntil(call::done);
        }
        assertEquals(-1, call.code);
        // A timeout fails the call with no retry at all.
        assertEquals(0, call.retries);
        String report = onlyReport();
        assertThat(report, containsString("failedType=TIME_OUT"));
        assertThat(report, containsString("failedMsg=java.net.SocketTimeoutException"));
        // With no response there is no status, so the report shows null.
        assertThat(report, containsString("httpResponseStatus=null"));
    }
}
