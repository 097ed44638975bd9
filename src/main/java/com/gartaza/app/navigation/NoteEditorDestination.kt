/*
 * Renders the note editor for one back-stack entry, reading the note, chapter and subject id
 * arguments and getting its view model from the shared container. The screen's callbacks pop the
 * stack or push the quiz runner, document viewer or knowledge graph route. Opening a note by title
 * first queries the note DAO on an IO coroutine and only then switches to the main dispatcher to
 * navigate.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.ui.NoteEditorScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteEditorDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val noteId = backStackEntry.arguments?.getString("noteId")
        val chapterId = backStackEntry.arguments?.getString("chapterId")
        val subjectId = backStackEntry.arguments?.getString("subjectId")
        // The arguments are passed in the order note, subject, chapter, which is not the order
        // they were read in above.
        val viewModel = rememberNoteEditorViewModel(container, noteId, subjectId, chapterId)
        NoteEditorScreen(
            viewModel = viewModel,
            onNavigateBack = { navController.popBackStack() },
            onStartQuiz = { quizId -> navController.navigate(Screen.QuizRunner.createRoute(quizId)) },
            onOpenDocument = { linkedNoteId, noteTitle ->
                navController.navigate(Screen.DocumentViewer.createRoute(noteId = linkedNoteId, title = noteTitle))
            },
            onOpenKnowledgeGraph = { navController.navigate(Screen.KnowledgeGraph.route) },
            onOpenNoteByTitle = { title ->
                // Look the note up off the main thread, then navigate on the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    val note = container.database.noteDao().getNoteByTitleOnce(title)
                    withContext(Dispatchers.Main) {
                        // A title that no note has yet opens a blank editor to write it in.
                        navigateToNoteEditor(note, navController)
                    }
                }
            }
        )
    }
}
