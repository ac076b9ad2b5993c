// Stand-in for TvRecyclerView's com.owen.tvrecyclerview.widget.V7LinearLayoutManager (library not served): the plain
// androidx LinearLayoutManager under the name the app uses.
package com.owen.tvrecyclerview.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class V7LinearLayoutManager extends LinearLayoutManager {

    public V7LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
