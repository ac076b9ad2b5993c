/*
 * Wraps the study server's HTTP endpoints in callback-style methods for login, registration, VIP
 * activation, the category tree, course lists, play URLs, favourites and play history. Each public
 * method passes its arguments to the matching method of the study service obtained from
 * RetrofitManager. It runs the request on RxJava's io scheduler and delivers the outcome on the
 * Android main thread. The response's code picks the branch: 0 sends a payload taken from the
 * response to ResponseCallBack.onSuccess, any other code sends that code and the server's msg to
 * onFailed, and a stream error becomes onFailed with -1 and a localized message. Callers share one
 * object through getInstance, and the class keeps no state between calls.
 */
package com.lorrorex.study.tv.utils.httpUtils;

import com.lorrorex.study.tv.R;
import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.bean.study.ChildCategory;
import com.sd.lib.common.bean.study.CollectCategoryInfo;
import com.sd.lib.common.bean.study.CourseInfo;
import com.sd.lib.common.bean.study.FilterListBean;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.net.http.RetrofitManager;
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

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Java supplies an implicit public no-argument constructor because none is declared, so
 * getInstance shares one object by convention rather than by restriction; the object holds no
 * per-request state, so one instance serves every caller.
 */
public class BxyHttpModelUtil {

    private String TAG = BxyHttpModelUtil.class.getSimpleName();
    /**
     * volatile guarantees that a thread reading a non-null INSTANCE also sees the fully
     * constructed object, which the unlocked first check in getInstance relies on.
     */
    private static volatile BxyHttpModelUtil INSTANCE;

    public static BxyHttpModelUtil getInstance() {

        // The first check takes no lock, so once the instance exists every later call returns it
        // without entering the monitor.
        if (INSTANCE == null) {
            synchronized (BxyHttpModelUtil.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an object; the thread that enters second finds the field set and skips
                // construction.
                if (INSTANCE == null) {
                    INSTANCE = new BxyHttpModelUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 登录
     *
     * @param phone
     * @param psw
     * @param callBack
     */
    public void login(String phone, String psw, final ResponseCallBack<UserInfo> callBack) {
        // Subscribing starts the request at once and the method returns before any result, so the
        // callback is the only route by which the outcome reaches the caller. subscribeOn moves
        // the network call onto the io pool, while observeOn moves every Observer method below
        // onto the main thread, so ResponseCallBack implementations may update views directly and
        // callers may invoke this from any thread.
        RetrofitManager.getInstance().getStudyServer().login(phone, psw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpUserInfo>() {
                    // The Disposable is not stored, so nothing in this class can cancel the
                    // request once it has started; the callback is invoked whenever the reply
                    // arrives.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RpUserInfo info) {

                        // Code 0 is the only success value; any other code goes to onFailed
                        // together with the server's own message, e.g. a reply with code 3 and msg
                        // m leads to onFailed(3, m).
                        if (info.getCode() == 0) {
                            // A null callBack is accepted: the request is still sent and its
                            // result is simply dropped.
                            if (callBack != null) {
                                // The user comes from the data wrapper's getOnlineStudyUser, so a
                                // success reply has to carry a data object for this call to work.
                                callBack.onSuccess(info.getData().getOnlineStudyUser());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError receives any Throwable the stream signals instead of a reply,
                        // for example a failed connection; no server code or msg exists then, so
                        // -1 and the api_error_msg resource are reported.
                        if (callBack != null) {
                            // The message is looked up when the error happens through
                            // RuntimeData's Context, so that Context has to be set before any
                            // request can fail.
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    // All handling happens in onNext or onError, so completion needs no action.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 注册
     *
     * @param phone
     * @param psw
     * @param callBack
     */
    public void register(String phone, String psw, final ResponseCallBack<UserInfo> callBack) {
        // register sends the same two arguments as login and its reply is parsed as the same
        // RpUserInfo type, so a success yields a UserInfo of the same shape as after login.
        RetrofitManager.getInstance().getStudyServer().register(phone, psw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpUserInfo>() {
                    // As with login, no Disposable is kept, so an in-flight registration cannot be
                    // cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RpUserInfo info) {

                        // Success and failure are split on code 0 exactly as in login; callers can
                        // tell a server refusal, which has the server's code, from a transport
                        // error, which has -1.
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                callBack.onSuccess(info.getData().getOnlineStudyUser());
                            }
                        } else {
                            if (callBack != null) {
                                // The server's msg is forwarded unchanged, so any text shown to
                                // the user for a refused registration comes from the server.
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure during registration gives the same -1 and localized
                        // text as every other method here.
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 激活vip
     *
     * @param code
     * @param callBack
     */
    public void activeVip(String code, final ResponseCallBack<UserInfo> callBack) {
        // The activation code is the only argument; the reply is again RpUserInfo, so a successful
        // activation hands back the user object from the reply rather than a true/false flag.
        RetrofitManager.getInstance().getStudyServer().activeVip(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpUserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RpUserInfo info) {

                        // A non-zero code for activation reaches onFailed with that code, so
                        // callers can branch on specific server codes if they know them.
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                callBack.onSuccess(info.getData().getOnlineStudyUser());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            // The failure text is resolved from resources on every error, so it
                            // follows the device language in effect at that moment.
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取一级目录
     *
     * @param callBack
     */
    public void getParentCategory(final ResponseCallBack<String> callBack) {
        // This lookup is typed as plain BaseResponse and only its code and msg are read; on
        // success the payload is the msg string itself, so callers receive whatever the server
        // puts in that field.
        RetrofitManager.getInstance().getStudyServer().getParentCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.getCode() == 0) {
                            if (callBack != null) {
                                // onSuccess gets msg, the same field that carries the error text
                                // when the code is non-zero.
                                callBack.onSuccess(baseResponse.getMsg());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(baseResponse.getCode(), baseResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            // -1 here, as elsewhere, marks a call that produced no readable reply.
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取二级目录
     *
     * @param parentId
     * @param callBack
     */
    public void getChildCategory(String parentId, final ResponseCallBack<List<ChildCategory>> callBack) {
        // parentId is passed through as a String without checks; an empty or null value reaches
        // the service as given.
        RetrofitManager.getInstance().getStudyServer().getChildCategory(parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpChildCategory>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpChildCategory info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // The list from getChildCategoryList is handed over as received;
                                // no conversion of null to an empty list happens here.
                                callBack.onSuccess(info.getData().getChildCategoryList());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取二级目录下所有三级课程
     *
     * @param childCategoryId
     * @param callBack
     */
    public void getChildCategoryByName(Long childCategoryId, String filterTypeId, String filterDegreeId, int page, final ResponseCallBack<FilterListBean> callBack) {
        // The page size is fixed at 18 per request and only the page number comes from the caller,
        // so code that tracks positions across pages must step by 18 items per page.
        int count = 18;
        // count goes before page in this call, while the favourites and history calls below pass
        // page before their size; each argument order has to match its own service method.
        RetrofitManager.getInstance().getStudyServer().getChildCategoryByName(childCategoryId, filterTypeId, filterDegreeId, count, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpChildCategoryByName>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpChildCategoryByName info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // The FilterListBean from data is returned whole; filterTypeId and
                                // filterDegreeId are forwarded as given, with no checks here.
                                callBack.onSuccess(info.getData().getFilterList());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取某一目录下所有课程
     *
     * @param categoryId
     * @param callBack
     */
    public void getCourseList(Long categoryId, final ResponseCallBack<List<CourseInfo>> callBack) {
        // The fixed values 1000 and 1 are sent instead of caller-supplied paging, so one call
        // returns a single batch and callers cannot request further pages through this method.
        RetrofitManager.getInstance().getStudyServer().getCourseList(categoryId, 1000, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpCourseList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpCourseList info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // The course list from data is passed on unchanged; its order is
                                // whatever the server returns.
                                callBack.onSuccess(info.getData().getCourseList());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取目录详情
     *
     * @param thirdCategoryId
     * @param callBack
     */
    public void getCategoryDetail(Long thirdCategoryId, final ResponseCallBack<ChildCategory> callBack) {
        // thirdCategoryId is forwarded as a boxed Long, so a null argument reaches the service
        // unchanged.
        RetrofitManager.getInstance().getStudyServer().getCategoryDetail(thirdCategoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpCategoryDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpCategoryDetail info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // The result is a single ChildCategory from getCategoryDetail, the
                                // same type getChildCategory returns inside its list.
                                callBack.onSuccess(info.getData().getCategoryDetail());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取视频播放地址
     *
     * @param resId
     * @param pointId
     * @param callBack
     */
    public void getCoursePlayUrl(Long resId, int pointId, final ResponseCallBack<String> callBack) {
        // Both ids are passed straight through; pointId is a primitive int and so can never be
        // null, unlike resId.
        RetrofitManager.getInstance().getStudyServer().getCoursePlayUrl(resId, pointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpCoursePlayUrl>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpCoursePlayUrl info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // Only the String from getPlayUrl is returned, so any other fields
                                // of the RpCoursePlayUrl data are not passed to the caller.
                                callBack.onSuccess(info.getData().getPlayUrl());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A play URL request that fails at transport level reports -1, so callers
                        // can show the localized error instead of trying to play.
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 收藏目录
     *
     * @param categoryId
     * @param callBack
     */
    public void collectCategory(Long categoryId, final ResponseCallBack<String> callBack) {
        // The reply is typed RpCollectCategory, but only its code and msg are read; success yields
        // the msg string.
        RetrofitManager.getInstance().getStudyServer().collectCategory(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpCollectCategory>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpCollectCategory info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // The caller learns of success only through code 0 and gets msg as
                                // text, not an updated favourites list.
                                callBack.onSuccess(info.getMsg());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 取消收藏目录
     *
     * @param categoryId
     * @param callBack
     */
    public void cancelCollectCategory(Long categoryId, final ResponseCallBack<String> callBack) {
        // Pairs with collectCategory: the same categoryId argument and the same msg-only result,
        // but the reply is read as plain BaseResponse.
        RetrofitManager.getInstance().getStudyServer().cancelCollectCategory(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // As with collecting, success carries only msg; a caller that
                                // shows a favourite state must update it itself or ask again
                                // through checkCollectStatus.
                                callBack.onSuccess(info.getMsg());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 检查目录收藏状态
     *
     * @param categoryId
     * @param callBack
     */
    public void checkCollectStatus(Long categoryId, final ResponseCallBack<Boolean> callBack) {
        // Asks the server whether categoryId is a favourite; nothing is cached here, so each call
        // makes a fresh request.
        RetrofitManager.getInstance().getStudyServer().checkCollectStatus(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpCheckCollectStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpCheckCollectStatus info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // The flag from data's isCollect is the result; onFailed gives no
                                // flag at all, so a failed check stays distinct from a false
                                // answer.
                                callBack.onSuccess(info.getData().isCollect());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            // A transport error while checking gives -1 with no flag, the same as
                            // any other method here.
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取用户收藏目录
     *
     * @param page
     * @param callBack
     */
    public void getCollectCategory(int page, final ResponseCallBack<List<CollectCategoryInfo>> callBack) {
        // The page size is fixed at 20 and page is passed before it, the reverse of the
        // count-then-page order in getChildCategoryByName.
        RetrofitManager.getInstance().getStudyServer().getCollectCategory(page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpCollectCategoryList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpCollectCategoryList info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // getCollectList is read from the RpCollectCategoryList type that
                                // getPlayHistory also uses; that method reads getPlayHistoryList
                                // from it instead.
                                callBack.onSuccess(info.getData().getCollectList());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 清空收藏
     *
     * @param callBack
     */
    public void clearCollect(final ResponseCallBack<String> callBack) {
        // Takes no arguments; the request itself carries no category or page, and success reports
        // only msg.
        RetrofitManager.getInstance().getStudyServer().clearCollect()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // The server's msg is the success value, matching the other write
                                // calls.
                                callBack.onSuccess(info.getMsg());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 添加播放历史
     *
     * @param categoryId
     * @param callBack
     */
    public void addPlayHistory(Long categoryId, final ResponseCallBack<String> callBack) {
        // Sends categoryId to be recorded; like the other write calls, success carries only msg,
        // so a caller may ignore the result by passing a null callBack.
        RetrofitManager.getInstance().getStudyServer().addPlayHistory(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // A failed history write reaches onFailed with the server's code,
                                // but nothing is retried here.
                                callBack.onSuccess(info.getMsg());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 清空播放历史
     *
     * @param callBack
     */
    public void clearPlayHistory(final ResponseCallBack<String> callBack) {
        // Like clearCollect, no arguments are sent and the reply is read as BaseResponse, with msg
        // as the success value.
        RetrofitManager.getInstance().getStudyServer().clearPlayHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // Success means code 0 only; callers refreshing a history view
                                // should request it again through getPlayHistory.
                                callBack.onSuccess(info.getMsg());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询播放历史
     *
     * @param page
     * @param callBack
     */
    public void getPlayHistory(int page, final ResponseCallBack<List<CollectCategoryInfo>> callBack) {
        // Uses the same page-then-20 argument order and page size as getCollectCategory, so both
        // lists page in steps of 20 items.
        RetrofitManager.getInstance().getStudyServer().getPlayHistory(page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpCollectCategoryList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpCollectCategoryList info) {
                        if (info.getCode() == 0) {
                            if (callBack != null) {
                                // getPlayHistoryList is taken from the shared
                                // RpCollectCategoryList data, so history entries arrive as
                                // CollectCategoryInfo objects, the same type the favourites list
                                // uses.
                                callBack.onSuccess(info.getData().getPlayHistoryList());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(info.getCode(), info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            // As in every method here, any stream error ends in onFailed with -1
                            // and the localized api_error_msg text.
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
