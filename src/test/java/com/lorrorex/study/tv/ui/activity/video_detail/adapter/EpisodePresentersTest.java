/*
 * Unit tests for the two leanback presenters of the episode lists, run under Robolectric with the
 * application context and no activity. Each test creates a view holder with a bare FrameLayout as
 * parent, binds a model object, and reads the bound views straight from the holder.
 */
package com.lorrorex.study.tv.ui.activity.video_detail.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.lorrorex.study.tv.R;
import com.sd.lib.common.bean.study.CourseInfo;
import com.sd.lib.common.bean.study.EpisodeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: the episode presenters show the group name, and the episode name with the VIP badge only on paid episodes. */
@RunWith(RobolectricTestRunner.class)
public class EpisodePresentersTest {
    /**
     * The application context is enough to inflate the presenters' layouts and resolve their
     * colours.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void groupPresenterShowsTheGroupNameInWhite() {
        EpisodeGroupPresenter presenter = new EpisodeGroupPresenter();
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(new FrameLayout(context));
        presenter.onBindViewHolder(holder, new EpisodeBean("1-8", null));
        TextView name = holder.view.findViewById(R.id.tv_episode_group);
        assertEquals("1-8", name.getText().toString());
        // The colour comes from the same resource, so the check holds whatever value the resource
        // has.
        assertEquals(context.getResources().getColor(R.color.colorWhite), name.getCurrentTextColor());
    }

    @Test
    public void contentPresenterShowsTheVipBadgeOnlyOnPaidEpisodes() {
        EpisodeContentPresenter presenter = new EpisodeContentPresenter();
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(new FrameLayout(context));
        // isFree 0 marks a paid episode and 1 a free one.
        CourseInfo paid = new CourseInfo(), free = new CourseInfo();
        paid.setName("第1集");
        paid.setIsFree(0);
        free.setName("第2集");
        free.setIsFree(1);

        presenter.onBindViewHolder(holder, paid);
        assertEquals("第1集", ((TextView) holder.view.findViewById(R.id.tv_episode_content)).getText().toString());
        assertEquals(View.VISIBLE, holder.view.findViewById(R.id.imgVip).getVisibility());
        // The same holder is rebound, which checks that the badge is hidden again, not merely left
        // as the last bind set it.
        presenter.onBindViewHolder(holder, free);
        assertEquals("第2集", ((TextView) holder.view.findViewById(R.id.tv_episode_content)).getText().toString());
        assertEquals(View.GONE, holder.view.findViewById(R.id.imgVip).getVisibility());
    }
}
