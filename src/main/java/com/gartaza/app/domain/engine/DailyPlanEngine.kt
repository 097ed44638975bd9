package com.gartaza.app.domain.engine

import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.ChapterStatus
import com.gartaza.app.domain.model.Exam
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.Mistake
import java.util.concurrent.TimeUnit

/**
 * Builds the day's plan from stored data, with no randomness: the same data always gives the
 * same plan. Work is ranked in tiers: due recall prompts first, then practice for an exam within
 * [EXAM_WINDOW_DAYS], then due flashcards and open mistakes, then chapters under
 * [LOW_PROGRESS] percent; inside a tier the more pressing item comes first.
 */
object DailyPlanEngine {
    const val MAX_BLOCKS = 4
    const val EXAM_WINDOW_DAYS = 14
    const val LOW_PROGRESS = 50

    /**
     * Every candidate, best first (ties by title, then chapter id). [dueRecallChapterIds] holds
     * one chapter id per due recall prompt. Work on a chapter missing from [chapters] is left out.
     */
    fun buildQueue(
        chapters: List<Chapter>,
        dueRecallChapterIds: List<String>,
        dueFlashcards: List<Flashcard>,
        openMistakes: List<Mistake>,
        exams: List<Exam>,
        now: Long,
    ): List<PriorityQueueItem> {
        val byId = chapters.associateBy { it.id }
        val queue = mutableListOf<PriorityQueueItem>()
        fun add(type: DailyBlockType, chapter: Chapter, reason: String, score: Int) =
            queue.add(PriorityQueueItem(type, chapter.subjectId, chapter.id, chapter.name, reason, score))

        dueRecallChapterIds.groupingBy { it }.eachCount().forEach { (id, count) ->
            byId[id]?.let { add(DailyBlockType.ACTIVE_RECALL, it, plural(count, "recall prompt") + " due", 300 + count) }
        }
        exams.filter { !it.isCompleted && it.actualScore == null && it.subjectId != null && it.targetDate >= now }
            .forEach { exam ->
                val daysLeft = TimeUnit.MILLISECONDS.toDays(exam.targetDate - now).toInt()
                if (daysLeft > EXAM_WINDOW_DAYS) return@forEach
                chapters.filter { it.subjectId == exam.subjectId && it.status != ChapterStatus.COMPLETED }
                    .minByOrNull { it.progress }
                    ?.let { add(DailyBlockType.PRACTICE_QUIZ, it, "${exam.title} in ${plural(daysLeft, "day")}", 200 + EXAM_WINDOW_DAYS - daysLeft) }
            }
        (dueFlashcards.mapNotNull { it.chapterId } + openMistakes.mapNotNull { it.chapterId })
            .groupingBy { it }.eachCount().forEach { (id, count) ->
                byId[id]?.let { add(DailyBlockType.MISTAKE_REVIEW, it, plural(count, "item") + " to review", 100 + count) }
            }
        chapters.filter { it.status != ChapterStatus.COMPLETED && it.progress < LOW_PROGRESS }.forEach {
            add(DailyBlockType.STUDY_CHAPTER, it, "${it.progress}% done", LOW_PROGRESS - it.progress)
        }
        return queue.sortedWith(compareByDescending<PriorityQueueItem> { it.score }.thenBy { it.title }.thenBy { it.chapterId })
    }

    /** The first [MAX_BLOCKS] items of [queue], one per chapter. */
    fun buildPlan(queue: List<PriorityQueueItem>): DailyAiPlan = DailyAiPlan(
        queue.filter { it.chapterId != null }
            .distinctBy { it.chapterId }
            .take(MAX_BLOCKS)
            .map { DailyPlanBlock(it.type, it.subjectId, it.chapterId!!, it.title, it.reason) },
    )

    /**
     * How ready the student is for [exam]: the mean progress (0..100) of its subject's chapters,
     * or of all chapters when the exam has no subject; null when there are none.
     */
    fun examReadiness(exam: Exam, chapters: List<Chapter>): Int? =
        chapters.filter { exam.subjectId == null || it.subjectId == exam.subjectId }
            .takeIf { it.isNotEmpty() }
            ?.let { list -> list.sumOf { it.progress } / list.size }

    private fun plural(count: Int, noun: String) = if (count == 1) "1 $noun" else "$count ${noun}s"
}
