/*
 * Runs the focus timer's view model from the app container against stored study sessions. Time
 * moves only when a test advances Robolectric's main-looper clock, so runs and pauses take exact
 * durations. The tests read the timer's uiState, the repository's flow of completed minutes and
 * the study_sessions rows through raw SQL. The database is closed after each test.
 */
package com.gartaza.app.timer

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.domain.model.Subject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The focus timer's counting and saving, driven on Robolectric's main-looper clock. */
@RunWith(AndroidJUnit4::class)
class StudyTimerRulesTest {
    /**
     * Taken once from the container, and all of the timer's observable state comes from its
     * uiState.
     */
    private val timer = appContainer.studyTimerViewModel

    @After
    fun closeDatabase() = appContainer.database.close()

    /**
     * Runs every main-looper task due within the duration, which is how the timer's ticks advance
     * here.
     */
    private fun pass(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /** Rows of finished sessions as (subjectId, chapterId, actualMinutes). */
    private fun completedRows(): List<Triple<String?, String?, Int>> =
        appContainer.database.openHelper.readableDatabase
            .query("SELECT subjectId, chapterId, actualMinutes FROM study_sessions WHERE completedAt IS NOT NULL")
            .use { c -> List(c.count) { c.moveToNext(); Triple(c.getString(0), c.getString(1), c.getInt(2)) } }

    @Test
    fun pausedTimeDoesNotCountAndStopSavesTheWholeMinutesToTheChapter() {
        val chapter = runBlocking {
            val subject = Subject(name = "Biology", isCustom = false).also { appContainer.subjectRepository.saveSubject(it) }
            appContainer.chapterRepository.addChapter(subject.id, "Cells", null)
        }
        timer.selectChapter(chapter)
        timer.start()
        pass(Duration.ofMinutes(2))
        timer.pause()
        pass(Duration.ofMinutes(10))
        // Two minutes running and ten paused read as 120 s, so paused time adds nothing.
        assertEquals(120, timer.uiState.value.elapsedSeconds)
        timer.start()
        pass(Duration.ofSeconds(90))
        // 120 s plus 90 s is 210 s, or 3.5 minutes, and the whole minutes saved come to 3.
        timer.stop()

        // 3.5 minutes studied count as 3, against today's minutes and the chosen chapter.
        assertEquals(3, timer.uiState.value.lastSavedMinutes)
        // first { it > 0 } waits for the stored sum, since the save completes after stop returns.
        assertEquals(3, runBlocking { appContainer.studySessionRepository.observeCompletedMinutesSince(0).first { it > 0 } })
        assertEquals(listOf(Triple(chapter.subjectId, chapter.id, 3)), completedRows())
    }

    @Test
    fun aSessionEndsByItselfAtItsLengthAndUnderAMinuteSavesNothing() {
        timer.start()
        pass(Duration.ofSeconds(50))
        timer.stop()
        // A 50 s run is under a minute and saves 0 minutes.
        assertEquals(0, timer.uiState.value.lastSavedMinutes)

        timer.start()
        // After 50 minutes the timer has stopped by itself and saved 45 minutes, the end of its
        // session length.
        pass(Duration.ofMinutes(50))
        val state = timer.uiState.value
        assertFalse(state.isRunning)
        assertEquals(45, state.lastSavedMinutes)
        assertEquals(45, runBlocking { appContainer.studySessionRepository.observeCompletedMinutesSince(0).first { it > 0 } })
        // The stop under a minute left no row; the finished session has no chapter.
        assertEquals(listOf(Triple(null, null, 45)), completedRows())
    }
}
