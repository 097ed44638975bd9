package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.library.ui.LibraryScreen

/**
 * Each callback pushes a new destination onto navController's back stack, so pressing back from
 * any target returns to the library.
 */
class LibraryRoute(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
    private val onOpenDrawer: () -> Unit
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val vm = rememberLibraryViewModel(container)
        LibraryScreen(
            viewModel = vm,
            onNavigateToNoteEditor = { n, s, c ->
                navController.navigate(Screen.NoteEditor.createRoute(n, s, c))
            },
            onNavigateToFlashcardStudy = { chapId ->
                navController.navigate(Screen.FlashcardStudy.createRoute(chapId))
            },
            onNavigateToSubjectDetail = { subjId ->
                navController.navigate(Screen.SubjectDetail.createRoute(subjId))
            },
            onOpenDrawer = onOpenDrawer,
            onNavigateToDocument = { uri, nId, name ->
                navController.navigate(Screen.DocumentViewer.createRoute(uri, nId, name))
            },
            onNavigateToKnowledge = {
                navController.navigate(Screen.KnowledgeGraph.route)
            }
        )
    }
}
