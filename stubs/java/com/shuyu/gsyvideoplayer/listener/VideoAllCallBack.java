// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.listener.VideoAllCallBack (library not served): the type
// of GSYVideoView.setVideoAllCallBack, which the app only calls with null, so no event method is given.
package com.shuyu.gsyvideoplayer.listener;

/**
 * The library's interface declares callbacks such as onPrepared and onAutoComplete.
 */
public interface VideoAllCallBack {
}
