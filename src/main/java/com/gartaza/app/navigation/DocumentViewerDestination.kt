/*
 * Renders the document viewer for one back-stack entry. It reads the document URI, note id and
 * title arguments, gets a view model from the shared app container, and gives the screen callbacks
 * that either pop the back stack or push the note editor, flashcard study or quiz runner route
 * built from the id the screen reports.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.document.ui.DocumentViewerScreen

class DocumentViewerDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Navigation has decoded the arguments once already; decoding again would turn a "+" into
        // a space and a document id's "%3A" into ":".
        val documentUri = backStackEntry.arguments?.getString("documentUri")
        // Each of the three arguments comes back null when the entry has no such key, and those
        // nulls reach the view model unchanged.
        val noteId = backStackEntry.arguments?.getString("noteId")
        val title = backStackEntry.arguments?.getString("title")
        val viewModel = rememberDocumentViewerViewModel(container, documentUri, noteId, title)
        DocumentViewerScreen(
            viewModel = viewModel,
            onNavigateBack = { navController.popBackStack() },
            onCreateNoteFromSelection = { generatedNoteId ->
                navController.navigate(Screen.NoteEditor.createRoute(generatedNoteId))
            },
            onGenerateFlashcards = { chapterId ->
                navController.navigate(Screen.FlashcardStudy.createRoute(chapterId))
            },
            onGenerateQuiz = { quizId ->
                navController.navigate(Screen.QuizRunner.createRoute(quizId))
            }
        )
    }
}
