/*
 * Runs planner, preference, task and exam use cases against the container's repositories. Each
 * test seeds data through repositories and reads results from the first emission of each flow.
 * Sessions are stamped at local noon, so grouping by calendar day is not affected by the hour a
 * test runs. The container's database is closed after every test.
 */
package com.gartaza.app.domain

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.GartaZaApplication
import com.gartaza.app.core.util.DateTimeUtils
import com.gartaza.app.domain.model.Exam
import com.gartaza.app.domain.model.Student
import com.gartaza.app.domain.model.StudyPreferences
import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.model.TaskStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import java.time.LocalDate
import java.time.ZoneId

@RunWith(AndroidJUnit4::class)
class PlannerUseCasesTest {
    /**
     * The container comes from the test's application object, so the repositories seeded here and
     * the use cases read from the same database.
     */
    private val container = ApplicationProvider.getApplicationContext<GartaZaApplication>().container

    @After
    fun closeDatabase() = container.database.close()
    private val today = LocalDate.now()

    /**
     * Converts a date to epoch millis at 12:00 in the default zone, which keeps every seeded time
     * well inside its calendar day.
     */
    private fun noonOf(date: LocalDate) = date.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * Session ids default to the ISO date string, so a test can later delete a session by passing
     * date.toString().
     */
    private fun session(date: LocalDate, subjectId: String? = null, id: String = date.toString()) =
        StudySession(id = id, subjectId = subjectId, chapterId = null, customTitle = null, scheduledStart = noonOf(date), plannedMinutes = 30)

    @Test
    fun scheduleGroupsTodayTomorrowThenLaterDatesAndDropsPastDays() = runBlocking {
        val subject = Subject(name = "Chemistry", isCustom = false).also { container.subjectRepository.saveSubject(it) }
        val later = today.plusDays(5)
        // Sessions are saved out of order. Yesterday's is expected to be dropped, today and
        // tomorrow get fixed labels, and the two later dates get formatted headers in ascending
        // order.
        listOf(session(later), session(today.plusDays(1)), session(today, subject.id), session(today.minusDays(1)), session(today.plusDays(3)))
            .forEach { container.plannerRepository.saveSession(it) }

        val groups = container.getUpcomingScheduleUseCase().first()
        assertEquals(
            listOf("Today", "Tomorrow", DateTimeUtils.formatDateHeader(today.plusDays(3)), DateTimeUtils.formatDateHeader(later)),
            groups.map { it.label },
        )
        // Today's session shows the saved subject's name, while tomorrow's has no subject and
        // falls back to General Study.
        assertEquals("Chemistry", groups[0].sessions.single().subjectName)
        assertEquals("General Study", groups[1].sessions.single().subjectName)

        // Both delete use cases take a session id. After the two later sessions are removed, only
        // the Today and Tomorrow groups remain.
        container.deletePlannerSessionUseCase(later.toString())
        container.deleteSessionUseCase(today.plusDays(3).toString())
        assertEquals(listOf("Today", "Tomorrow"), container.getUpcomingScheduleUseCase().first().map { it.label })
    }

    @Test
    fun todayDataCountsTodaysMinutesAgainstTheStoredGoal() = runBlocking {
        // With nothing saved yet, the preferences equal a default StudyPreferences instance.
        val defaults = container.getStudyPreferencesUseCase.getOnce()
        assertEquals(StudyPreferences(), defaults)
        container.studyPreferencesRepository.savePreferences(defaults.copy(dailyGoalMinutes = 90, examDate = 5L))
        container.studentRepository.saveStudent(Student("Ada", "Uni", "Finals"))
        container.plannerRepository.saveSession(session(today, id = "planned"))
        // Only sessions completed today count: done adds 25 minutes, and its copy completed
        // yesterday at noon is left out. The uncompleted planned session becomes the focus item.
        val done = session(today, id = "done").copy(actualMinutes = 25, completedAt = System.currentTimeMillis())
        container.plannerRepository.saveSession(done)
        container.plannerRepository.saveSession(done.copy(id = "yesterday", completedAt = noonOf(today.minusDays(1))))

        val data = container.getTodayDataUseCase().first()
        assertEquals("Ada", data.student?.name)
        assertEquals(90, data.dailyGoalMinutes)
        assertEquals(25, data.completedMinutesToday)
        assertEquals("planned", data.focusItem?.session?.id)
        // The stored examDate also comes back through the observing preferences use case.
        assertEquals(5L, container.getStudyPreferencesUseCase().first().examDate)
        // No chapter has been opened, so recentChapter stays null.
        assertNull(data.recentChapter)
    }

    @Test
    fun tasksAndExamsAreCreatedAndDeleted() = runBlocking {
        // Titles are trimmed and a blank description becomes null. A title that is only spaces is
        // rejected with IllegalArgumentException.
        val task = container.createTaskUseCase("  Revise notes ", description = " ")
        assertEquals("Revise notes", task.title)
        assertNull(task.description)
        assertEquals(TaskStatus.TODO, container.taskRepository.observeTasks().first().single().task.status)
        assertEquals(true, runCatching { container.createTaskUseCase("  ") }.exceptionOrNull() is IllegalArgumentException)
        container.deleteTaskUseCase(task.id)
        assertEquals(emptyList<Any>(), container.taskRepository.observeTasks().first())

        val exam = Exam(title = "Finals", subjectId = null, targetDate = noonOf(today.plusDays(30)))
        container.examRepository.saveExam(exam)
        // The score is written straight through the DAO and then read back through
        // getExamsUseCase.
        container.database.examDao().updateExamScore(exam.id, 88, true)
        assertEquals(88, container.getExamsUseCase().first().single().actualScore)
        container.deleteExamUseCase(exam.id)
        assertEquals(emptyList<Any>(), container.getExamsUseCase().first())
    }
}
