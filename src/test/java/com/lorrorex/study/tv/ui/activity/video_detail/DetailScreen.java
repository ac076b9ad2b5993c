/*
 * Static helpers shared by the detail-screen tests: building the launch intent for a course,
 * opening the screen through AppHost, reading a TextView's text, and fetching a laid-out list item
 * to click.
 */
package com.lorrorex.study.tv.ui.activity.video_detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrorex.study.tv.AppHost;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the detail screen opened on a course, and what the tests read and click on it. */
public final class DetailScreen {

    private DetailScreen() {
    }

    /**
     * Names VideoDetailActivity explicitly and carries the course as the long extra CourseId, the
     * key the detail tests rely on.
     */
    public static Intent course(long courseId) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("CourseId", courseId);
    }

    public static VideoDetailActivity open(long courseId) {
        return AppHost.launch(VideoDetailActivity.class, course(courseId));
    }

    /**
     * The view with that id must be a TextView; any other view type throws a ClassCastException.
     */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The item view at position once the list has laid it out. */
    public static View item(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // Waiting first avoids reading a null holder for a position not laid out yet.
        AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
