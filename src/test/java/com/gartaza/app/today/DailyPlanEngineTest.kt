/*
 * Unit tests of DailyPlanEngine's pure functions with a fixed clock: buildQueue turns chapters,
 * due recall ids, flashcards, mistakes and exams into typed, ranked blocks with reasons, and
 * buildPlan trims that queue to a day's plan. examReadiness averages chapter progress for an exam.
 * The small factories' defaults (subject s1, 80% progress, in progress) decide which tiers a
 * chapter falls into.
 */
package com.gartaza.app.today

import com.gartaza.app.domain.engine.DailyBlockType
import com.gartaza.app.domain.engine.DailyPlanEngine
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.ChapterStatus
import com.gartaza.app.domain.model.Exam
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.Mistake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DailyPlanEngineTest {
    /**
     * A fixed instant so exam dates and "in N days" reasons do not depend on the clock.
     */
    private val now = 1_000_000_000_000L
    private val day = 86_400_000L

    /**
     * Chapters a and b at the default 80 get no STUDY_CHAPTER block, while those at 10, 30 and 40
     * do.
     */
    private fun chapter(id: String, subjectId: String = "s1", progress: Int = 80, status: ChapterStatus = ChapterStatus.IN_PROGRESS) =
        Chapter(id, subjectId, "Chapter $id", null, progress, status, "6C63FF")

    private fun card(chapterId: String?) = Flashcard(question = "q", answer = "a", subjectId = "s1", chapterId = chapterId, difficulty = FlashcardDifficulty.EASY)

    /**
     * targetDate is now plus inDays whole days; a negative count puts the exam in the past.
     */
    private fun exam(subjectId: String?, inDays: Long, score: Int? = null) =
        Exam(title = "Final", subjectId = subjectId, targetDate = now + inDays * day, actualScore = score)

    @Test
    fun tiersRankRecallThenExamPracticeThenReviewThenLowProgress() {
        val chapters = listOf(
            chapter("a"), chapter("b"), chapter("c", subjectId = "s2", progress = 30), chapter("d", progress = 10), chapter("e", progress = 40),
        )
        val queue = DailyPlanEngine.buildQueue(
            chapters = chapters,
            dueRecallChapterIds = listOf("a", "b", "b"),
            dueFlashcards = listOf(card("a"), card(null)),
            openMistakes = listOf(Mistake(question = "q", correctAnswer = "a", explanation = null, subjectId = "s1", chapterId = "a")),
            exams = listOf(exam("s2", inDays = 3)),
            now = now,
        )
        // The expected order traces the tiers. b is listed twice in the due recall ids, so it
        // ranks before a. c gets a practice quiz from the s2 exam three days out. a gets mistake
        // review. The low-progress chapters follow in ascending progress: d at 10, c at 30, e at
        // 40.
        assertEquals(
            listOf(
                DailyBlockType.ACTIVE_RECALL to "b", DailyBlockType.ACTIVE_RECALL to "a", DailyBlockType.PRACTICE_QUIZ to "c",
                DailyBlockType.MISTAKE_REVIEW to "a", DailyBlockType.STUDY_CHAPTER to "d", DailyBlockType.STUDY_CHAPTER to "c",
                DailyBlockType.STUDY_CHAPTER to "e",
            ),
            queue.map { it.type to it.chapterId },
        )
        // a's one open mistake and one due flashcard make its 2 items; the chapterless card adds
        // none.
        assertEquals(listOf("2 recall prompts due", "Final in 3 days", "2 items to review"), queue.slice(listOf(0, 2, 3)).map { it.reason })

        // One block per chapter, at most four.
        val plan = DailyPlanEngine.buildPlan(queue)
        // Each chapter appears once, at its first and highest block, and the cap drops e: a's
        // review block and c's study block go.
        assertEquals(listOf("b", "a", "c", "d"), plan.blocks.map { it.chapterId })
        // c keeps the practice-quiz type from its earlier tier rather than its study block.
        assertEquals(DailyBlockType.PRACTICE_QUIZ, plan.blocks[2].type)
    }

    @Test
    fun workThatIsNotDueOrHasNoChapterIsLeftOut() {
        // A completed chapter gets no study block even at 20%, and "far" at 80 has no other work.
        val chapters = listOf(chapter("done", progress = 20, status = ChapterStatus.COMPLETED), chapter("far"))
        // The recall id "deleted" matches no chapter, and the only flashcard has no chapter, so
        // neither yields a block.
        val queue = DailyPlanEngine.buildQueue(
            chapters = chapters,
            dueRecallChapterIds = listOf("deleted"),
            dueFlashcards = listOf(card(null)),
            openMistakes = emptyList(),
            // Past, scored, too far away, or without a subject: none asks for practice.
            exams = listOf(exam("s1", inDays = -1), exam("s1", inDays = 2, score = 70), exam("s1", inDays = 20), exam(null, inDays = 2)),
            now = now,
        )
        // With nothing qualifying, both the queue and the plan are empty.
        assertEquals(emptyList<Any>(), queue)
        assertEquals(emptyList<Any>(), DailyPlanEngine.buildPlan(queue).blocks)
    }

    @Test
    fun readinessIsTheMeanProgressOfTheExamsChapters() {
        val chapters = listOf(chapter("a", progress = 20), chapter("b", progress = 60), chapter("c", subjectId = "s2", progress = 100))
        // The s1 chapters at 20 and 60 average to 40.
        assertEquals(40, DailyPlanEngine.examReadiness(exam("s1", 5), chapters))
        // An exam with no subject averages every chapter: (20 + 60 + 100) / 3 = 60.
        assertEquals(60, DailyPlanEngine.examReadiness(exam(null, 5), chapters))
        // A subject with no chapters gives null rather than zero.
        assertNull(DailyPlanEngine.examReadiness(exam("s3", 5), chapters))
    }
}
