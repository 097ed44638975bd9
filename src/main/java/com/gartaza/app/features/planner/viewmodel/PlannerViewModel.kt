package com.gartaza.app.features.planner.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.PlannerRepository
import com.gartaza.app.domain.repository.SubjectRepository
import com.gartaza.app.domain.usecase.DeletePlannerSessionUseCase
import com.gartaza.app.domain.usecase.GetStudyPreferencesUseCase
import com.gartaza.app.domain.usecase.GetUpcomingScheduleUseCase
import com.gartaza.app.domain.usecase.UpcomingScheduleGroup
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.UUID

/**
 * What the planner shows: the week from [weekStart] (a Monday) with [selectedDate] picked in it,
 * every planned session, the upcoming schedule, and which sheet is open.
 */
data class PlannerUiState(
    val weekStart: LocalDate = LocalDate.now().weekStart(),
    val selectedDate: LocalDate = LocalDate.now(),
    val sessions: List<StudySession> = emptyList(),
    val upcoming: List<UpcomingScheduleGroup> = emptyList(),
    val subjects: List<Subject> = emptyList(),
    val defaultSessionMinutes: Int = 45,
    val weeklyGoalSubjectId: String? = null,
    val isSessionSheetOpen: Boolean = false,
    val editingSession: StudySession? = null,
)

private fun LocalDate.weekStart(): LocalDate = with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))

/** The weekly planner: moves between weeks, plans, edits and deletes sessions, sets the weekly goal. */
class PlannerViewModel(
    private val plannerRepository: PlannerRepository,
    subjectRepository: SubjectRepository,
    private val chapterRepository: ChapterRepository,
    getUpcomingScheduleUseCase: GetUpcomingScheduleUseCase,
    getStudyPreferencesUseCase: GetStudyPreferencesUseCase,
    private val deletePlannerSessionUseCase: DeletePlannerSessionUseCase,
    private val preferencesDataSource: GartaZaPreferencesDataSource,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PlannerUiState())
    val uiState: StateFlow<PlannerUiState> = _uiState.asStateFlow()

    init {
        combine(
            plannerRepository.observeUpcomingSessions(),
            getUpcomingScheduleUseCase(),
            subjectRepository.getAllSubjects(),
            getStudyPreferencesUseCase(),
            preferencesDataSource.weeklyGoalSubjectId,
        ) { sessions, upcoming, subjects, prefs, goalSubjectId ->
            _uiState.update {
                it.copy(
                    sessions = sessions,
                    upcoming = upcoming,
                    subjects = subjects,
                    defaultSessionMinutes = prefs.defaultSessionMinutes,
                    weeklyGoalSubjectId = goalSubjectId,
                )
            }
        }.launchIn(viewModelScope)
    }

    fun previousWeek() = moveBy(-7)

    fun nextWeek() = moveBy(7)

    fun goToToday() = selectDate(LocalDate.now())

    fun selectDate(date: LocalDate) = _uiState.update { it.copy(selectedDate = date, weekStart = date.weekStart()) }

    private fun moveBy(days: Long) = selectDate(_uiState.value.selectedDate.plusDays(days))

    fun openCreateSessionSheet() = _uiState.update { it.copy(isSessionSheetOpen = true, editingSession = null) }

    fun openEditSession(session: StudySession) = _uiState.update { it.copy(isSessionSheetOpen = true, editingSession = session) }

    fun closeSessionSheet() = _uiState.update { it.copy(isSessionSheetOpen = false, editingSession = null) }

    /** True when another planned session (not [excludeId]) runs at some time within [start, end). */
    suspend fun hasOverlap(start: Long, end: Long, excludeId: String?): Boolean =
        plannerRepository.observeUpcomingSessions().first().any { other ->
            val otherStart = other.scheduledStart ?: return@any false
            other.id != excludeId && otherStart < end && start < otherStart + other.plannedMinutes * 60_000L
        }

    /** Stores a new session ([id] null) or replaces the session with [id]. */
    fun saveSession(id: String?, subjectId: String?, chapterId: String?, title: String?, start: Long, minutes: Int) {
        viewModelScope.launch {
            plannerRepository.saveSession(
                StudySession(
                    id = id ?: UUID.randomUUID().toString(),
                    subjectId = subjectId,
                    chapterId = chapterId,
                    customTitle = title,
                    scheduledStart = start,
                    plannedMinutes = minutes,
                ),
            )
        }
    }

    fun deleteSession(sessionId: String) {
        viewModelScope.launch {
            deletePlannerSessionUseCase(sessionId)
            closeSessionSheet()
        }
    }

    fun setWeeklyGoalSubject(subject: Subject) {
        viewModelScope.launch { preferencesDataSource.setWeeklyGoalSubject(subject.id) }
    }

    suspend fun chaptersFor(subjectId: String): List<Chapter> = chapterRepository.getChaptersForSubjectOnce(subjectId)
}
