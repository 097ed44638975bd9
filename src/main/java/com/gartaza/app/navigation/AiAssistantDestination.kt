/*
 * Shows the AI assistant for one navigation entry. It reads the optional conversation, chapter and
 * subject ids from the entry's arguments and gets the entry's view model through
 * rememberAiAssistantViewModel. It then gives the screen two callbacks that drive the shared
 * NavHostController.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.ai.ui.AiAssistantScreen
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

/**
 * Composable entry for the AI Assistant screen.
 */
internal class AiAssistantDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each id is null when the route leaves it out or the entry has no arguments bundle, so
        // all three reach the view model as optional.
        val conversationId: String? = backStackEntry.arguments?.getString("conversationId")
        val chapterId: String? = backStackEntry.arguments?.getString("chapterId")
        val subjectId: String? = backStackEntry.arguments?.getString("subjectId")
        // The ids only count the first time this entry builds its view model. On later
        // recompositions the stored instance comes back unchanged, whatever the ids are then.
        val viewModel: AiAssistantViewModel = rememberAiAssistantViewModel(container, conversationId, chapterId, subjectId)
        // Back pops this entry, while opening a chapter pushes ChapterDetail on top, so back from
        // there returns to this conversation.
        AiAssistantScreen(
            viewModel = viewModel,
            onNavigateBack = { navController.popBackStack() },
            onOpenChapter = { chId: String -> navController.navigate(Screen.ChapterDetail.createRoute(chId)) }
        )
    }
}
