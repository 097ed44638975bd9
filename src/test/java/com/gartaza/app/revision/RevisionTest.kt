/*
 * Covers the recall dashboard and its sessions, seeding through seedRecall or hand-made flashcards
 * before launch. Tests tap into quick, deep and progress sessions, then read the recall DAO and
 * preferences to check what each attempt stored. The dashboard summary strings are checked after
 * each session to confirm that due, weak and mastered counts moved.
 */
package com.gartaza.app.revision

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.core.database.entity.RecallItemEntity
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.features.practice.viewmodel.RecallState
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Recall items made for the purpose: Optics has a due and a weak item, Waves a mastered one. */
internal suspend fun GartaZaAppContainer.seedRecall(): Pair<String, String> {
    val physics = Subject(name = "Physics", isCustom = false).also { subjectRepository.saveSubject(it) }
    val optics = chapterRepository.addChapter(physics.id, "Optics", null)
    val waves = chapterRepository.addChapter(physics.id, "Waves", null)
    // now is read once, so the due offsets below are relative to the same moment.
    val now = System.currentTimeMillis()
    // Every item starts with interval 2 and three attempts. Accuracy is 100 for mastered items and
    // 40 otherwise.
    fun item(id: String, chapter: String, prompt: String, answer: String, state: String, next: Long) = RecallItemEntity(
        id = id, chapterId = chapter, subjectId = physics.id, questionType = "SHORT_ANSWER", prompt = prompt,
        expectedAnswer = answer, explanation = "", optionsJson = "[]", recallState = state,
        lastStudiedTimestamp = null, lastRecalledTimestamp = null, recallAccuracy = if (state == RecallState.MASTERED) 100 else 40,
        recallAttempts = 3, consecutiveCorrect = 0, consecutiveIncorrect = 0, confidence = 0.5f, intervalDays = 2,
        nextReviewTimestamp = next,
    )
    database.recallDao().insertAll(
        listOf(
            item("lens", optics.id, "What does a convex lens do to light?", "Converges", RecallState.LEARNING, now - 1_000),
            item("mirror", optics.id, "Speed of light in vacuum (km/s)?", "300000", RecallState.WEAK, now - 2_000),
            item("wave", waves.id, "Unit of frequency?", "Hertz", RecallState.MASTERED, now + 86_400_000L * 10),
        ),
    )
    // Returns the Optics id, then the Waves id.
    return optics.id to waves.id
}

@RunWith(AndroidJUnit4::class)
class RevisionTest {
    @get:Rule
    val rule = createAppComposeRule()

    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Throws if no scrollable list holds the text.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    @Test
    fun dashboardShowsTheDueQueueMasteryCountsAndStreak() {
        launchReturningUser { seedRecall() }
        waitFor("Recall due")
        rule.onNodeWithText("Recall due").performClick()
        // lens and mirror are due, mirror is weak, wave is mastered, and there are three items in
        // all.
        waitFor("2 due · 1 weak · 1 mastered · 3 total")
        rule.onNodeWithText("Streak: 0 days", substring = true).assertExists()
        rule.onNodeWithText("2 prompts due").assertExists()
        scrollTo("Deep recall Waves")
        rule.onNodeWithText("1/1 mastered · 0 weak").assertExists()
        // Optics has no mastered items and one weak item (mirror).
        rule.onNodeWithText("0/2 mastered · 1 weak").assertExists()
    }

    @Test
    fun quickSessionStoresAttemptsMovesItemsAndTheStreak() {
        launchReturningUser { seedRecall() }
        waitFor("Recall due")
        rule.onNodeWithText("Recall due").performClick()
        waitFor("Quick 5 session")
        rule.onNodeWithText("Quick 5 session").performClick()
        // The weakest due item comes first; an empty answer counts as wrong.
        waitFor("Speed of light in vacuum (km/s)?")
        rule.onNodeWithText("Check answer").performClick()
        rule.onNodeWithText("Incorrect").assertExists()
        rule.onNodeWithText("Next").performClick()
        // The lower-case answer matches Converges.
        rule.onNodeWithText("Your answer").performTextInput("converges")
        rule.onNodeWithText("High").performClick()
        rule.onNodeWithText("Check answer").performClick()
        rule.onNodeWithText("Correct").assertExists()
        rule.onNodeWithText("Next").performClick()
        waitFor("Revision streak: 1 day")
        rule.onNodeWithText("1 of 2 correct").assertExists()
        runBlocking {
            val dao = appContainer.database.recallDao()
            // Waits for both attempts to be stored, since the writes can land after the summary
            // appears.
            rule.waitUntil(5_000) { runBlocking { dao.getRecentAttempts(10).size == 2 } }
            val mirror = dao.getRecallItemById("mirror")!!
            // The blank answer kept mirror WEAK, with one incorrect answer in a row and a one-day
            // interval.
            assertEquals(listOf(RecallState.WEAK, 1, 1), listOf(mirror.recallState, mirror.intervalDays, mirror.consecutiveIncorrect))
            val lens = dao.getRecallItemById("lens")!!
            // One right answer with High confidence took lens from 2 to 4 days, 40 to 55 accuracy,
            // and confidence 1.
            assertEquals(listOf(RecallState.LEARNING, 4, 55, 1f), listOf(lens.recallState, lens.intervalDays, lens.recallAccuracy, lens.confidence))
            assertEquals(1, appContainer.preferencesDataSource.revisionStreakDays.first())
        }
        rule.onNodeWithText("Done").performClick()
        // Both answered items were rescheduled, so nothing is due.
        waitFor("0 due · 1 weak · 1 mastered · 3 total")
    }

    @Test
    fun deepSessionForAChapterAsksOnlyThatChapter() {
        launchReturningUser { seedRecall() }
        waitFor("Recall due")
        rule.onNodeWithText("Recall due").performClick()
        waitFor("2 prompts due")
        scrollTo("Deep recall Waves")
        rule.onNodeWithText("Deep recall Waves").performClick()
        waitFor("Deep 15 recall")
        waitFor("Prompt 1 of 1")
        // Only the Waves item is asked, even though it is not due.
        rule.onNodeWithText("Unit of frequency?").assertExists()
    }

    @Test
    fun deepRecallOnAChapterWithoutItemsAsksItsFlashcardsAndFillsTheRecallViews() {
        // Each flashcard's question with the user's answer: right, wrong and empty.
        val answers = mapOf("What is 0/0?" to "indeterminate", "Limit of 1/x as x grows?" to "Infinity", "Limit of a constant?" to "")
        // The Math subject gets Limits with three cards and Series with none; no recall items
        // exist yet.
        launchReturningUser {
            val math = Subject(name = "Math", isCustom = false).also { subjectRepository.saveSubject(it) }
            val limits = chapterRepository.addChapter(math.id, "Limits", null)
            chapterRepository.addChapter(math.id, "Series", null)
            saveFlashcardUseCase.saveBatch(
                answers.keys.zip(listOf("Indeterminate", "Zero", "The constant")).map { (q, a) ->
                    Flashcard(question = q, answer = a, subjectId = math.id, chapterId = limits.id, difficulty = FlashcardDifficulty.MEDIUM)
                },
            )
        }
        waitFor("Recall due")
        rule.onNodeWithText("Recall due").performClick()
        waitFor("0 due · 0 weak · 0 mastered · 0 total")
        // The Series row is listed even though it has nothing to ask.
        scrollTo("Deep recall Series")
        scrollTo("Deep recall Limits")
        rule.onNodeWithText("Deep recall Limits").performClick()
        waitFor("Prompt 1 of 3")
        repeat(3) {
            // The prompt order is not fixed, so the loop finds which question is showing. An empty
            // answer is left untyped.
            val prompt = answers.keys.single { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
            answers.getValue(prompt).takeIf { it.isNotEmpty() }?.let { rule.onNodeWithText("Your answer").performTextInput(it) }
            rule.onNodeWithText("Check answer").performClick()
            rule.onNodeWithText("Next").performClick()
        }
        // Only "indeterminate" matches its answer. "Infinity" and the blank answer are wrong.
        waitFor("1 of 3 correct")
        rule.onNodeWithText("Done").performClick()
        // The session created three recall items for Limits, two of them weak.
        waitFor("0/3 mastered · 2 weak")
        Espresso.pressBack()
        waitFor("2 weak · 0 mastered")

        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.onNode(hasText("Subjects") and isSelectable()).performClick()
        // Study on the Subjects screen opens a three-prompt session.
        rule.onNodeWithText("Study").performClick()
        waitFor("Prompt 1 of 3")
    }

    @Test
    fun progressFromTheDrawerShowsEachSubjectAndStartsAQuickRecall() {
        launchReturningUser { seedRecall() }
        waitFor("Recall due")
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.onNodeWithText("Progress").performClick()
        // Neither Physics chapter counts as completed.
        waitFor("0 of 2 chapters completed")
        rule.onNodeWithText("0% · 0/2 chapters").assertExists()
        rule.onNodeWithText("Quick recall Physics").performClick()
        waitFor("Quick 5 recall")
        // The quick recall asks only the two due Physics items.
        rule.onNodeWithText("Prompt 1 of 2").assertExists()
    }
}
