// Stand-in for GSYVideoPlayer's state listener (library not served): told every state change of a GSYVideoView.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {

    /** state is one of GSYVideoView.CURRENT_STATE_*. */
    void onStateChanged(int state);
}
