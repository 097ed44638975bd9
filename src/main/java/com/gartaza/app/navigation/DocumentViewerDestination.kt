package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.document.ui.DocumentViewerScreen
import java.net.URLDecoder

class DocumentViewerDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Arguments arrive URL-encoded, so "a%20b" becomes "a b". A malformed escape keeps the raw
        // string instead of crashing. '+' also decodes to a space.
        val documentUri = backStackEntry.arguments?.getString("documentUri")?.let { encoded ->
            try { URLDecoder.decode(encoded, "UTF-8") } catch (_: Exception) { encoded }
        }
        // Unlike the URI and title, noteId is used without decoding.
        val noteId = backStackEntry.arguments?.getString("noteId")
        val title = backStackEntry.arguments?.getString("title")?.let { encoded ->
            try { URLDecoder.decode(encoded, "UTF-8") } catch (_: Exception) { encoded }
        }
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
