/*
 * Runs an audio walk end to end under Robolectric. Shadows of TextToSpeech and SpeechRecognizer
 * stand in for the engines, so the test itself reports engine readiness and delivers recognition
 * results. It then checks that the engines are released when the screen is left.
 */
package com.gartaza.app.revision

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.launchReturningUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(AndroidJUnit4::class)
class AudioWalkTest {
    @get:Rule
    val rule = createAppComposeRule()

    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aSubjectsWalkIsSpokenAndAnsweredByVoiceAndByTyping() {
        // Recording permission is granted before launch, so Answer aloud can start the recognizer
        // without a prompt.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        launchReturningUser { seedRecall() }
        waitFor("Recall due")
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.onNodeWithText("Progress").performClick()
        waitFor("Quick recall Physics")
        rule.onNodeWithText("Physics").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Audio walk").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Audio walk").performClick()
        waitFor("Prompt 1 of 5")

        // The engine reports ready and the prompt is spoken.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        rule.waitForIdle()
        assertEquals("What does a convex lens do to light?", tts.lastSpokenText)

        rule.onNodeWithText("Answer aloud").performClick()
        val recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        // The delivered result "converges" matches the expected "Converges", so case is not
        // compared.
        shadowOf(recognizer).triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("converges")) })
        waitFor("You said: converges")
        rule.onNodeWithText("Correct!").assertExists()

        rule.onNodeWithContentDescription("Next").performClick()
        waitFor("Prompt 2 of 5")
        rule.onNodeWithText("Type instead").performClick()
        rule.onNodeWithText("Submit Written Answer").performClick()
        // A blank answer is not sent: the panel stays and nothing is heard.
        rule.onNodeWithText("You said:", substring = true).assertDoesNotExist()
        rule.onNodeWithText("Type your explanation if in noisy area...").performTextInput("299000")
        rule.onNodeWithText("Submit Written Answer").performClick()
        // 299000 is not the expected 300000, and the feedback shows the expected answer.
        waitFor("Not quite. Expected: 300000")

        // Leaving the screen must destroy the recognizer and shut down speech. The wait covers
        // teardown that finishes after navigation.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitUntil(10_000) { shadowOf(recognizer).isDestroyed }
        assertTrue(tts.isShutdown)
    }
}
