/*
 * Tears down a SpeechRecognizer on dispose. It is read from a Ref holder, so the recognizer
 * current at dispose time is the one released.
 */
package com.gartaza.app.features.practice.audiowalk

import android.speech.SpeechRecognizer
import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref

class RecognizerDisposer(
    private val recognizer: Ref.ObjectRef<SpeechRecognizer?>,
    private val releaseAudioFocus: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        // Cancels before destroying; audio focus is released last.
        try { recognizer.element?.cancel(); recognizer.element?.destroy(); releaseAudioFocus() } catch (e: Exception) {}
    }
}
