/*
 * Renders the knowledge graph route. It creates its view model from the database's note DAO and
 * wires two callbacks: one pops the stack, and one opens the note editor for a tapped note.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.ui.KnowledgeGraphScreen
import com.gartaza.app.features.practice.viewmodel.KnowledgeGraphViewModel

internal class KnowledgeGraphDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // viewModel() returns the instance held by the current ViewModelStoreOwner. So the
        // initializer, and the noteDao() call inside it, runs only when no instance exists yet,
        // not on every recomposition.
        val viewModel: KnowledgeGraphViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    KnowledgeGraphViewModel(
                        noteDao = container.database.noteDao(),
                    )
                }
            },
        )
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        // Pushes the NoteEditor route for the given id above the graph, so back returns here.
        // Remembering it per navController keeps a single lambda instance.
        val onNoteClick = remember(navController) {
            { noteId: String ->
                navController.navigate(Screen.NoteEditor.createRoute(noteId))
                Unit
            }
        }
        KnowledgeGraphScreen(
            viewModel = viewModel,
            onBack = onBack,
            onNoteClick = onNoteClick,
        )
    }
}
