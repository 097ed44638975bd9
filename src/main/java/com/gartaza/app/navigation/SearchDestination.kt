/*
 * Hosts the search screen in the nav graph. Each invoke fetches the search view model for the
 * current back-stack entry and wires every kind of search result to a navigate call built with
 * Screen's createRoute helpers. Back pops the stack, while the result callbacks only push a new
 * destination on top of search.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.search.ui.SearchScreen
import com.gartaza.app.features.search.viewmodel.SearchViewModel

/**
 * Search destination, written as the composable content function type so it can be handed to the
 * nav graph as a screen body.
 */
internal class SearchDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Both parameters come from the graph's content signature; the body reads neither, and relies
     * on viewModel() to find the current entry itself.
     */
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Because the view model is tied to this back-stack entry, coming back to search from a
        // result finds the same instance with its query and results intact.
        val searchViewModel: SearchViewModel = rememberSearchViewModel(container)
        // Blank subject or chapter ids on a note become null so the editor route treats them as
        // absent. The mistake bank ignores the id and always opens its single fixed route.
        SearchScreen(
            viewModel = searchViewModel,
            onNavigateBack = { navController.popBackStack() },
            onOpenSubject = { subjectId: String -> navController.navigate(Screen.SubjectDetail.createRoute(subjectId)) },
            onOpenChapter = { chapterId: String -> navController.navigate(Screen.ChapterDetail.createRoute(chapterId)) },
            onOpenNote = { noteId: String, subjectId: String, chapterId: String ->
                navController.navigate(
                    Screen.NoteEditor.createRoute(
                        noteId = noteId,
                        subjectId = subjectId.takeIf { it.isNotBlank() },
                        chapterId = chapterId.takeIf { it.isNotBlank() }
                    )
                )
            },
            onOpenFlashcardDeck = { chapterId: String ->
                if (chapterId.isNotBlank()) {
                    // A blank chapter id has no deck to study, so the tap does nothing instead of
                    // building a flashcard route with an empty id.
                    navController.navigate(
                        Screen.FlashcardStudy.createRoute(
                            chapterId = chapterId
                        )
                    )
                }
            },
            onOpenMistakeBank = { _: String -> navController.navigate(Screen.MistakeBank.route) },
            onOpenExam = { examId: String -> navController.navigate(Screen.ExamDetail.createRoute(examId)) }
        )
    }
}
