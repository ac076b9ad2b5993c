// Stand-in for Kotlin Android Extensions' kotlinx.android.synthetic.main.activity_course_class (works only in Gradle's
// Android build): the views of R.layout.activity_course_class that CourseClassActivity reads by id.
package kotlinx.android.synthetic.main.activity_course_class

import android.app.Activity
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import com.lorrorex.study.tv.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Each property looks its view up by id on every read, with no per-activity view cache as in
 * Kotlin Android Extensions.
 */
val Activity.mRefreshLayout: SmartRefreshLayout get() = findViewById(R.id.mRefreshLayout)
val Activity.hgGrade: HorizontalGridView get() = findViewById(R.id.hgGrade)
val Activity.hgSubject: HorizontalGridView get() = findViewById(R.id.hgSubject)
val Activity.hgEdition: HorizontalGridView get() = findViewById(R.id.hgEdition)
val Activity.rvList: VerticalGridView get() = findViewById(R.id.rvList)
