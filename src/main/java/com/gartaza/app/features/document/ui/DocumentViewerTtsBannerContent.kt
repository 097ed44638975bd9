/*
 * Shows the text-to-speech control banner. It reads the speech rate from the view model's UI state
 * and sends banner actions both to the view model and to a TextToSpeech engine held in shared
 * mutable state, which may be null. A rate change updates the view model first and then the
 * engine. Stopping halts the engine before marking speaking as false.
 */
package com.gartaza.app.features.document.ui

import android.speech.tts.TextToSpeech

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.gartaza.app.features.document.viewmodel.DocumentReadingTheme
import com.gartaza.app.features.document.viewmodel.DocumentViewerUiState
import com.gartaza.app.features.document.viewmodel.DocumentViewerViewModel

/**
 * Nội dung banner điều khiển TTS: đổi tốc độ đọc (cả trong ViewModel lẫn engine đang chạy) và dừng đọc.
 */
@Composable
internal fun AnimatedVisibilityScope.DocumentViewerTtsBannerContent(
    viewModel: DocumentViewerViewModel,
    currentTheme: DocumentReadingTheme,
    uiState: State<DocumentViewerUiState>,
    ttsEngine: MutableState<TextToSpeech?>
) {
    // Reading uiState.value during composition recomposes the banner whenever the stored rate
    // changes.
    val speechRate = uiState.value.ttsSpeechRate

    // While ttsEngine holds null, the ?. calls skip the engine, so only the view model state
    // changes.
    TtsActiveAudioPlayerBanner(
        speechRate = speechRate,
        onSpeechRateChange = { rate ->
            viewModel.setTtsSpeechRate(rate)
            ttsEngine.value?.setSpeechRate(rate)
        },
        onStopSpeaking = {
            ttsEngine.value?.stop()
            viewModel.setTtsSpeaking(false)
        },
        currentTheme = currentTheme
    )
}
