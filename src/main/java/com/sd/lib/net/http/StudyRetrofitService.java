/*
 * Declares the Retrofit endpoints of the study module: login, registration and VIP activation,
 * category browsing and search, play history, favourites, course lists and play URLs. Every method
 * is a POST under user/study/ that returns an RxJava Observable, so nothing is sent until that
 * Observable is subscribed. Methods with arguments are @FormUrlEncoded, so each @Field becomes a
 * form pair that ParamsInterceptor can copy and sign. getParentCategory, clearPlayHistory and
 * clearCollect take no arguments and send an empty body. getChildCategoryByName and getCourseList
 * take pageSize before pageIndex, while getPlayHistory and getCollectCategory take pageIndex
 * first.
 */
package com.sd.lib.net.http;

import com.sd.lib.net.http.responsebean.BaseResponse;
import com.sd.lib.net.http.responsebean.RpUserInfo;
import com.sd.lib.net.http.responsebean.study_responsebean.RpCategoryDetail;
import com.sd.lib.net.http.responsebean.study_responsebean.RpCheckCollectStatus;
import com.sd.lib.net.http.responsebean.study_responsebean.RpChildCategory;
import com.sd.lib.net.http.responsebean.study_responsebean.RpChildCategoryByName;
import com.sd.lib.net.http.responsebean.study_responsebean.RpCollectCategory;
import com.sd.lib.net.http.responsebean.study_responsebean.RpCollectCategoryList;
import com.sd.lib.net.http.responsebean.study_responsebean.RpCourseList;
import com.sd.lib.net.http.responsebean.study_responsebean.RpCoursePlayUrl;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Ids such as courseId and categoryId are boxed Longs, so passing null makes Retrofit drop that
 * field instead of sending it. The int fields, such as isOriginalUrl and the page numbers, are
 * always sent as decimal text.
 */
public interface StudyRetrofitService {

    //登录
    @FormUrlEncoded
    @POST("user/study/login")
    Observable<RpUserInfo> login(@Field("account") String account, @Field("password") String password);

    //注册
    @FormUrlEncoded
    @POST("user/study/regist")
    Observable<RpUserInfo> register(@Field("account") String account, @Field("password") String password);

    // 获取父级分类
    @POST("user/study/getParentCategory")
    Observable<BaseResponse> getParentCategory();

    // 获取子分类
    @FormUrlEncoded
    @POST("user/study/getChildCategory")
    Observable<RpChildCategory> getChildCategory(@Field("parentIds") String parentIds);

    // 根据关键词搜索
    @FormUrlEncoded
    @POST("user/study/getChildCategoryByName")
    Observable<RpChildCategoryByName> getChildCategoryByName(@Field("parentId") Long parentId, @Field("subject") String subject, @Field("version") String version, @Field("pageSize") int pageSize, @Field("pageIndex") int pageIndex);

    //添加看课记录
    @FormUrlEncoded
    @POST("user/study/addPlayHistory")
    Observable<BaseResponse> addPlayHistory(@Field("courseId") Long courseId);

    //获取看课记录
    @FormUrlEncoded
    @POST("user/study/getPlayHistory")
    Observable<RpCollectCategoryList> getPlayHistory(@Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    // 清空看课记录
    @POST("user/study/clearPlayHistory")
    Observable<BaseResponse> clearPlayHistory();

    //收藏单个章节
    @FormUrlEncoded
    @POST("user/study/collectCategory")
    Observable<RpCollectCategory> collectCategory(@Field("categoryId") Long categoryId);

    //收藏列表
    @FormUrlEncoded
    @POST("user/study/getCollectCategory")
    Observable<RpCollectCategoryList> getCollectCategory(@Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    // 收藏列表清空
    @POST("user/study/clearCollect")
    Observable<BaseResponse> clearCollect();

    // 取消单个收藏
    @FormUrlEncoded
    @POST("user/study/cancelCollectCategory")
    Observable<BaseResponse> cancelCollectCategory(@Field("categoryId") Long categoryId);

    //获取课程播放地址
    @FormUrlEncoded
    @POST("user/study/getCoursePlayUrl")
    Observable<RpCoursePlayUrl> getCoursePlayUrl(@Field("courseId") Long courseId, @Field("isOriginalUrl") int isOriginalUrl);

    // 查询单个章节收藏状态
    @FormUrlEncoded
    @POST("user/study/checkCollectStatus")
    Observable<RpCheckCollectStatus> checkCollectStatus(@Field("categoryId") Long categoryId);

    //获取章节详情
    @FormUrlEncoded
    @POST("user/study/getCategoryDetail")
    Observable<RpCategoryDetail> getCategoryDetail(@Field("categoryId") Long categoryId);

    // 查询课程相关列表
    @FormUrlEncoded
    @POST("user/study/getCourseList")
    Observable<RpCourseList> getCourseList(@Field("categoryId") Long categoryId, @Field("pageSize") int pageSize, @Field("pageIndex") int pageIndex);

    //激活Vip
    @FormUrlEncoded
    @POST("user/study/activeVip")
    Observable<RpUserInfo> activeVip(@Field("activeCode") String activeCode);
}
