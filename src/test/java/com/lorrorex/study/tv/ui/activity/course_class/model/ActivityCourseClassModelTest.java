/*
 * Calls the course model directly, without a screen. It sets grade 881, subject 数学 and edition
 * 北师大版, then checks that the published page holds only course 2003.
 */
package com.lorrorex.study.tv.ui.activity.course_class.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrorex.study.tv.AppHost;
import com.sd.lib.common.bean.study.ChildCategory;
import com.sd.lib.net.util.TokenUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

/** Job 15: getCourseList sends the model's grade, subject and edition and publishes that page of courses. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCourseClassModelTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void getCourseListPublishesTheFilteredPage() {
        // The server and the guest token are set up inside the test, and tearDown still stops the
        // server.
        AppHost.start();
        assertTrue(TokenUtil.freshToken(null));
        ActivityCourseClassModel model = new ActivityCourseClassModel();
        model.setNowParentId(881);
        model.setNowSubject("数学");
        model.setNowVersion("北师大版");
        model.getCourseList(1);
        // The result arrives asynchronously, so the looper runs until the LiveData holds any
        // value.
        AppHost.idleUntil(() -> model.getCourseListResult().getValue() != null);
        assertEquals(Arrays.asList(2003L), model.getCourseListResult().getValue().stream()
                .map(ChildCategory::getId).collect(Collectors.toList()));
    }
}
