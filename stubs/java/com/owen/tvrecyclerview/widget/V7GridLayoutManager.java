// Stand-in for TvRecyclerView's com.owen.tvrecyclerview.widget.V7GridLayoutManager (library not served): the plain
// androidx GridLayoutManager under the name the app uses.
package com.owen.tvrecyclerview.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class V7GridLayoutManager extends GridLayoutManager {

    public V7GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
