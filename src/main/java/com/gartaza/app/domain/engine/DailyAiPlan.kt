package com.gartaza.app.domain.engine

/** What a block of the daily plan asks the student to do. */
enum class DailyBlockType { ACTIVE_RECALL, MISTAKE_REVIEW, STUDY_CHAPTER, PRACTICE_QUIZ }

/**
 * One candidate piece of work, ranked by [score] (higher first); [reason] says why it is due.
 * [chapterId] is null for work that belongs to a subject as a whole.
 */
data class PriorityQueueItem(
    val type: DailyBlockType,
    val subjectId: String,
    val chapterId: String?,
    val title: String,
    val reason: String,
    val score: Int,
)

/** One step of the day's plan, always on one chapter; [title] is the chapter's name. */
data class DailyPlanBlock(
    val type: DailyBlockType,
    val subjectId: String,
    val chapterId: String,
    val title: String,
    val reason: String,
)

/** The day's plan: its blocks in the order to do them; empty when nothing is due. */
data class DailyAiPlan(val blocks: List<DailyPlanBlock>)
