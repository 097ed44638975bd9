/*
 * Builds the revision dashboard state by combining four flows: the recall summary, the chapter
 * list, the streak and the daily target. Each time any of them emits, the combine block reads all
 * recall items and the items due now from the DAO. It groups the due items into one queue row per
 * chapter and counts mastered and weak items for every chapter. The result is a StateFlow that
 * starts as null and keeps its upstream running for five seconds after the last collector leaves.
 */
package com.gartaza.app.features.practice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.dao.RecallDao
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource
import com.gartaza.app.domain.engine.DailyBlockType
import com.gartaza.app.domain.engine.PriorityQueueItem
import com.gartaza.app.domain.model.ChapterMastery
import com.gartaza.app.domain.model.RecallDashboardSummary
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.usecase.GetRecallDashboardUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** What the revision dashboard shows; null until the recall store has been read. */
data class RevisionDashboardUiState(
    val dueQueue: List<PriorityQueueItem>,
    val mastery: List<ChapterMastery>,
    val summary: RecallDashboardSummary,
    val streakDays: Int,
    val dailyTargetMinutes: Int,
)

/**
 * The due queue (one row per chapter with due items, most due first), chapter mastery, counts,
 * streak and daily target. Re-reads whenever the recall items or chapters change.
 */
class RevisionDashboardViewModel(
    recallDao: RecallDao,
    chapterRepository: ChapterRepository,
    getRecallDashboardUseCase: GetRecallDashboardUseCase,
    preferences: GartaZaPreferencesDataSource,
) : ViewModel() {
    /**
     * combine emits only after each of the four flows has produced a value, so uiState stays null
     * until then. The DAO reads inside the block are one-shot and are not observed themselves, so
     * fresh recall data arrives only when one of the combined flows emits.
     */
    val uiState: StateFlow<RevisionDashboardUiState?> = combine(
        getRecallDashboardUseCase.observeSummary(),
        chapterRepository.observeAllChapters(),
        preferences.revisionStreakDays,
        preferences.dailyRevisionTargetMinutes,
    ) { summary, chapters, streak, target ->
        val names = chapters.associate { it.id to it.name }
        val all = recallDao.getAllRecallItemsOnce()
        // The cutoff is the clock at the moment of this emission. An item that becomes due later
        // stays out of the queue until the next emission.
        val due = recallDao.getDueRecallItemsOnce(System.currentTimeMillis())
        // For example, three due items in chapter A and one in chapter B give the rows "3 prompts
        // due" (score 3) and then "1 prompt due" (score 1). groupBy never makes an empty group, so
        // items.first() always finds an item. A chapter id missing from names is titled "Chapter".
        RevisionDashboardUiState(
            dueQueue = due.groupBy { it.chapterId }.map { (chapterId, items) ->
                PriorityQueueItem(
                    type = DailyBlockType.ACTIVE_RECALL,
                    subjectId = items.first().subjectId,
                    chapterId = chapterId,
                    title = names[chapterId] ?: "Chapter",
                    reason = "${items.size} prompt${if (items.size == 1) "" else "s"} due",
                    score = items.size,
                )
            }.sortedByDescending { it.score },
            // Every chapter gets a row, so a chapter without recall items can start its first session.
            mastery = chapters.map { chapter ->
                val items = all.filter { it.chapterId == chapter.id }
                // Each chapter scans the full item list, and rows are sorted by ascending percent,
                // so the least mastered chapters come first.
                ChapterMastery(
                    chapterId = chapter.id,
                    chapterName = chapter.name,
                    total = items.size,
                    mastered = items.count { it.recallState == RecallState.MASTERED },
                    weak = items.count { it.recallState == RecallState.WEAK },
                )
            }.sortedBy { it.percent },
            summary = summary,
            streakDays = streak,
            dailyTargetMinutes = target,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
}
