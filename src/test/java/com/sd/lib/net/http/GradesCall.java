/*
 * Sends the grade-list request for "[88]" with itself as the callback and records the outcome in
 * public fields, which tests poll through done(). Failures go to the base class's onFailed, whose
 * answer decides between retrying, which resends this same object, and giving up.
 */
package com.sd.lib.net.http;

import com.lorrorex.study.tv.utils.httpUtils.BxyHttpModelUtil;
import com.lorrorex.study.tv.utils.httpUtils.ResponseCallBack;
import com.sd.lib.common.bean.study.ChildCategory;

import java.util.List;

/** The grade-list call the course-class screen makes ("[88]"), retried as it retries, with what came back. */
public class GradesCall extends ResponseCallBack<List<ChildCategory>> {
    /**
     * volatile because the callback may run on a different thread from the one polling done().
     */
    public volatile List<ChildCategory> data;
    public int code;
    public String msg;
    public int retries;
    public boolean gaveUp;

    public GradesCall send() {
        BxyHttpModelUtil.getInstance().getChildCategory("[88]", this);
        return this;
    }

    public boolean done() {
        return data != null || gaveUp;
    }

    @Override
    public void onSuccess(List<ChildCategory> data) {
        this.data = data;
    }

    @Override
    public boolean onFailed(int code, String errorMessage) {
        this.code = code;
        msg = errorMessage;
        boolean again = super.onFailed(code, errorMessage);
        // Whether another attempt follows is the base class's decision. code and msg keep only the
        // latest failure.
        gaveUp = !again;
        return again;
    }

    @Override
    public void retry() {
        // Counts attempts after the first. The same object is resent, so its fields carry over
        // between attempts.
        retries++;
        send();
    }
}
