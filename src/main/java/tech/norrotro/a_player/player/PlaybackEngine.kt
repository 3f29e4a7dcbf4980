/*
 * Declares the contract every playback backend implements: attach a surface, set a listener, load
 * a source with start position, speed and optional headers, then control and query playback.
 */
package tech.norrotro.a_player.player

import android.view.Surface

/**
 * 播放引擎统一接口。
 */
interface PlaybackEngine {
    fun setSurface(surface: Surface)

    fun setSource(url: String, startPositionMs: Long, speed: Float)

    /**
     * Like setSource, but the headers parameter is nullable, so callers may pass null.
     */
    fun setSourceWithHeaders(url: String, startPositionMs: Long, headers: Map<String, String>?, speed: Float)

    fun setListener(listener: PlayerListener)

    fun prepare()

    fun play()

    fun pause()

    fun stop()

    fun release()

    fun seekTo(position: Long)

    fun setLoop(loop: Boolean)

    fun setSpeed(speed: Float)

    fun getDuration(): Long

    fun getSpeed(): Float
}
