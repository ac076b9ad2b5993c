/*
 * Tests the course grid screen, opened with or without a GradeId extra. Each test waits on the
 * screen's adapter for an exact list of course ids, because grades, subjects, editions and pages
 * all arrive from the server asynchronously. item() likewise waits until a grid has laid out the
 * wanted position before clicking it. The model's nowParentId, nowSubject and nowVersion show
 * which filters the screen applied.
 */
package com.lorrorex.study.tv.ui.activity.course_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.ui.activity.video_detail.VideoDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.sd.lib.common.bean.study.ChildCategory;
import com.sd.lib.net.http.LoopbackRelay;
import com.sd.lib.net.util.TokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseClassActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
        // The course calls in every test are made under the guest token taken here.
        assertTrue(TokenUtil.freshToken(null));
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Every grade's courses, 18 to a page: 2001 to 2018 (2019 is on the second page). */
    private static final String FIRST_PAGE = "[2001, 2002, 2003, 2004, 2005, 2006, 2007, 2008, 2009, 2010, "
            + "2011, 2012, 2013, 2014, 2015, 2016, 2017, 2018]";

    /**
     * A null gradeId sends no GradeId extra, which is the all-grades case.
     */
    private static CourseClassActivity open(Long gradeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseClassActivity.class);
        if (gradeId != null) intent.putExtra("GradeId", gradeId.longValue());
        return AppHost.launch(CourseClassActivity.class, intent);
    }

    /**
     * Lists the adapter contents as their ids in order, for example "[2004, 2005]", so they can be
     * compared with a plain string.
     */
    private static String courses(CourseClassActivity a) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < a.mAdapter.size(); i++) ids.add(((ChildCategory) a.mAdapter.get(i)).getId());
        return ids.toString();
    }

    private static void awaitCourses(CourseClassActivity a, String expected) {
        AppHost.idleUntil(() -> courses(a).equals(expected));
    }

    /**
     * A holder exists only for a laid-out position, so this waits for the grid to create one
     * before returning its view.
     */
    private static View item(CourseClassActivity a, int gridId, int position) {
        BaseGridView grid = a.findViewById(gridId);
        AppHost.idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Job 8: the GradeId grade is preselected among 88's children, and a course opens its detail. */
    @Test
    public void gradeIsPreselectedAndACourseOpensItsDetail() {
        CourseClassActivity a = open(882L);
        // Grade 882 has courses 2004 and 2005; seeing exactly these proves that GradeId drove the
        // first query.
        awaitCourses(a, "[2004, 2005]");
        List<String> grades = new ArrayList<>();
        for (ChildCategory c : a.mModel.getGradeListResult().getValue()) grades.add(c.getName());
        assertEquals("[全部, 一年级, 二年级, 三年级, 四年级, 五年级, 六年级]", grades.toString());
        // Seven grade tabs: the 全部 entry plus six grades.
        assertEquals(7, ((BaseGridView) a.findViewById(R.id.hgGrade)).getAdapter().getItemCount());
        assertEquals(882L, a.mModel.getNowParentId());
        assertEquals("[全部, 语文, 英语]", a.mModel.getSubjectListResult().getValue().toString());

        assertEquals("二年级英语", ((TextView) item(a, R.id.rvList, 1).findViewById(R.id.tvDesc)).getText().toString());
        // Position 1 is course 2005. Clicking it starts the detail screen, which is followed here
        // to check its title.
        item(a, R.id.rvList, 1).performClick();
        VideoDetailActivity detail = AppHost.follow();
        assertEquals("二年级英语", ((TextView) detail.findViewById(R.id.tvVideoName)).getText().toString());
    }

    /** Subject then edition narrow the grid; another grade resets both filters; no GradeId shows every grade. */
    @Test
    public void filtersNarrowTheGridAndAGradeResetsThem() {
        // Without GradeId, the first page holds the first 18 courses across all grades. That
        // screen is then finished so only the next one is live.
        CourseClassActivity all = open(null);
        awaitCourses(all, FIRST_PAGE);
        all.finish();

        CourseClassActivity a = open(881L);
        awaitCourses(a, "[2001, 2002, 2003]");
        // Position 2 counts 全部 as position 0.
        item(a, R.id.hgSubject, 2).performClick(); // 数学
        awaitCourses(a, "[2002, 2003]");
        assertEquals("[全部, 人教版, 北师大版]", a.mModel.getEditionListResult().getValue().toString());
        item(a, R.id.hgEdition, 2).performClick(); // 北师大版
        awaitCourses(a, "[2003]");

        // Grade items are clicked on their title view, not on the item view itself.
        item(a, R.id.hgGrade, 2).findViewById(R.id.tv_main_title).performClick(); // 二年级
        // Switching to grade 882 resets both subject and edition to 全部 and reloads that grade's
        // subjects.
        awaitCourses(a, "[2004, 2005]");
        assertEquals("[全部, 语文, 英语]", a.mModel.getSubjectListResult().getValue().toString());
        assertEquals("全部", a.mModel.getNowSubject());
        assertEquals("全部", a.mModel.getNowVersion());

        // A grade with no courses empties the grid rather than keeping the previous grade's list.
        item(a, R.id.hgGrade, 6).findViewById(R.id.tv_main_title).performClick(); // 六年级 has no course
        awaitCourses(a, "[]");
    }

    /** While the next page is on its way, another move in the last row asks for no further page. */
    @Test
    public void aPageOnItsWayIsAskedForOnce() throws Exception {
        // Page-2 requests get null from the relay function instead of being forwarded, while all
        // other requests reach the server.
        try (LoopbackRelay relay = new LoopbackRelay(r -> r.contains("pageIndex=2") ? null : LoopbackRelay.forward(r))) {
            CourseClassActivity a = open(null);
            awaitCourses(a, FIRST_PAGE);
            BaseGridView grid = a.findViewById(R.id.rvList);
            // Position 17 is the last of the 18. Selecting it sends the page-2 request, which the
            // wait sees as the second category call.
            grid.setSelectedPosition(17);
            AppHost.idleUntil(() -> relay.count("user/study/getChildCategoryByName") == 2);
            // Moving within the last row while page 2 is pending must not send another request.
            // pageIndex stays at 2 and the new selection holds.
            grid.setSelectedPosition(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(16, grid.getSelectedPosition());
            assertEquals(2, a.getPageIndex());
        }
    }

    /**
     * Pages hold 18: reaching the last row fetches and appends the next page; a short page ends load-more.
     * Another grade starts again from page 1, so going back to 全部 lets load-more reach the 19th again.
     */
    @Test
    public void loadMoreAppendsTheNextPageUntilAShortOne() {
        CourseClassActivity a = open(null);
        awaitCourses(a, FIRST_PAGE);
        ((BaseGridView) a.findViewById(R.id.rvList)).setSelectedPosition(17);
        // Selecting position 17 fetched page 2, which brings only 2019. That is a short page, so
        // pageIndex stops at 2.
        awaitCourses(a, FIRST_PAGE.replace("]", ", 2019]"));
        assertEquals(2, a.getPageIndex());

        // Calling onLoadMore directly after a short page must not move pageIndex past 2.
        a.onLoadMore((RefreshLayout) a.findViewById(R.id.mRefreshLayout));
        assertEquals(2, a.getPageIndex());

        // Changing to 一年级 and then back to 全部 restarts from page 1, so load-more can fetch 2019
        // again.
        item(a, R.id.hgGrade, 1).findViewById(R.id.tv_main_title).performClick(); // 一年级
        awaitCourses(a, "[2001, 2002, 2003]");
        item(a, R.id.hgGrade, 0).findViewById(R.id.tv_main_title).performClick(); // 全部
        awaitCourses(a, FIRST_PAGE);
        ((BaseGridView) a.findViewById(R.id.rvList)).setSelectedPosition(17);
        awaitCourses(a, FIRST_PAGE.replace("]", ", 2019]"));
    }
}
