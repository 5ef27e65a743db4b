package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.belravel.common.android.util.DLog

/**
 * Plays audio media items in place, inside list rows. One clip plays at a time for the whole app,
 * so screens stop it through [BackgroundAudioStateHandler] when they pause.
 */
object InlineAudioPlayer : BackgroundAudioStateHandler {

    private var player: MediaPlayer? = null

    /** The URL of the clip playing or being prepared, or null. */
    var playingUrl: String? = null
        private set

    /** Plays the clip at [url], stopping any other; a second call for the same clip stops it. */
    fun toggle(url: String) {
        val wasPlaying = url == playingUrl
        stopAudioPlayBack()
        if (wasPlaying || url.isBlank()) return
        playingUrl = url
        try {
            val mediaPlayer = MediaPlayer()
            player = mediaPlayer
            mediaPlayer.apply {
                setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                setDataSource(url)
                setOnPreparedListener { it.start() }
                setOnCompletionListener { stopAudioPlayBack() }
                setOnErrorListener { _, _, _ -> stopAudioPlayBack(); true }
                prepareAsync()
            }
        } catch (e: Exception) {
            DLog.e("Inline audio failed: $url", e)
            stopAudioPlayBack()
        }
    }

    override fun stopAudioPlayBack() {
        player?.release()
        player = null
        playingUrl = null
    }
}
