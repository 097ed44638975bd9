/*
 * Stops any current speech and then shuts down the text-to-speech engine held in a Ref.
 */
package com.gartaza.app.features.practice.audiowalk

import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref

class TtsDisposer(
    private val engine: Ref.ObjectRef<TextToSpeech?>
) : DisposableEffectResult {
    override fun dispose() {
        // The Ref's element is not cleared.
        try { engine.element?.stop(); engine.element?.shutdown() } catch (e: Exception) {}
    }
}
