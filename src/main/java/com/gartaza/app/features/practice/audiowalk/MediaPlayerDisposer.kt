/*
 * Releases the shared MediaPlayer and nulls its state when the owning Compose effect is disposed.
 */
package com.gartaza.app.features.practice.audiowalk

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class MediaPlayerDisposer(
    private val mediaPlayer: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        // Any exception is swallowed.
        try { mediaPlayer.value?.release(); mediaPlayer.value = null } catch (e: Exception) {}
    }
}
