/*
 * Fetches course category data through the BxyHttpModelUtil singleton and publishes it into
 * LiveData fields for grades, subject names, version names and the current course list. The
 * filters nowParentId, nowSubject and nowVersion are fields read by every getChildCategoryByName
 * request, so callers set them before calling getSubjectList, getEditionList, getCourseList or
 * getChildCategoryByName. The grade, subject and version lists each get a leading "全部" entry added
 * here, matching the starting value of both filter strings. Each retry repeats its request with
 * the same callback object.
 */
package com.lorrorex.study.tv.ui.activity.course_class.model

import androidx.lifecycle.MutableLiveData
import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack
import com.sd.lib.common.bean.study.ChildCategory
import com.sd.lib.common.bean.study.FilterListBean
import com.sd.lib.common.contract.ActivityContract
import com.sd.lib.common.mvc.BaseModel

class ActivityCourseClassModel : BaseModel<ActivityContract.View>(), ActivityContract.Model {
    //父id
    var nowParentId: Long = 0

    //年级列表
    var gradeListResult = MutableLiveData<List<ChildCategory>>()

    //学科列表
    var subjectListResult = MutableLiveData<List<String>>()

    //版本列表
    var editionListResult = MutableLiveData<List<String>>()

    //课程列表
    var courseListResult = MutableLiveData<List<ChildCategory>>()

    /**
     * Current subject and version filters sent with each filtered request. They start as "全部", the
     * same label that is put in front of the subject and version lists.
     */
    var nowSubject: String = "全部"
    var nowVersion: String = "全部"

    fun getParentCategory() {
        BxyHttpModelUtil.getInstance()
            .getParentCategory(object : ResponseCallBack<String>() {
                override fun onSuccess(data: String) {
                }

                override fun onFailed(code: Int, msg: String): Boolean {
                    return super.onFailed(code, msg)
                }

                override fun retry() {
                    // Retry passes this same callback back in, so a successful retry ends in the
                    // same onSuccess.
                    BxyHttpModelUtil.getInstance().getParentCategory(this)
                }
            })
    }

    /**
     * Loads the grades under parentIds and publishes them with a "全部" entry of id 0 at index 0.
     * For example, a reply of [G1, G2] becomes [全部, G1, G2].
     */
    fun getGradeList(parentIds: String) {
        BxyHttpModelUtil.getInstance()
            .getChildCategory(parentIds, object : ResponseCallBack<List<ChildCategory>>() {
                override fun onSuccess(data: List<ChildCategory>) {
                    // On an empty reply the subject, version and course lists are cleared, and the
                    // code still goes on to publish a grade list holding only the "全部" entry.
                    if (data.isEmpty()) {
                        subjectListResult.value = ArrayList()
                        editionListResult.value = ArrayList()
                        courseListResult.value = ArrayList()
                    }
                    // The list is copied into a mutable list because the callback receives a
                    // read-only List.
                    val lastData = data.toMutableList()
                    lastData.add(0, ChildCategory().apply {
                        id = 0
                        name = "全部"
                    })
                    // This assigns value rather than calling postValue, so this write and every
                    // other LiveData write here must run on the main thread.
                    gradeListResult.value = lastData
                }

                override fun onFailed(code: Int, msg: String): Boolean {
                    return super.onFailed(code, msg)
                }

                override fun retry() {
                    BxyHttpModelUtil.getInstance().getChildCategory(parentIds, this)
                }
            })
    }

    /**
     * Always requests page 1 with the current filters and refreshes all three dependent lists.
     * Subjects and versions each get "全部" in front, and courses are used as returned. For example,
     * subjectName [Math, Art] is published as [全部, Math, Art].
     */
    fun getSubjectList() {
        BxyHttpModelUtil.getInstance()
            .getChildCategoryByName(
                nowParentId,
                nowSubject,
                nowVersion,
                1,
                object : ResponseCallBack<FilterListBean>() {
                    override fun onSuccess(data: FilterListBean) {
                        data.subjectName.toMutableList().also {
                            it.add(0, "全部")
                            subjectListResult.value = it
                        }

                        data.versionName.toMutableList().also {
                            it.add(0, "全部")
                            editionListResult.value = it
                        }

                        courseListResult.value = data.categoryList
                    }

                    override fun onFailed(code: Int, msg: String): Boolean {
                        return super.onFailed(code, msg)
                    }

                    override fun retry() {
                        // The retry reads nowParentId, nowSubject and nowVersion again when it
                        // runs, so filters changed after the first call are the ones the retry
                        // sends.
                        BxyHttpModelUtil.getInstance()
                            .getChildCategoryByName(
                                nowParentId,
                                nowSubject,
                                nowVersion,
                                1,
                                this
                            )
                    }
                })
    }

    /**
     * Sends the same page-1 request as getSubjectList but publishes only versions and courses, and
     * leaves the subject list unchanged.
     */
    fun getEditionList() {
        BxyHttpModelUtil.getInstance()
            .getChildCategoryByName(
                nowParentId,
                nowSubject,
                nowVersion,
                1,
                object : ResponseCallBack<FilterListBean>() {
                    override fun onSuccess(data: FilterListBean) {
                        data.versionName.toMutableList().also {
                            it.add(0, "全部")
                            editionListResult.value = it
                        }

                        courseListResult.value = data.categoryList
                    }

                    override fun onFailed(code: Int, msg: String): Boolean {
                        return super.onFailed(code, msg)
                    }

                    override fun retry() {
                        BxyHttpModelUtil.getInstance()
                            .getChildCategoryByName(
                                nowParentId,
                                nowSubject,
                                nowVersion,
                                1,
                                this
                            )
                    }
                })
    }

    /**
     * Fetches one page of courses for the current filters. The reply replaces the published course
     * list rather than being added to it.
     */
    fun getCourseList(pageIndex: Int) {
        BxyHttpModelUtil.getInstance()
            .getChildCategoryByName(
                nowParentId,
                nowSubject,
                nowVersion,
                pageIndex,
                object : ResponseCallBack<FilterListBean>() {
                    override fun onSuccess(data: FilterListBean) {
                        courseListResult.value = data.categoryList
                    }

                    override fun onFailed(code: Int, msg: String): Boolean {
                        return super.onFailed(code, msg)
                    }

                    override fun retry() {
                        // pageIndex stays fixed from the original call, while the filter fields
                        // are read again at retry time.
                        BxyHttpModelUtil.getInstance()
                            .getChildCategoryByName(nowParentId, nowSubject, nowVersion, pageIndex, this)
                    }
                })
    }

    /**
     * Makes the same request and the same course-list update as getCourseList.
     */
    fun getChildCategoryByName(pageIndex: Int) {
        BxyHttpModelUtil.getInstance()
            .getChildCategoryByName(
                nowParentId,
                nowSubject,
                nowVersion,
                pageIndex,
                object : ResponseCallBack<FilterListBean>() {
                    override fun onSuccess(data: FilterListBean) {
                        courseListResult.value = data.categoryList
                    }

                    override fun onFailed(code: Int, msg: String): Boolean {
                        return super.onFailed(code, msg)
                    }

                    override fun retry() {
                        BxyHttpModelUtil.getInstance()
                            .getChildCategoryByName(nowParentId, nowSubject, nowVersion, pageIndex, this)
                    }
                })
    }
}
