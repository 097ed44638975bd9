/*
 * Drives onboarding end to end through the real MainActivity under Robolectric. The first test
 * fills in the profile, subjects, daily goal and theme steps. It then checks what reached the
 * container's preferences source and repositories, the scheduled alarm, the notification that
 * alarm posts, and the status bar colour. The second test checks that back on the first step
 * leaves the app. Steps are found by their on-screen text, so the labels named here must match the
 * screens exactly, and Robolectric shadows expose the requested permissions, alarms and
 * notifications.
 */
package com.gartaza.app

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.core.model.AppTheme
import com.gartaza.app.theme.DarkBackground
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId

@RunWith(AndroidJUnit4::class)
class OnboardingTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The container is reached through the running activity's application, so the assertions read
     * the same instances the screens wrote to.
     */
    private val container get() = (rule.activity.application as GartaZaApplication).container

    /**
     * onNodeWithText needs exactly one match, so each clicked label must be unique on screen at
     * that moment.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    @Test
    fun newUserGoesThroughEveryStepAndEverythingIsStored() {
        click("Get started")

        // Profile: an empty name is refused with its message.
        click("Continue")
        rule.onNodeWithText("Please enter your name").assertIsDisplayed()
        rule.onNodeWithText("Your name").performTextInput("Asha")
        rule.onNodeWithText("Target exam").performTextInput("Finals")
        // Turning the reminder (on by default) off and on again asks for the notification grant.
        rule.onNode(isToggleable()).performScrollTo().performClick().performClick()
        // single() also fails if that request asked for more than one permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.single())
        click("Continue")

        // Subjects: none chosen is refused; a custom subject is added, a duplicate refused.
        click("Continue")
        rule.onNodeWithText("Choose at least one subject").assertIsDisplayed()
        click("Physics")
        // The add button can lie below the visible part of the list, so the list is scrolled to it
        // before the click.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("+ Add subject"))
        click("+ Add subject")
        rule.onNodeWithText("Subject name").performTextInput("physics")
        click("Add")
        // Lowercase "physics" is expected to be refused while Physics is chosen, so the duplicate
        // check must ignore case.
        rule.onNodeWithText("\"physics\" is already in the list").assertIsDisplayed()
        // The field is found by the text it now holds.
        rule.onNodeWithText("physics").performTextClearance()
        rule.onNodeWithText("Subject name").performTextInput("Astronomy")
        click("Add")
        rule.onNodeWithText("Astronomy").assertIsDisplayed()
        click("Continue")

        // These choices, 90 minutes and Dark, are the values asserted after finishing.
        click("90 min")
        click("Continue")
        click("Dark")
        click("Continue")
        click("Finish")
        // Saving runs on the database's threads; finishing ends with onboarding marked completed.
        rule.waitUntil(5_000) { runBlocking { container.preferencesDataSource.appState.first().onboardingCompleted } }
        // Finishing lands on Today, which greets the student by name.
        rule.waitUntil(5_000) { rule.onAllNodesWithText(", Asha", substring = true).fetchSemanticsNodes().isNotEmpty() }

        // first() takes the current stored state; the waits above make sure saving has finished
        // before it is read.
        runBlocking {
            val state = container.preferencesDataSource.appState.first()
            assertTrue(state.onboardingCompleted)
            assertEquals(AppTheme.DARK, state.theme)
            val subjects = container.subjectRepository.getAllSubjectsOnce()
            // Physics was picked from the offered list, so isCustom is false; Astronomy was typed
            // in, so it is true. Comparing sets ignores order.
            assertEquals(setOf("Physics" to false, "Astronomy" to true), subjects.map { it.name to it.isCustom }.toSet())
            assertEquals("Asha", container.studentRepository.observeStudent().first()?.name)
            assertEquals(90, container.studyPreferencesRepository.getPreferencesOnce().dailyGoalMinutes)
        }
        // The reminder is set for 19:00; its alarm posts the reminder, which opens the app.
        val alarm = shadowOf(rule.activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // The trigger time is read in the system default zone, the same zone the local reminder
        // time is set in.
        assertEquals(LocalTime.of(19, 0), Instant.ofEpochMilli(alarm.triggerAtTime).atZone(ZoneId.systemDefault()).toLocalTime())
        // Sending the alarm's PendingIntent fires it by hand, and idling the main looper lets the
        // posted work run before the notification is checked.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val reminder = shadowOf(rule.activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the intent inside the notification's content PendingIntent, whose
        // component must be MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(reminder.contentIntent).savedIntent.component!!.className)

        // The stored theme shows at once: the bars follow the dark background.
        assertEquals(DarkBackground.toArgb(), rule.activity.window.statusBarColor)
    }

    @Test
    fun backOnTheFirstStepLeavesTheApp() {
        click("Get started")
        // Back from the step after the welcome returns to the welcome screen instead of leaving.
        Espresso.pressBack()
        rule.onNodeWithText("Get started").assertIsDisplayed()
        // pressBackUnconditionally is needed because a plain pressBack throws when the press would
        // close the app.
        Espresso.pressBackUnconditionally()
        assertTrue(rule.activity.isFinishing)
    }
}
