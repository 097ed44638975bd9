/*
 * Holds the timer's display state as one immutable value, which the view model copies on every
 * tick and the screen reads.
 */
package com.gartaza.app.features.timer.viewmodel

import com.gartaza.app.domain.model.Chapter

/**
 * The focus timer as shown: [elapsedSeconds] of a [sessionMinutes] session, counted while
 * [isRunning]; a session with time on it that is not running is paused. [selectedChapter] null
 * means all chapters. [lastSavedMinutes] is what the last finished session recorded.
 */
data class StudyTimerUiState(
    val chapters: List<Chapter> = emptyList(),
    val selectedChapter: Chapter? = null,
    val sessionMinutes: Int = 45,
    val elapsedSeconds: Int = 0,
    val isRunning: Boolean = false,
    val lastSavedMinutes: Int? = null,
) {
    /**
     * Clamped at zero. With a 45-minute session and 2710 s elapsed, 2700 − 2710 = −10, which
     * becomes 0.
     */
    val remainingSeconds: Int get() = (sessionMinutes * 60 - elapsedSeconds).coerceAtLeast(0)
}
