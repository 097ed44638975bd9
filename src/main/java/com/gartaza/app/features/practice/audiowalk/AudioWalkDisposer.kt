/*
 * Releases a Compose effect's audio and speech resources on dispose: the supplied cleanup lambda
 * runs first, then the recognizer, player and text-to-speech engine held in shared state are torn
 * down and nulled.
 */
package com.gartaza.app.features.practice.audiowalk

import android.media.MediaPlayer
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class AudioWalkDisposer(
    private val cleanupAudioAndSpeech: () -> Unit,
    private val speechRecognizer: MutableState<SpeechRecognizer?>,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val tts: MutableState<TextToSpeech?>
) : DisposableEffectResult {
    override fun dispose() {
        cleanupAudioAndSpeech()
        // Each resource has its own try, so a throw from one still lets the rest be released; the
        // state is nulled only if the call returns.
        try {
            speechRecognizer.value?.destroy()
            speechRecognizer.value = null
        } catch (e: Exception) { }
        try {
            mediaPlayer.value?.release()
            mediaPlayer.value = null
        } catch (e: Exception) { }
        try {
            tts.value?.shutdown()
            tts.value = null
        } catch (e: Exception) { }
    }
}
