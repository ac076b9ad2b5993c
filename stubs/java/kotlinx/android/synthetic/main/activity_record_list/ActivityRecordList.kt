// Stand-in for Kotlin Android Extensions' kotlinx.android.synthetic.main.activity_record_list (works only in Gradle's
// Android build): the views of R.layout.activity_record_list that RecordListActivity reads by id.
package kotlinx.android.synthetic.main.activity_record_list

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.lorrorex.study.tv.R

/**
 * Every read calls findViewById again, unlike Kotlin Android Extensions, which caches views per
 * activity.
 */
val Activity.rvLeftList: VerticalGridView get() = findViewById(R.id.rvLeftList)
val Activity.rvRightList: VerticalGridView get() = findViewById(R.id.rvRightList)
val Activity.tvClearAll: TextView get() = findViewById(R.id.tvClearAll)
val Activity.llEmpty: LinearLayout get() = findViewById(R.id.llEmpty)
val Activity.tvEmptyHint: TextView get() = findViewById(R.id.tvEmptyHint)
