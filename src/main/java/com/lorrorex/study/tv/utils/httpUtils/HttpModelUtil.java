/*
 * Wraps each backend call in one method: it takes the Retrofit server interface from
 * RetrofitManager, runs the request on the io scheduler and delivers the result on the Android
 * main thread. Each method then turns the response into a ResponseCallBack call. A response code
 * of 0 passes the unwrapped data field to onSuccess. Any other code passes the server's code and
 * message to onFailed, and an error in the request stream passes -1 with the api_error_msg string
 * resource. The single shared instance holds no per-request state, so calls can be made in any
 * order and run independently; checkUpdate alone builds its own callback, chaining a download and
 * an update dialog onto the result.
 */
package com.lorrorex.study.tv.utils.httpUtils;

import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.dialog.UpdateDialog;
import com.sd.lib.common.bean.AppVersion;
import com.sd.lib.common.bean.RichText;
import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.common.enums.RichTextTypeEnum;
import com.sd.lib.common.util.ToastUtil;
import com.sd.lib.net.http.RetrofitManager;
import com.sd.lib.net.http.responsebean.BaseResponse;
import com.sd.lib.net.http.responsebean.RpCheckUpdate;
import com.sd.lib.net.http.responsebean.RpImageConvertUrls;
import com.sd.lib.net.http.responsebean.RpIsNeedSignAgree;
import com.sd.lib.net.http.responsebean.RpRichContentList;
import com.sd.lib.net.http.responsebean.RpUserInfo;
import com.sd.lib.net.util.DownloadUtil;
import com.sd.lib.net.util.OnFileDownloadCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpModelUtil {
    private String TAG = HttpModelUtil.class.getSimpleName();


    /**
     * Volatile so that the unsynchronized first read in getInstance sees a fully built instance
     * when another thread has just published it.
     */
    private volatile static HttpModelUtil INSTANCE = null;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test under the class lock keeps two threads that both saw null from building two
     * instances.
     */
    public static HttpModelUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpModelUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpModelUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 检查更新
     *
     * @param showMessage
     */
    public void checkUpdate(boolean showMessage) {
        // The callback is built here rather than passed in, so a successful check always flows
        // into the download-then-dialog chain below; showMessage only decides whether a failure is
        // toasted.
        ResponseCallBack<AppVersion> callBack = new ResponseCallBack<AppVersion>() {
            // Receives the version bean unwrapped in onNext; its file URL is downloaded first, so
            // the user sees the dialog only once a local file exists.
            @Override
            public void onSuccess(AppVersion data) {
                // 后台下载
                DownloadUtil.getInstance().downloadFile(data.getFileUrl(), new OnFileDownloadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFinish(final String localPath) {
                        // Posted through runOnUiThread so the dialog is built on the UI thread
                        // whatever thread delivers onFinish, using whichever activity is on top
                        // when the download ends rather than when the check started.
                        RuntimeData.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hands over both the version data and the local path of the
                                // already downloaded file.
                                new UpdateDialog().createUpdateDialog(RuntimeData.getInstance().getTopActivity(), data, localPath);
                            }
                        });

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            @Override
            public boolean onFailed(int code, String msg) {
                // With showMessage false a failure still goes through the base handling but shows
                // no toast.
                if (showMessage) {
                    ToastUtil.toastShortMessage(msg);
                }
                // Delegates to ResponseCallBack so the shared error-code handling and retry
                // counting still apply to this check.
                return super.onFailed(code, msg);
            }

            @Override
            public void retry() {

            }
        };
        // The request runs on the io scheduler and the Observer methods run on the main thread,
        // which is why onFailed can toast directly.
        RetrofitManager.getInstance().getServer().checkUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpCheckUpdate>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RpCheckUpdate response) {
                        // Code 0 marks success; a code-0 response with null data calls neither
                        // onSuccess nor onFailed, so nothing follows in that case.
                        if (response.getCode() == 0) {
                            if (response.getData() != null) {
                                if (callBack != null) {
                                    // getAppVersionInfo is unwrapped here so onSuccess receives
                                    // the version bean rather than the whole response.
                                    callBack.onSuccess(response.getData().getAppVersionInfo());
                                }
                            }
                        } else {
                            if (callBack != null) {
                                // A non-zero code reaches onFailed with the server's own code and
                                // message, which may be toasted and may enter the base retry
                                // handling.
                                callBack.onFailed(response.getCode(), response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            // -1 separates failures raised by the request stream from any code the
                            // server returned, and the message comes from the api_error_msg string
                            // resource rather than from the exception.
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 自动注册（获取账号）
     *
     * @param callBack
     */
    public void autoRegist(final ResponseCallBack<UserInfo> callBack) {
        // Calls the autoRegist endpoint; on code 0 the caller receives the onlineStudyUser object
        // from the response data, and on any other code the server's code and message.
        RetrofitManager.getInstance().getServer().autoRegist()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpUserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RpUserInfo response) {
                        if (response.getCode() == 0) {
                            if (callBack != null) {
                                callBack.onSuccess(response.getData().getOnlineStudyUser());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(response.getCode(), response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            // Same -1 fallback as every other request here, so callers can tell
                            // stream failures from server codes by the code alone.
                            callBack.onFailed(-1, RuntimeData.getInstance().getContext().getResources().getString(R.string.api_error_msg));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取用户信息
     *
     * @param callBack
     */
    public void getUserInfo(final ResponseCallBack<UserInfo> callBack) {
        // Same request shape as autoRegist, on the userInfo endpoint and with the same RpUserInfo
        // response, so both yield the onlineStudyUser object. userInfoRenovate calls this again
        // from retry() with the same callback, so that callback's retry counter carries across
        // attempts.
        RetrofitManager.getInstance().getServer().userInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpUserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpUserInfo response) {
                        if (response.getCode() == 0) {
                            if (callBack != null) {
                                callBack.onSuccess(response.getData().getOnlineStudyUser());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(response.getCode(), response.getMsg());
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
     * 信息修改
     *
     * @param fieldName
     * @param fieldVal
     * @param callBack
     */
    public void editUserInfo(String fieldName, String fieldVal, final ResponseCallBack<UserInfo> callBack) {
        // Sends one field name and value per call, so changing two fields takes two requests. On
        // success the user object from the response is passed on, not the values that were sent.
        RetrofitManager.getInstance().getServer().editUserInfo(fieldName, fieldVal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpUserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpUserInfo response) {
                        if (response.getCode() == 0) {
                            if (callBack != null) {
                                callBack.onSuccess(response.getData().getOnlineStudyUser());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(response.getCode(), response.getMsg());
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
     * 上传图片
     *
     * @param file
     * @param callBack
     */
    public void batchImageConvertUrl(File[] file, final ResponseCallBack<String[]> callBack) {
        // 创建 MultipartBody.Part 列表
        List<MultipartBody.Part> parts = new ArrayList<>();

        // 遍历文件列表并将每个文件转换为 MultipartBody.Part 对象
        for (File f : file) {
            // Each file becomes its own part under the same form field name uploadFiles, typed
            // image/jpg whatever the file holds. An empty array still issues the request with an
            // empty part list, and a null array throws here before any request is made.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), f);
            // The file's own name becomes the part's filename; for example, a.jpg and b.jpg give
            // two uploadFiles parts carrying those names.
            MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFiles", f.getName(), requestFile);
            parts.add(body);
        }

        // 上传图片
        RetrofitManager.getInstance().getServer().batchImageConvertUrl(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpImageConvertUrls>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpImageConvertUrls response) {
                        if (response.getCode() == 0) {
                            if (callBack != null) {
                                // On code 0 the callback gets the URL array from the response
                                // data.
                                callBack.onSuccess(response.getData().getFileUrls());
                            }
                        } else {
                            if (callBack != null) {
                                // Server codes reach onFailed unchanged, so ApiFailedHandleUtil
                                // sees exactly the code the server sent.
                                callBack.onFailed(response.getCode(), response.getMsg());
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
     * 上传密钥
     *
     * @param file
     * @param callBack
     */
    public void batchUploadAesFile(File file, final ResponseCallBack<String> callBack) {
        // Builds the same multipart shape as batchImageConvertUrl but for a single file typed
        // text/plain, sent to a separate endpoint. The response is read as RpImageConvertUrls, yet
        // on success only its msg string is passed on, not any URLs.
        List<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFiles", file.getName(), requestFile);
        parts.add(body);
        RetrofitManager.getInstance().getServer().batchUploadAesFile(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpImageConvertUrls>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpImageConvertUrls response) {
                        if (response.getCode() == 0) {
                            if (callBack != null) {
                                callBack.onSuccess(response.getMsg());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(response.getCode(), response.getMsg());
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
     * 获取富文本内容
     *
     * @param richTextTypeEnum
     * @param callBack
     */
    public void getRichContentByType(RichTextTypeEnum richTextTypeEnum, final ResponseCallBack<List<RichText>> callBack) {
        // The enum is sent as the value of its getCode(); a null enum throws before the request is
        // built.
        RetrofitManager.getInstance().getServer().getRichContentByType(richTextTypeEnum.getCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpRichContentList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpRichContentList response) {
                        if (response.getCode() == 0) {
                            if (callBack != null) {
                                // Passes the content list from the response data on unchanged.
                                callBack.onSuccess(response.getData().getContentList());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(response.getCode(), response.getMsg());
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
     * 是否需要签署协议
     *
     * @param signCode
     * @param callBack
     */
    public void isNeedSignAgree(int signCode, final ResponseCallBack<Integer> callBack) {
        // Asks the server about signCode; the result is handed over as the Integer from
        // getIsNeedSign, with no conversion to a boolean here.
        RetrofitManager.getInstance().getServer().isNeedSignAgree(signCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RpIsNeedSignAgree>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RpIsNeedSignAgree response) {
                        if (response.getCode() == 0) {
                            if (callBack != null) {
                                callBack.onSuccess(response.getData().getIsNeedSign());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(response.getCode(), response.getMsg());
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
     * 协议签署状态记录
     *
     * @param signCode
     * @param callBack
     */
    public void signUserAgree(int signCode, final ResponseCallBack<String> callBack) {
        // Reports signCode to the server; the reply is read as a BaseResponse, so success carries
        // only the server's message text.
        RetrofitManager.getInstance().getServer().signUserAgree(signCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getCode() == 0) {
                            if (callBack != null) {
                                callBack.onSuccess(response.getMsg());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(response.getCode(), response.getMsg());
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
     * 登出
     */
    public void logout(final ResponseCallBack<String> callBack) {
        // Only notifies the server; UserInfoHandleUtil.logout, which clears the stored user and
        // sends the logout events, is not called from here.
        RetrofitManager.getInstance().getServer().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getCode() == 0) {
                            if (callBack != null) {
                                callBack.onSuccess(response.getMsg());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(response.getCode(), response.getMsg());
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

}
