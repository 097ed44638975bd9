/*
 * Checks the "Back up & reset" action reached from Today's overflow menu. The first test checks
 * three results: a JSON backup of the tables is written under the cache's backups folder and
 * offered through a share chooser, then data is erased and the app returns to onboarding. The
 * second test calls BackupManager.exportAndResetApp directly with the backup folder blocked. It
 * requires an IOException and that nothing was erased, so the erase only follows a successful
 * write. Waits here allow ten seconds.
 */
package com.gartaza.app.today

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.backup.BackupManager
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.Student
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException

@RunWith(AndroidJUnit4::class)
class BackupAndResetTest {
    @get:Rule
    val rule = createAppComposeRule()

    /**
     * Ten seconds, twice the other tests' limit, leaves room for the export and erase before the
     * next screen appears.
     */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun backupAndResetSharesTheFileErasesEverythingAndStartsOver() {
        val scenario = launchReturningUser {
            studentRepository.saveStudent(Student("Asha", null, null))
            subjectRepository.saveSubject(Subject(name = "Physics", isCustom = false))
        }
        // Substring matching waits for Today's greeting that ends in the saved student's name.
        waitFor(", Asha", substring = true)
        rule.onNodeWithContentDescription("More options").performClick()
        rule.onNodeWithText("Reset Today").performClick()
        rule.onNodeWithText("Back up & reset").performClick()
        // "Get started" showing means the app is back at onboarding.
        waitFor("Get started")

        runBlocking {
            // Both the subjects table and the onboarding flag must be cleared.
            assertEquals(emptyList<Subject>(), appContainer.subjectRepository.getAllSubjectsOnce())
            assertFalse(appContainer.preferencesDataSource.appState.first().onboardingCompleted)
        }
        scenario.onActivity { activity ->
            val chooser = shadowOf(activity).nextStartedActivity
            // Robolectric records started activities; the next one must be a chooser wrapping the
            // share intent.
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The share intent sits inside the chooser's EXTRA_INTENT, and its EXTRA_STREAM Uri
            // names the backup file.
            val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                .getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            // The shared address is the app's FileProvider serving the file in the cache's backups folder.
            assertEquals("com.gartaza.app.fileprovider", uri.authority)
            // The Uri's last segment is used as the file name under cacheDir/backups, so the file
            // is read straight from disk.
            val backup = JSONObject(File(File(activity.cacheDir, "backups"), uri.lastPathSegment!!).readText())
            // The backup keeps a "tables" object keyed by table name, each an array of row
            // objects; the first rows must hold the seeded subject and student.
            val tables = backup.getJSONObject("tables")
            assertEquals("Physics", tables.getJSONArray("subjects").getJSONObject(0).getString("name"))
            assertEquals("Asha", tables.getJSONArray("student").getJSONObject(0).getString("name"))
        }
    }

    @Test
    fun aBackupThatCannotBeWrittenErasesNothing() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // No UI is launched here; the subject is saved through the container so there is data that
        // an erase would remove.
        runBlocking { appContainer.subjectRepository.saveSubject(Subject(name = "Physics", isCustom = false)) }
        // A file where the backups folder belongs makes the write fail.
        File(context.cacheDir, "backups").writeText("in the way")
        // Blocks on the export, which must fail with IOException rather than swallow the error.
        assertThrows(IOException::class.java) { runBlocking { BackupManager.exportAndResetApp(context, appContainer.database) } }
        // The one subject is still there, so a failed write erased nothing.
        assertEquals(1, runBlocking { appContainer.subjectRepository.getAllSubjectsOnce() }.size)
    }
}
