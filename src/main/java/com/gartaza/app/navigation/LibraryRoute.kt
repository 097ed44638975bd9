/*
 * Binds the library screen into navigation: inside an animated destination it gets a view model
 * built from the shared app container and gives LibraryScreen one callback per outgoing
 * destination. Each callback builds a route through the matching Screen entry and navigates to it.
 * The drawer callback is passed through unchanged.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.library.ui.LibraryScreen

class LibraryRoute(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
    private val onOpenDrawer: () -> Unit
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val vm = rememberLibraryViewModel(container)
        // Each callback calls navigate with no options, so every destination is pushed above the
        // library and back returns here.
        LibraryScreen(
            viewModel = vm,
            onNavigateToNoteEditor = { noteId, subjectId, chapterId ->
                navController.navigate(Screen.NoteEditor.createRoute(noteId, subjectId, chapterId))
            },
            onNavigateToFlashcardStudy = { chapId ->
                navController.navigate(Screen.FlashcardStudy.createRoute(chapId))
            },
            onNavigateToSubjectDetail = { subjId ->
                navController.navigate(Screen.SubjectDetail.createRoute(subjId))
            },
            onOpenDrawer = onOpenDrawer,
            onNavigateToDocument = { documentUri, noteId, title ->
                navController.navigate(Screen.DocumentViewer.createRoute(documentUri, noteId, title))
            },
            onNavigateToKnowledge = {
                navController.navigate(Screen.KnowledgeGraph.route)
            }
        )
    }
}
