// Stand-in for Kotlin Android Extensions' kotlinx.android.synthetic.main.activity_video_detail (works only in Gradle's
// Android build): the views of R.layout.activity_video_detail that VideoDetailActivity reads by id.
package kotlinx.android.synthetic.main.activity_video_detail

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrorex.study.tv.R
import com.owen.tvrecyclerview.widget.TvRecyclerView

/**
 * Each read repeats findViewById, whereas Kotlin Android Extensions caches found views per
 * activity.
 */
val Activity.rvGroup: TvRecyclerView get() = findViewById(R.id.rvGroup)
val Activity.rvContent: TvRecyclerView get() = findViewById(R.id.rvContent)
val Activity.gvFullAnalecta: TvRecyclerView get() = findViewById(R.id.gvFullAnalecta)
val Activity.topTitle: TextView get() = findViewById(R.id.topTitle)
val Activity.llFullAnalecta: LinearLayout get() = findViewById(R.id.llFullAnalecta)
