/*
 * Drives the study timer and the App Blocker through the running app's Compose UI under
 * Robolectric, then checks what was stored. Each test starts the app through launchReturningUser,
 * optionally seeding data in its block. It reaches screens by visible text and checks the result
 * in the app container's database or preferences, not only on screen. Time passes only when pass
 * idles the main looper, so the timer readings follow the durations given here rather than the
 * wall clock. The helpers all use the one compose rule and only work after a launch.
 */
package com.gartaza.app.timer

import android.os.Looper
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The study timer and the app blocker, each reached from Today as a user reaches them. */
@RunWith(AndroidJUnit4::class)
class TimerAndBlockerTest {
    @get:Rule
    val rule = createAppComposeRule()

    /**
     * Polls the semantics tree for up to five seconds until any node holds the text, and fails the
     * test on timeout; it asserts nothing about visibility.
     */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(5_000) {
        rule.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Scrolls Today until [text] is on screen, waiting for it to load. */
    private fun scrollTo(text: String) = rule.waitUntil(5_000) {
        // performScrollToNode throws while the list or its target is not yet composed, so
        // runCatching turns each failure into another try until the five-second limit.
        runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    private fun openFromTools(tool: String) {
        scrollTo(tool)
        // The same tool name can also sit in the overflow popup, so excluding popup descendants
        // makes the click land on Today's tool list entry.
        rule.onNode(hasText(tool) and !hasAnyAncestor(isPopup())).performClick()
        // Until Today has left, a tap may still land on its fading tool list.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Tools")).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * idleFor advances the paused main looper's clock by the duration and runs whatever falls due,
     * so the timer sees that much time pass without a real wait.
     */
    private fun pass(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    @Test
    fun aTimedSessionKeepsRunningWhileAwayAndCountsOnToday() {
        // Seeds one subject with one chapter before the UI starts; "0 of 60 min" then confirms
        // Today has loaded with no minutes studied.
        launchReturningUser {
            val subject = Subject(name = "Biology", isCustom = false).also { subjectRepository.saveSubject(it) }
            chapterRepository.addChapter(subject.id, "Cells", null)
        }
        waitFor("0 of 60 min")
        rule.onNodeWithContentDescription("More options").performClick()
        // Here the entry is picked inside the popup, the opposite filter to openFromTools.
        rule.onNode(hasText("Study Timer") and hasAnyAncestor(isPopup())).performClick()
        // The chapter field starts on "All chapters"; tapping it lists the seeded chapter, and
        // choosing it must relabel the field.
        rule.onNodeWithText("Chapter: All chapters").performClick()
        waitFor("Cells")
        rule.onNodeWithText("Cells").performClick()
        rule.onNodeWithText("Chapter: Cells").assertExists()
        rule.onNodeWithText("Start").performClick()
        pass(Duration.ofMinutes(2))

        // Away on Today for a minute, the session keeps counting.
        rule.onNodeWithContentDescription("Back").performClick()
        waitFor("0 of 60 min")
        // One more minute while Today is shown makes three in all (2 + 1).
        pass(Duration.ofMinutes(1))
        openFromTools("Study Timer")
        // 42:00 is 45:00 less the three minutes passed, so the session went on counting while
        // Today was shown.
        waitFor("42:00")
        rule.onNodeWithText("Chapter: Cells").assertExists()
        rule.onNodeWithText("Stop").performClick()
        // Stopping stores the session; the three idled minutes are what gets credited.
        waitFor("Session saved: 3 min added to today")

        rule.onNodeWithContentDescription("Back").performClick()
        // Today's counter moves from 0 to 3 of 60 minutes.
        scrollTo("3 of 60 min")
        // single() fails unless exactly one chapter exists, which pins the id to the one seeded
        // chapter.
        val chapterId = runBlocking { appContainer.chapterRepository.observeAllChapters().first().single().id }
        // Reads the table directly: only rows with completedAt set count as finished sessions, and
        // the cursor is stepped count times to collect their chapter ids.
        val stored = appContainer.database.openHelper.readableDatabase
            .query("SELECT chapterId FROM study_sessions WHERE completedAt IS NOT NULL")
            .use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
        // Exactly one finished session must exist, and it must carry the chosen chapter.
        assertEquals(listOf(chapterId), stored)
    }

    /** The switch shows the stored flag, so it turning [on] means the flag was stored. */
    private fun waitForSwitch(on: Boolean) = rule.waitUntil(5_000) {
        // assertIsOn and assertIsOff throw until the switch redraws from the stored value, so each
        // failure becomes a retry.
        runCatching { rule.onNode(isToggleable()).run { if (on) assertIsOn() else assertIsOff() } }.isSuccess
    }

    /**
     * Blocks the test thread for the first value of the stored flag's flow.
     */
    private val storedFlag get() = runBlocking { appContainer.preferencesDataSource.appBlockerEnabled.first() }

    @Test
    fun theBlockerSwitchIsStoredAndReadBackAfterARestart() {
        // Keeps the scenario so it can be closed later to simulate a restart.
        val app = launchReturningUser()
        openFromTools("App Blocker")
        waitFor("App Blocker Active")
        // assertIsOff first shows that a fresh launch starts with the blocker off.
        rule.onNode(isToggleable()).assertIsOff().performClick()
        waitForSwitch(on = true)
        assertTrue(storedFlag)

        // After the close and relaunch the switch must already be on, read back from storage.
        app.close()
        launchReturningUser()
        openFromTools("App Blocker")
        waitForSwitch(on = true)
        // Turning it off again must store false.
        rule.onNode(isToggleable()).performClick()
        waitForSwitch(on = false)
        assertFalse(storedFlag)
    }
}
