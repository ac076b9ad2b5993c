/*
 * Runs HttpModelUtil's account calls against the server AppHost starts. Each call goes through
 * call, which passes in a recording ResponseCallBack and pumps the app until it answers. setUp
 * starts the host, refreshes the token, registers a device user and stores that user through
 * UserInfoHandleUtil, so every test runs as that user. tearDown stops the host again.
 */
package com.lorrorex.study.tv.utils.httpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrorex.study.tv.AppHost;
import com.sd.lib.common.bean.RichText;
import com.sd.lib.common.bean.UserInfo;
import com.sd.lib.common.enums.RichTextTypeEnum;
import com.sd.lib.net.util.TokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

/** Job 13: HttpModelUtil's account calls answer through their ResponseCallBack, for a device-registered user. */
@RunWith(RobolectricTestRunner.class)
public class HttpModelUtilAccountTest {
    /**
     * The shared instance from getInstance. user holds the account that autoRegist created in
     * setUp.
     */
    private final HttpModelUtil http = HttpModelUtil.getInstance();
    private UserInfo user;

    /** What reached the callback: the data, or the failure's code and message. */
    static final class Answer<T> {
        /**
         * code stays null until one of the callbacks fires. A success sets it to 0 and a failure
         * sets it to the server's code, so a non-null code always means an answer arrived.
         */
        T data;
        Integer code;
        String msg;
    }

    /**
     * Works for any request that takes a ResponseCallBack: the lambda starts the call. Waiting on
     * code rather than data means a success with null data still ends the wait.
     */
    private static <T> Answer<T> call(Consumer<ResponseCallBack<T>> request) {
        Answer<T> a = new Answer<>();
        request.accept(new ResponseCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                a.data = data;
                a.code = 0;
            }

            @Override
            public boolean onFailed(int code, String msg) {
                a.code = code;
                a.msg = msg;
                // Returns false, the answer GradesCall treats as not trying again; retry is left
                // empty.
                return false;
            }

            @Override
            public void retry() {
            }
        });
        AppHost.idleUntil(() -> a.code != null);
        return a;
    }

    @Before
    public void setUp() {
        AppHost.start();
        // The token refresh has to succeed before the device user is registered and stored for the
        // tests.
        assertTrue(TokenUtil.freshToken(null));
        user = HttpModelUtilAccountTest.<UserInfo>call(http::autoRegist).data;
        UserInfoHandleUtil.OnUserInfoFresh(user);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void editUserInfoAnswersTheEditedUserAndFailsWithTheServersCodeAndMessage() {
        // The account edit succeeds and answers the same user, matched by id, with the new
        // account. The nickName edit is refused with code 1 and the server's message, and its data
        // stays null.
        UserInfo edited = HttpModelUtilAccountTest.<UserInfo>call(cb -> http.editUserInfo("account", "tvkid01", cb)).data;
        assertEquals(user.getId(), edited.getId());
        assertEquals("tvkid01", edited.getAccount());

        Answer<UserInfo> refused = call(cb -> http.editUserInfo("nickName", "x", cb));
        assertEquals(Integer.valueOf(1), refused.code);
        assertEquals("该信息不可修改", refused.msg);
    }

    @Test
    public void uploadsAnswerTheStoredFilesUrls() throws Exception {
        File dir = Files.createTempDirectory("upload").toFile();
        File a = new File(dir, "a.jpg"), b = new File(dir, "b.jpg"), key = new File(dir, "key.aes");
        Files.write(a.toPath(), new byte[]{1});
        Files.write(b.toPath(), new byte[]{2});
        Files.write(key.toPath(), "k".getBytes());

        // Two one-byte files go up in one batch. The answered URLs keep the input order and end
        // with each file's name under the server's /upload/ path.
        String[] urls = HttpModelUtilAccountTest.<String[]>call(cb -> http.batchImageConvertUrl(new File[]{a, b}, cb)).data;
        assertEquals(2, urls.length);
        assertTrue(urls[0], urls[0].startsWith("http://127.0.0.1:18080/upload/") && urls[0].endsWith("/a.jpg"));
        assertTrue(urls[1], urls[1].endsWith("/b.jpg"));

        String keyUrl = HttpModelUtilAccountTest.<String>call(cb -> http.batchUploadAesFile(key, cb)).data;
        assertTrue(keyUrl, keyUrl.startsWith("http://127.0.0.1:18080/upload/") && keyUrl.endsWith("/key.aes"));
    }

    @Test
    public void richTextByTypeThenAgreementCheckAndSigning() {
        // The text list for USER_AGREE holds exactly one entry, checked by its title.
        List<RichText> texts = HttpModelUtilAccountTest.<List<RichText>>call(
                cb -> http.getRichContentByType(RichTextTypeEnum.USER_AGREE, cb)).data;
        assertEquals(1, texts.size());
        assertEquals("用户协议", texts.get(0).getTitle());

        int type = RichTextTypeEnum.USER_AGREE.getCode();
        // The need-to-sign check answers 1, signing answers its message, and the same check then
        // answers 0. Signing changes what the server holds, so these three calls must run in this
        // order.
        assertEquals(Integer.valueOf(1), HttpModelUtilAccountTest.<Integer>call(cb -> http.isNeedSignAgree(type, cb)).data);
        assertEquals("签署成功", HttpModelUtilAccountTest.<String>call(cb -> http.signUserAgree(type, cb)).data);
        assertEquals(Integer.valueOf(0), HttpModelUtilAccountTest.<Integer>call(cb -> http.isNeedSignAgree(type, cb)).data);
    }
}
