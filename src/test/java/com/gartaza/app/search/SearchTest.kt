/*
 * Seeds one item of each kind that contains "optic", then opens search from the overflow menu. It
 * checks that a lower-case word finds all of them, that tapping an unlinked card stays on search,
 * and that a literal underscore or a blank query finds nothing.
 */
package com.gartaza.app.search

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.Exam
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.Mistake
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SearchTest {
    @get:Rule
    val rule = createAppComposeRule()

    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun oneWordFindsEveryKindAndNothingOrBlankFindsNothing() {
        // The subject is built outside the launch block so every seeded row can use its id.
        val optics = Subject(name = "Optics", isCustom = false)
        launchReturningUser {
            subjectRepository.saveSubject(optics)
            chapterRepository.addChapter(optics.id, "Optical fibres", null)
            noteRepository.saveNote(Note(title = "Lens notes", content = "Optical power of lenses", subjectId = optics.id, chapterId = null))
            flashcardRepository.saveFlashcard(Flashcard(question = "What is optical density?", answer = "A ratio", subjectId = optics.id, chapterId = null, difficulty = FlashcardDifficulty.EASY))
            mistakeRepository.saveMistake(Mistake(question = "Optic nerve role", correctAnswer = "Vision", explanation = null, subjectId = optics.id, chapterId = null))
            examRepository.saveExam(Exam(title = "Optics final", subjectId = optics.id, targetDate = 0L))
        }
        // Study time marks the home screen as loaded before the menu is used.
        waitFor("Study time")
        rule.onNodeWithContentDescription("More options").performClick()
        rule.onNodeWithText("Search").performClick()
        waitFor("Type a word to search everything you have stored.")

        val field = rule.onNodeWithText("Search subjects, chapters, notes, cards, mistakes, exams")
        // Lower-case "optic" finds Optics, Optical and Optic, so matching ignores case and matches
        // inside words.
        field.performTextInput("optic")
        waitFor("Subjects (1)")
        listOf("Optical fibres", "Lens notes", "What is optical density?", "Optic nerve role", "Optics final").forEach {
            // Scrolling to each title fails if any kind is missing from the results.
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(it))
        }
        // The card has no chapter, so it has no deck to open: the tap leaves search as it is.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("What is optical density?"))
        rule.onNodeWithText("What is optical density?").performClick()
        rule.onNodeWithText("What is optical density?").assertExists()

        // "_" is matched as itself, not as any one letter ("optica…").
        rule.onNodeWithText("optic").performTextReplacement("optic_")
        waitFor("Nothing matches \"optic_\".")
        // A query of spaces is treated as empty: the hint comes back.
        rule.onNodeWithText("optic_").performTextReplacement("  ")
        waitFor("Type a word to search everything you have stored.")
        // No group header with a count remains.
        assertEquals(0, rule.onAllNodesWithText("(1)", substring = true).fetchSemanticsNodes().size)
    }
}
