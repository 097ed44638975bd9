/*
 * Runs one countdown whose time is kept in two fields: countedMs for finished runs and
 * runStartedAt for the current run. The state flow carries only whole seconds, for the screen.
 * start launches a ticker coroutine that refreshes elapsedSeconds every second and calls stop at
 * the session length. pause folds the current run into countedMs, and stop saves the minutes and
 * resets the timer. Chapters and the default length arrive from repository flows collected for the
 * view model's whole life.
 */
package com.gartaza.app.features.timer.viewmodel

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.PlannerRepository
import com.gartaza.app.domain.repository.StudyPreferencesRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The app's one focus timer, held by the container for the whole app run, so a session keeps
 * counting while its screen is left. Time is measured on [SystemClock.elapsedRealtime]; the
 * session counts down from the student's default session length and finishes by itself at zero.
 * A finished session is stored as a completed study session with the whole minutes studied,
 * which is where Today counts the minutes done.
 */
class StudyTimerViewModel(
    chapterRepository: ChapterRepository,
    studyPreferencesRepository: StudyPreferencesRepository,
    private val plannerRepository: PlannerRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(StudyTimerUiState())
    val uiState: StateFlow<StudyTimerUiState> = _uiState.asStateFlow()

    /** Milliseconds counted before the current run; the run itself started at [runStartedAt]. */
    private var countedMs = 0L
    private var runStartedAt = 0L
    /**
     * At most one ticker runs at a time, because start returns early while running and both pause
     * and stop cancel the ticker.
     */
    private var ticker: Job? = null

    init {
        viewModelScope.launch {
            chapterRepository.observeAllChapters().collect { chapters -> _uiState.update { it.copy(chapters = chapters) } }
        }
        viewModelScope.launch {
            studyPreferencesRepository.getPreferences().collect { prefs ->
                // A session already under way keeps the length it started with.
                _uiState.update { if (it.isIdle) it.copy(sessionMinutes = prefs.defaultSessionMinutes) else it }
            }
        }
    }

    /**
     * Idle means no session has begun: the timer is not running and no seconds are counted, which
     * excludes a paused session.
     */
    private val StudyTimerUiState.isIdle get() = !isRunning && elapsedSeconds == 0

    /** Null stands for all chapters: the session is then stored without subject or chapter. */
    fun selectChapter(chapter: Chapter?) = _uiState.update { it.copy(selectedChapter = chapter) }

    /** Starts a new session or resumes a paused one; a running timer is left as it is. */
    fun start() {
        if (_uiState.value.isRunning) return
        // Set before isRunning turns true, because elapsedMs adds now − runStartedAt as soon as
        // the state says running.
        runStartedAt = SystemClock.elapsedRealtime()
        _uiState.update { it.copy(isRunning = true, lastSavedMinutes = null) }
        ticker = viewModelScope.launch {
            while (true) {
                // Read fresh on each pass. After 2350 ms the clock shows 2 s and the delay below
                // is 650 ms, so the next pass lands on 3000 ms.
                val elapsedMs = elapsedMs()
                _uiState.update { it.copy(elapsedSeconds = (elapsedMs / 1000).toInt()) }
                // Compared in milliseconds: a 45-minute session ends once 2,700,000 ms are
                // counted, after which stop saves it and the loop breaks.
                if (elapsedMs >= _uiState.value.sessionMinutes * 60_000L) {
                    stop()
                    break
                }
                // Wakes on the next whole second of the session.
                delay(1000 - elapsedMs % 1000)
            }
        }
    }

    /** Pauses a running session; the paused time does not count. */
    fun pause() {
        if (!_uiState.value.isRunning) return
        // Taken while isRunning is still true, so the total includes the current run. Setting
        // isRunning to false first would drop that run.
        countedMs = elapsedMs()
        ticker?.cancel()
        _uiState.update { it.copy(isRunning = false, elapsedSeconds = (countedMs / 1000).toInt()) }
    }

    /**
     * Finishes the session, running or paused, and resets the timer. The whole minutes studied
     * (capped at the session length) are stored as a completed session; under one minute stores
     * nothing.
     */
    fun stop() {
        // The snapshot is taken first, so the saved session uses the chapter and length of the
        // session being stopped.
        val state = _uiState.value
        // Measured before the update below sets isRunning to false. For example, 25 min 59 s is
        // 1,559,000 ms, which gives 25 minutes.
        val minutes = (elapsedMs() / 60_000).toInt().coerceAtMost(state.sessionMinutes)
        ticker?.cancel()
        countedMs = 0
        _uiState.update { it.copy(isRunning = false, elapsedSeconds = 0, lastSavedMinutes = minutes) }
        // Zero is still written to lastSavedMinutes above, which the screen uses to say that
        // nothing was saved.
        if (minutes == 0) return
        val chapter = state.selectedChapter
        viewModelScope.launch {
            plannerRepository.saveSession(
                StudySession(
                    subjectId = chapter?.subjectId,
                    chapterId = chapter?.id,
                    customTitle = "Focus session",
                    scheduledStart = null,
                    plannedMinutes = state.sessionMinutes,
                    actualMinutes = minutes,
                    completedAt = System.currentTimeMillis(),
                ),
            )
        }
    }

    /**
     * The sum of finished runs plus the live run while running; when paused, this is just
     * countedMs.
     */
    private fun elapsedMs(): Long =
        countedMs + if (_uiState.value.isRunning) SystemClock.elapsedRealtime() - runStartedAt else 0
}
