/*
 * Declares the Retrofit endpoints for accounts, tokens, update checks, media uploads, rich
 * content, notices, agreement signing and file download. Each relative path resolves against the
 * base URL of the Retrofit instance that creates it, except for downloadFile, whose @Url argument
 * replaces that URL. Most methods return RxJava Observables, so Retrofit needs an RxJava call
 * adapter. getToken and downloadFile return plain Calls, which the caller executes or enqueues. If
 * the client installs ParamsInterceptor, form-encoded requests get timestamp and sign appended,
 * and multipart uploads are sent unsigned.
 */
package com.sd.lib.net.http;

import com.sd.lib.net.http.responsebean.BaseResponse;
import com.sd.lib.net.http.responsebean.RpCheckUpdate;
import com.sd.lib.net.http.responsebean.RpFileConvertUrl;
import com.sd.lib.net.http.responsebean.RpImageConvertUrls;
import com.sd.lib.net.http.responsebean.RpIsNeedSignAgree;
import com.sd.lib.net.http.responsebean.RpNoticeList;
import com.sd.lib.net.http.responsebean.RpReadNotice;
import com.sd.lib.net.http.responsebean.RpRichContentList;
import com.sd.lib.net.http.responsebean.RpToken;
import com.sd.lib.net.http.responsebean.RpUserInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitService {
    @POST("user/study/autoRegist")
    Observable<RpUserInfo> autoRegist();

    /**
     * This is the same parameterless POST shape as autoRegist, so its only form fields are the
     * ones the interceptor adds.
     */
    @POST("user/study/onlineStudyUserInfo")
    Observable<RpUserInfo> userInfo();

    @FormUrlEncoded
    @POST("getTokenOnlineStudy")
    Call<RpToken> getToken(@Field("netInfo") String netInfo,
                           @Field("systemInfo") String systemInfo,
                           @Field("deviceInfo") String deviceInfo,
                           @Field("userId") Long userId,
                           @Field("shareInstallInfo") String shareInstallInfo);

    /**
     * This is a parameterless POST, and its reply is parsed only as BaseResponse.
     */
    @POST("user/study/logout")
    Observable<BaseResponse> logout();

    /**
     * There are no arguments, so the body carries nothing beyond what an interceptor adds.
     */
    @POST("checkUpdateOnlineStudy")
    Observable<RpCheckUpdate> checkUpdate();

    /**
     * 用户通过手机号和密码登录
     */
    @FormUrlEncoded
    @POST("loginByPassword")
    Observable<RpUserInfo> loginByPassword(@Field("mobile") String mobile,
                                           @Field("password") String pass);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("registUser")
    Observable<RpUserInfo> registUser(@Field("photos") String photos,
                                      @Field("mobile") String mobile,
                                      @Field("password") String password,
                                      @Field("idName") String idName,
                                      @Field("idNo") String idNo,
                                      @Field("nickName") String nickName,
                                      @Field("inviterInvitationCode") String inviterInvitationCode);

    /**
     * 编辑用户信息
     */
    @FormUrlEncoded
    @POST("user/editUserInfo")
    Observable<RpUserInfo> editUserInfo(@Field("fieldName") String fieldName,
                                        @Field("filedValue") String filedValue);

    /**
     * 图片转换成url
     */
    @Multipart
    @POST("imageConvertUrl")
    Observable<RpFileConvertUrl> imageConvertUrl(@Part MultipartBody.Part multipart);

    /**
     * 批量图片转换成url
     */
    @Multipart
    @POST("batchImageConvertUrl")
    Observable<RpImageConvertUrls> batchImageConvertUrl(@Part List<MultipartBody.Part> multiparts);

    /**
     * 批量上传加密文件
     */
    @Multipart
    @POST("user/batchUploadAesFile")
    Observable<RpImageConvertUrls> batchUploadAesFile(@Part List<MultipartBody.Part> multiparts);

    /**
     * 上传语音文件
     */
    @Multipart
    @POST("audioConvertUrl")
    Observable<RpFileConvertUrl> audioConvertUrl(@Part MultipartBody.Part file);

    /**
     * 上传视频文件
     */
    @Multipart
    @POST("videoConvertUrl")
    Observable<RpFileConvertUrl> videoConvertUrl(@Part MultipartBody.Part file);

    /**
     * 按类型获取富文本内容
     */
    @FormUrlEncoded
    @POST("getRichContentByType")
    Observable<RpRichContentList> getRichContentByType(@Field("type") int type);

    /**
     * 公告列表
     */
    @FormUrlEncoded
    @POST("noticeList")
    Observable<RpNoticeList> noticeList(@Field("pageIndex") int pageIndex, @Field("type") int type);

    /**
     * 读取公告
     */
    @FormUrlEncoded
    @POST("readNotice")
    Observable<RpReadNotice> readNotice(@Field("noticeId") Long noticeId);

    /**
     * 全部已读
     */
    @FormUrlEncoded
    @POST("readAllNotice")
    Observable<BaseResponse> readAllNotice(@Field("type") int type);

    /**
     * 是否需要阅读弹窗签署
     */
    @FormUrlEncoded
    @POST("user/isNeedSignAgree")
    Observable<RpIsNeedSignAgree> isNeedSignAgree(@Field("agreeType") int agreeType);

    /**
     * 签署用户阅读协议
     */
    @FormUrlEncoded
    @POST("user/signUserAgree")
    Observable<BaseResponse> signUserAgree(@Field("agreeType") int agreeType);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
