// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYVideoView (library not served). No media engine
// or renderer exists here: the view holds the URL and walks the playback states; the engine's reports come
// from whoever drives it (tests) through onPrepared(), onAutoCompletion() and onError(what, extra).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYVideoView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 4;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 5;
    public static final int CURRENT_STATE_ERROR = 6;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    /** Playback position in ms, moved by seekTo only (nothing plays here). */
    protected long mPosition;
    private GSYStateUiListener mStateUiListener;

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the source to play next; playback starts with startPlayLogic(). */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mPosition = 0;
        return true;
    }

    /** Starts preparing the source given to setUp, from its beginning. */
    public void startPlayLogic() {
        if (mUrl == null) return;
        GSYVideoManager.bind(this);
        mPosition = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    public void onVideoPause() {
        // A pause while preparing is dropped here, while the library remembers it and pauses once
        // prepared.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** Moves the playback position (ms, not below 0) of a loaded source. */
    public void seekTo(long position) {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mPosition = Math.max(0, position);
        }
    }

    /**
     * Returns the stored position in any state, where the library asks the engine while playing or
     * paused.
     */
    public long getCurrentPositionWhenPlaying() {
        return mPosition;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The app only clears it (null): no playback event is reported to a callback here. */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mStateUiListener = listener;
    }

    // ---- The engine's reports, called by the driver in place of the absent media engine. ----

    /** The source is ready: a preparing player starts playing. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** The source played to its end. */
    public void onAutoCompletion() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE
                && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) return;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    /** The engine failed on the source (what/extra as a media engine gives them). */
    public void onError(int what, int extra) {
        if (mCurrentState == CURRENT_STATE_NORMAL) return;
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    /** The engine was freed (GSYVideoManager.releaseAllVideos): back to the normal state. */
    public void release() {
        mPosition = 0;
        if (mCurrentState != CURRENT_STATE_NORMAL) setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (mStateUiListener != null) mStateUiListener.onStateChanged(state);
    }
}
