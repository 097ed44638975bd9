/*
 * Turns SpeechRecognizer callbacks into Compose state and view-model calls. The listening flag
 * goes true when the recognizer is ready and false on end of speech, error or results. Both error
 * and results release audio focus, and only results pass text on to the view model.
 */
package com.gartaza.app.features.practice.audiowalk

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import androidx.compose.runtime.MutableState

class FeynmanRecognitionListener(
    private val isSpeechRecognizerListening: MutableState<Boolean>,
    private val releaseAudioFocus: () -> Unit,
    private val speechRecognizer: SpeechRecognizer,
    private val viewModel: FeynmanAudioWalkViewModel
) : RecognitionListener {
    override fun onReadyForSpeech(params: Bundle?) { isSpeechRecognizerListening.value = true }
    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {
        isSpeechRecognizerListening.value = false
    }

    override fun onError(error: Int) {
        isSpeechRecognizerListening.value = false
        releaseAudioFocus()
        try {
            // Cancelling stops the recognizer's current session after a failure; any exception
            // from it is ignored.
            speechRecognizer.cancel()
        } catch (e: Exception) { }
    }

    override fun onResults(results: Bundle?) {
        isSpeechRecognizerListening.value = false
        releaseAudioFocus()
        val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        // The first entry is taken as the answer. A null bundle or list gives "", and blank text
        // is dropped, so the view model is never called with empty input.
        val text = matches?.firstOrNull().orEmpty()
        if (text.isNotBlank()) viewModel.onUserAnswerSpoken(text)
    }

    override fun onPartialResults(partialResults: Bundle?) {}
    override fun onEvent(eventType: Int, params: Bundle?) {}
}
