/*
 * Drives the Settings screens end to end under the Compose test rule on Robolectric. Each test
 * launches a returning user, reaches Settings or More through the drawer, types and clicks, and
 * then checks both the text on screen and what was stored. Stored values are read from the
 * container's preferences, repositories and database. Alarms and started activities are read from
 * Robolectric shadows. Saves finish asynchronously, so every check first waits for visible text or
 * polls stored state.
 */
package com.gartaza.app.settings

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.model.AppTheme
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.Student
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Instant
import java.time.ZoneId

@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @get:Rule
    val rule = createAppComposeRule()

    /**
     * Polls for up to 10 s until at least one node shows the text; with substring = true a partial
     * match is enough.
     */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Scrolls the node into view first so that rows below the fold can be clicked.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * The field is found by its label, and its whole content is replaced rather than appended to.
     */
    private fun type(field: String, text: String) = rule.onNodeWithText(field).performScrollTo().performTextReplacement(text)

    /**
     * "Study time" marks Today as loaded, so the drawer button is present before it is clicked.
     */
    private fun openFromDrawer(section: String) {
        waitFor("Study time")
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.onNodeWithText(section).performClick()
        // The closing drawer still covers the screen's left side.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Notifications").fetchSemanticsNodes().isEmpty() }
    }

    /**
     * A Robolectric shadow of the system AlarmManager, fetched again on each access.
     */
    private val alarms get() = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java))

    @Test
    fun themeAccentAndReminderAreStoredAndApplied() {
        launchReturningUser()
        openFromDrawer("Settings")
        click("Forest sage")
        // Waits for the theme row to be selected before reading the stored theme, since the save
        // finishes after the click.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Forest sage") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(AppTheme.FOREST_SAGE, runBlocking { appContainer.preferencesDataSource.appState.first().theme })

        // "blue" is rejected with the #RRGGBB hint. "4f8ef7" without a hash is accepted and stored
        // as "#4F8EF7", and the hint then disappears.
        type("Accent colour", "blue")
        click("Apply accent")
        waitFor("Enter the accent as #RRGGBB, e.g. #4F8EF7")
        type("Accent colour", "4f8ef7")
        click("Apply accent")
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Custom accent") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, rule.onAllNodesWithText("Enter the accent", substring = true).fetchSemanticsNodes().size)
        assertEquals("#4F8EF7", runBlocking { appContainer.preferencesDataSource.appState.first().customAccentHex })

        // "7:30" is accepted and shown as "07:30". The scheduled alarm's trigger time, converted
        // to the system zone, reads 07:30 and repeats every INTERVAL_DAY.
        type("Reminder time", "7:30")
        click("Save time")
        waitFor("Reminder set for 07:30")
        // peekNextScheduledAlarm returns null when nothing is scheduled, so the !! fails the test
        // if saving the time set no alarm.
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals("07:30", Instant.ofEpochMilli(alarm.triggerAtTime).atZone(ZoneId.systemDefault()).toLocalTime().toString())
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)

        // Switching the reminder off stores false and leaves no alarm scheduled at all.
        click("Daily reminder")
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Daily reminder") and isOff()).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(false, runBlocking { appContainer.preferencesDataSource.dailyReminderEnabled.first() })
        assertEquals(0, alarms.scheduledAlarms.size)

        // An hour of 25 is rejected with the HH:MM hint.
        type("Reminder time", "25:00")
        click("Save time")
        waitFor("Enter the time as HH:MM, e.g. 19:00")
        click("Sound effects")
        click("Auto-backup")
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Auto-backup") and isOn()).fetchSemanticsNodes().isNotEmpty() }
        // One click on "Sound effects" leaves the stored flag false.
        assertEquals(false, runBlocking { appContainer.preferencesDataSource.soundEnabled.first() })

        click("Run onboarding again")
        waitFor("Get started")
    }

    @Test
    fun exportedBackupRestoresIntoAnEmptiedAppAndAMalformedFileChangesNothing() {
        // The block runs with the container as its receiver to seed a subject before launch; the
        // returned scenario gives access to the activity.
        val scenario = launchReturningUser { subjectRepository.saveSubject(Subject(name = "Physics", isCustom = false)) }
        openFromDrawer("Settings")
        click("Export backup")
        // The export confirms with "Backup saved as …", which is why a substring match is used.
        waitFor("Backup saved as", substring = true)
        lateinit var backup: File
        // The export starts a chooser whose wrapped intent carries the file as EXTRA_STREAM. The
        // URI's last segment names the file inside cacheDir/backups.
        scenario.onActivity { activity ->
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            backup = File(File(activity.cacheDir, "backups"), uri.lastPathSegment!!)
        }
        // Empties the database on Dispatchers.IO, so the restore below has to bring the subject
        // back.
        runBlocking(Dispatchers.IO) { appContainer.database.clearAllTables() }

        // Clicks "Restore backup", catches the ACTION_OPEN_DOCUMENT request and answers it with
        // the file's URI as if the user had picked it.
        fun restore(file: File) {
            click("Restore backup")
            scenario.onActivity { activity ->
                val request = shadowOf(activity).nextStartedActivityForResult
                assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            }
        }
        restore(backup)
        // "1 records" counts the single seeded subject row.
        waitFor("Backup restored: 1 records")
        assertEquals(listOf("Physics"), runBlocking { appContainer.subjectRepository.getAllSubjectsOnce() }.map { it.name })

        // Valid JSON cut short gets the same message as text that is not JSON, and the subject
        // count stays at 1.
        val broken = File(backup.parentFile, "broken.json").apply { writeText("{\"format\": 1, \"tables\": [") }
        restore(broken)
        waitFor("This file is not a GartaZa backup; nothing was changed.")
        assertEquals(1, runBlocking { appContainer.subjectRepository.getAllSubjectsOnce() }.size)
    }

    @Test
    fun profilePreferencesAndSubjectsAreEditedAndShowOnToday() {
        launchReturningUser {
            studentRepository.saveStudent(Student("Asha", null, null))
            subjectRepository.saveSubject(Subject(name = "Physics", isCustom = false))
        }
        openFromDrawer("Settings")
        click("Asha")
        type("Name", "Bea")
        type("Institution", "City College")
        click("Save profile")
        waitFor("Profile saved")
        // Back returns from the profile screen to the Settings list.
        rule.onNodeWithContentDescription("Back").performClick()

        click("Study preferences")
        type("Daily goal (minutes)", "90")
        // A session length of 1 is refused by the 5 to 480 minute range. Nothing is saved until
        // the value is 30.
        type("Session length (minutes)", "1")
        click("Save preferences")
        waitFor("Session length must be 5 to 480 minutes")
        type("Session length (minutes)", "30")
        type("Exam date (YYYY-MM-DD)", "2027-06-01")
        click("Save preferences")
        waitFor("Preferences saved")
        rule.onNodeWithContentDescription("Back").performClick()

        click("Manage subjects")
        // "physics" clashes with the existing "Physics", so duplicate names are compared without
        // case.
        type("New subject", "physics")
        click("Add")
        waitFor("A subject with that name already exists")
        type("New subject", "Chemistry")
        click("Add")
        waitFor("Rename Chemistry")
        click("Rename Chemistry")
        type("Name of Chemistry", "Biology")
        click("Save")
        waitFor("Delete Biology")
        click("Delete Physics")
        // Polls the repository until only "Biology" is left, so the delete and the rename have
        // both been stored.
        rule.waitUntil(5_000) { runBlocking { appContainer.subjectRepository.getAllSubjectsOnce() }.map { it.name } == listOf("Biology") }

        rule.onNodeWithContentDescription("Back").performClick()
        // The first Back leaves Manage subjects and the second leaves Settings. Today then shows
        // the 90-minute goal and the new name.
        rule.onNodeWithContentDescription("Back").performClick()
        waitFor("0 of 90 min")
        rule.onNodeWithText(", Bea", substring = true).assertExists()
        val prefs = runBlocking { appContainer.getStudyPreferencesUseCase.getOnce() }
        assertEquals(30, prefs.defaultSessionMinutes)
    }

    @Test
    fun moreOpensSearchAndSettings() {
        launchReturningUser()
        openFromDrawer("More")
        listOf("Tasks", "Progress", "AI chat", "Exams", "Mistake bank", "Revision").forEach { waitFor(it) }
        click("Search")
        waitFor("Type a word to search everything you have stored.")
        rule.onNodeWithContentDescription("Back").performClick()
        click("Settings")
        waitFor("Export backup")
    }
}
