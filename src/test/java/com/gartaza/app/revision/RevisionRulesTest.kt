/*
 * Checks revision rules outside the UI: the streak counter in preferences, the recall update done
 * by afterAttempt, and how FeynmanRecognitionListener passes recognizer callbacks to the
 * audio-walk view model. The view model is built directly, and the main looper is pumped until its
 * prompts load before any callback is sent.
 */
package com.gartaza.app.revision

import android.os.Bundle
import android.speech.SpeechRecognizer
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.features.practice.audiowalk.FeynmanAudioWalkViewModel
import com.gartaza.app.features.practice.audiowalk.FeynmanRecognitionListener
import com.gartaza.app.features.practice.viewmodel.RecallState
import com.gartaza.app.features.practice.viewmodel.afterAttempt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class RevisionRulesTest {
    @Test
    fun theStreakHoldsOnTheSameDayGrowsTheNextDayAndRestartsAfterAGap() = runBlocking {
        val prefs = appContainer.preferencesDataSource
        // Days 100 and 100 again keep the streak at 1, 101 grows it to 2, and the four-day gap to
        // 105 resets it to 1.
        assertEquals(
            listOf(1, 1, 2, 1),
            listOf(100L, 100L, 101L, 105L).map { prefs.recordRevisionDay(it) },
        )
    }

    @Test
    fun threeRightAnswersInARowMasterAnItemAndAWrongOneMakesItWeak() = runBlocking {
        val (optics, _) = appContainer.seedRecall()
        val lens = appContainer.database.recallDao().getRecallItemsForChapterOnce(optics).first { it.id == "lens" }
            .copy(recallAccuracy = 100, consecutiveCorrect = 2)
        val mastered = lens.afterAttempt(correct = true, confidence = 5, now = 0L)
        // With now = 0, the review time is exactly the new interval of 4 days in milliseconds, up
        // from the seeded 2.
        assertEquals(listOf(RecallState.MASTERED, 3, 4, 4L * 86_400_000L), listOf(mastered.recallState, mastered.consecutiveCorrect, mastered.intervalDays, mastered.nextReviewTimestamp))
        val weak = mastered.afterAttempt(correct = false, confidence = 1, now = 0L)
        // One wrong answer resets the run to 0 and the interval to 1, and drops accuracy from 100
        // to 80.
        assertEquals(listOf(RecallState.WEAK, 0, 1, 80), listOf(weak.recallState, weak.consecutiveCorrect, weak.intervalDays, weak.recallAccuracy))
    }

    @Test
    fun theRecognizerResultAnswersThePromptAndABlankOrAFailureDoesNot() {
        val optics = runBlocking { appContainer.seedRecall().first }
        val viewModel = FeynmanAudioWalkViewModel(null, optics, appContainer.database.recallDao(), appContainer.chapterRepository)
        val recognizer = SpeechRecognizer.createSpeechRecognizer(ApplicationProvider.getApplicationContext())
        val listening = mutableStateOf(true)
        var focusReleased = 0
        // The second argument counts how often audio focus is released.
        val listener = FeynmanRecognitionListener(listening, { focusReleased++ }, recognizer, viewModel)
        ShadowLooper.idleMainLooper()
        // The loop pumps the main looper and sleeps briefly, which gives the prompt load time to
        // finish.
        while (viewModel.uiState.value.isLoading) { Thread.sleep(10); ShadowLooper.idleMainLooper() }
        assertEquals(3, viewModel.uiState.value.prompts.size)

        fun results(vararg texts: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*texts)) }
        // A whitespace-only result is ignored and leaves no answer.
        listener.onResults(results("   "))
        assertNull(viewModel.uiState.value.lastAnswer)
        listener.onError(SpeechRecognizer.ERROR_NO_MATCH)
        // An error stops listening.
        assertFalse(listening.value)
        // Of several alternatives, the first is used as the answer.
        listener.onResults(results("converges", "converge"))
        assertEquals("converges" to "Correct!", viewModel.uiState.value.let { it.lastAnswer to it.feedback })
        // Every result and failure gives the audio focus back.
        assertEquals(3, focusReleased)
    }
}
