package com.gartaza.app.features.today.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.datastore.PreferencesDataSource
import com.gartaza.app.core.reminder.AlarmScheduler
import com.gartaza.app.domain.engine.DailyPlanEngine
import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.model.Task
import com.gartaza.app.domain.model.TaskStatus
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.MistakeRepository
import com.gartaza.app.domain.repository.PlannerRepository
import com.gartaza.app.domain.repository.RecallRepository
import com.gartaza.app.domain.repository.SubjectRepository
import com.gartaza.app.domain.repository.TaskRepository
import com.gartaza.app.domain.usecase.GetDueFlashcardsUseCase
import com.gartaza.app.domain.usecase.GetExamsUseCase
import com.gartaza.app.domain.usecase.GetRecallDashboardUseCase
import com.gartaza.app.domain.usecase.GetTodayDataUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Today's dashboard. Each source is collected in its own coroutine by the collectors of this
 * package, which write [_uiState]; the daily plan and the exam readiness are recomputed from the
 * stored data when subjects or exams change.
 */
class TodayViewModel(
    getTodayDataUseCase: GetTodayDataUseCase,
    private val getExamsUseCase: GetExamsUseCase,
    private val getDueFlashcardsUseCase: GetDueFlashcardsUseCase,
    getRecallDashboardUseCase: GetRecallDashboardUseCase,
    subjectRepository: SubjectRepository,
    private val chapterRepository: ChapterRepository,
    private val taskRepository: TaskRepository,
    private val plannerRepository: PlannerRepository,
    private val mistakeRepository: MistakeRepository,
    private val recallRepository: RecallRepository,
    /** The database a backup-and-reset exports and empties. */
    val database: GartaZaDatabase,
    val alarmScheduler: AlarmScheduler?,
    val preferencesDataSource: PreferencesDataSource?,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(TodayUiState())
    val uiState: StateFlow<TodayUiState> = _uiState.asStateFlow()

    private var planJob: Job? = null
    private var readinessJob: Job? = null

    init {
        viewModelScope.launch { loadExams(getExamsUseCase, this@TodayViewModel) }
        viewModelScope.launch { loadDueFlashcards(getDueFlashcardsUseCase, this@TodayViewModel) }
        viewModelScope.launch { loadRecallDashboard(getRecallDashboardUseCase, this@TodayViewModel) }
        viewModelScope.launch { subjectRepository.getAllSubjects().collect(SubjectListCollector(this@TodayViewModel)) }
        viewModelScope.launch {
            taskRepository.observeTasks()
                .map { tasks -> tasks.filter { isForToday(it.task) } }
                .collect(TaskListCollector(this@TodayViewModel))
        }
        viewModelScope.launch { getTodayDataUseCase().collect(TodayDataCollector(this@TodayViewModel)) }
    }

    /** Sets the greeting for the hour ("Good morning" until noon, afternoon until 17:00) and today's date. */
    fun updateDateAndGreeting(name: String?) {
        val hour = LocalTime.now().hour
        val part = when {
            hour < 12 -> "Good morning"
            hour < 17 -> "Good afternoon"
            else -> "Good evening"
        }
        _uiState.update {
            it.copy(
                greeting = if (name.isNullOrBlank()) part else "$part, $name",
                dateText = LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE, d MMMM")),
            )
        }
    }

    /** Rebuilds the daily plan from the chapters, due recall prompts, cards, mistakes and exams. */
    fun refreshDailyAiPlan() {
        planJob?.cancel()
        planJob = viewModelScope.launch {
            val now = System.currentTimeMillis()
            val queue = DailyPlanEngine.buildQueue(
                chapters = chapterRepository.observeAllChapters().first(),
                dueRecallChapterIds = recallRepository.getDueChapterIdsOnce(now),
                dueFlashcards = getDueFlashcardsUseCase().first(),
                openMistakes = mistakeRepository.observeUnresolvedMistakes().first(),
                exams = getExamsUseCase().first(),
                now = now,
            )
            _uiState.update { it.copy(dailyPlan = DailyPlanEngine.buildPlan(queue)) }
        }
    }

    /** Recomputes the readiness for the upcoming exam from its subject's chapters. */
    fun refreshExamReadiness() {
        readinessJob?.cancel()
        readinessJob = viewModelScope.launch {
            val exam = _uiState.value.upcomingExam
            val readiness = exam?.let { DailyPlanEngine.examReadiness(it, chapterRepository.observeAllChapters().first()) }
            _uiState.update { it.copy(examReadiness = readiness) }
        }
    }

    /** Marks an open task done, or a done task open again. */
    fun toggleTaskCompletion(taskId: String) {
        val task = _uiState.value.todaysTasks.firstOrNull { it.task.id == taskId }?.task ?: return
        val status = if (task.status == TaskStatus.COMPLETED) TaskStatus.TODO else TaskStatus.COMPLETED
        viewModelScope.launch { taskRepository.setTaskStatus(taskId, status) }
    }

    fun openPlanSessionSheet() = _uiState.update { it.copy(isPlanSessionSheetOpen = true) }

    fun closePlanSessionSheet() = _uiState.update { it.copy(isPlanSessionSheetOpen = false) }

    /** Stores a planned session on [subject] of the default length, starting at [startsAt] (epoch ms). */
    fun planSession(subject: Subject, startsAt: Long) {
        val minutes = _uiState.value.defaultSessionMinutes
        closePlanSessionSheet()
        viewModelScope.launch {
            plannerRepository.saveSession(
                StudySession(subjectId = subject.id, chapterId = null, customTitle = null, scheduledStart = startsAt, plannedMinutes = minutes),
            )
        }
    }

    /**
     * Exports a backup, erases the data, cancels the daily reminder and resets the preferences
     * (see [exportAndResetApp]); a backup that cannot be written erases nothing.
     */
    fun backupAndReset(context: Context, onReadyToShare: (File) -> Unit, onResetComplete: () -> Unit) {
        viewModelScope.launch {
            try {
                exportAndResetApp(context, database, this@TodayViewModel, onReadyToShare, onResetComplete)
            } catch (e: IOException) {
                _uiState.update { it.copy(resetError = "The backup could not be written; nothing was erased.") }
            }
        }
    }

    /** Today's tasks: those due today, and the open ones that are overdue or have no date. */
    private fun isForToday(task: Task): Boolean {
        val zone = ZoneId.systemDefault()
        val start = LocalDate.now().atStartOfDay(zone).toInstant().toEpochMilli()
        val end = LocalDate.now().plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
        val due = task.dueAt ?: return task.status == TaskStatus.TODO
        return due in start until end || (due < start && task.status == TaskStatus.TODO)
    }
}
