/*
 * Drives CourseCatalogueItemAdapter in a real RecyclerView laid out at 1000 by 2000, large enough
 * for all three rows to get holders, with a null entry in the middle of the list. It checks the
 * name bound to each row and which clicks reach the OnItemClickListener.
 */
package com.lorrorex.study.tv.ui.activity.course_class.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrorex.study.tv.R;
import com.sd.lib.common.base.BaseRecyclerAdapter;
import com.sd.lib.common.bean.study.ChildCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 15: BaseRecyclerAdapter (through CourseCatalogueItemAdapter) binds names and reports clicks only on live entries. */
@RunWith(RobolectricTestRunner.class)
public class CourseCatalogueItemAdapterTest {

    private static ChildCategory course(long id, String name) {
        ChildCategory c = new ChildCategory();
        c.setId(id);
        c.setName(name);
        return c;
    }

    @Test
    public void bindsNamesAndClicksOnlyOnLiveEntries() {
        Context context = RuntimeEnvironment.getApplication();
        // The list is mutable so that an entry can be removed after layout, with a null at
        // position 1.
        List<ChildCategory> data = new ArrayList<>(Arrays.asList(course(2001, "语文"), null, course(2002, "数学")));
        CourseCatalogueItemAdapter adapter = new CourseCatalogueItemAdapter(context, data);
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemCLickListener((BaseRecyclerAdapter.OnItemClickListener<ChildCategory>)
                (position, item) -> clicks.add(position + ":" + item.getName()));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // An exact measure and layout pass, with no frame or looper run, creates holders for all
        // three positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View empty = list.findViewHolderForAdapterPosition(1).itemView;
        View last = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("语文", ((TextView) first.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("数学", ((TextView) last.findViewById(R.id.tvDesc)).getText().toString());
        // The null entry binds as empty text instead of failing.
        assertEquals("", ((TextView) empty.findViewById(R.id.tvDesc)).getText().toString());

        first.performClick();
        empty.performClick();
        // Removing the last entry after layout leaves its row on screen with nothing behind
        // position 2, so its click must not be reported.
        data.remove(2);
        last.performClick();
        // Only the first click is reported: the null entry and the removed one are both skipped.
        assertEquals(Arrays.asList("0:语文"), clicks);
    }
}
