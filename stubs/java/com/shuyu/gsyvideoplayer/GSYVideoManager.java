// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (library not served): the one playback engine
// the players share; a player that starts takes it over from the one holding it, and releaseAllVideos frees it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * Has no instance() singleton or media player, unlike the library.
 */
public class GSYVideoManager {

    private static GSYVideoView sPlayer;

    /** Called by a player that starts preparing: the player holding the engine before is released. */
    public static void bind(GSYVideoView player) {
        if (sPlayer != null && sPlayer != player) sPlayer.release();
        sPlayer = player;
    }

    /** Stops the player holding the engine, which returns to CURRENT_STATE_NORMAL. */
    public static void releaseAllVideos() {
        GSYVideoView player = sPlayer;
        sPlayer = null;
        if (player != null) player.release();
    }
}
