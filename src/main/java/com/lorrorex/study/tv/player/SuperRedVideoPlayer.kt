/*
 * Extends the GSY standard player with two entry points that the detail screen calls. playOrPause
 * toggles on the current state, and onKeyUpAndDown maps remote keys onto that toggle and onto
 * relative seeks. Both read currentState, so keys do nothing until a source is playing, buffering
 * or paused.
 */
package com.lorrorex.study.tv.player

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 详情页播放器: the GSY standard player plus the calls the detail screen needs on a TV, a play/pause
 * switch and the remote's keys.
 */
class SuperRedVideoPlayer(context: Context, attrs: AttributeSet?) : StandardGSYVideoPlayer(context, attrs) {

    /**
     * Playing becomes paused and paused becomes playing; any other state (nothing loaded, preparing,
     * finished, failed) is left as it is.
     */
    fun playOrPause() {
        when (currentState) {
            CURRENT_STATE_PLAYING, CURRENT_STATE_PLAYING_BUFFERING_START -> onVideoPause()
            CURRENT_STATE_PAUSE -> onVideoResume()
        }
    }

    /**
     * Remote keys while the player is shown: centre/enter pauses or resumes, left/right seek back or
     * forward by [SEEK_STEP_MS]. Acts on the key's down event; its up event is consumed too. Returns
     * whether the key was handled, which needs a playing or paused source.
     */
    fun onKeyUpAndDown(keyCode: Int, event: KeyEvent): Boolean {
        // Buffering-start counts as playing, so pressing centre while buffering pauses.
        if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE
            && currentState != CURRENT_STATE_PLAYING_BUFFERING_START
        ) return false
        // Only the down event acts, so one press toggles once. Holding a direction repeats down
        // events, each one a further step.
        val down = event.action == KeyEvent.ACTION_DOWN
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (down) playOrPause()
            // At 25,000 ms, left seeks to 15,000 and right to 35,000. A target past either end is
            // passed to seekTo as computed.
            KeyEvent.KEYCODE_DPAD_LEFT -> if (down) seekTo(currentPositionWhenPlaying - SEEK_STEP_MS)
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (down) seekTo(currentPositionWhenPlaying + SEEK_STEP_MS)
            else -> return false
        }
        return true
    }

    companion object {
        const val SEEK_STEP_MS = 10_000L
    }
}
