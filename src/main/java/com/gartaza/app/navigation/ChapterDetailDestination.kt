/*
 * Shows one chapter and wires its screen's actions to navigation. The chapterId argument picks the
 * chapter view model. Practice and Ask AI push new routes on top of this entry, and back pops it.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.subjects.ui.ChapterDetailScreen

/** Chapter detail destination; reads the `chapterId` route argument. */
internal class ChapterDetailDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // An absent chapterId argument becomes an empty string, which matches no chapter.
        val chapterId = entry.arguments?.getString("chapterId").orEmpty()
        val chapterViewModel = rememberChapterViewModel(container, chapterId)

        // Remembered per navController, so the screen receives the same lambda on every
        // recomposition.
        val openPractice = remember(navController) {
            { id: String ->
                navController.navigate(Screen.ChapterPractice.createRoute(id))
                Unit
            }
        }
        // The assistant opens with the chapter and its subject as its context.
        val askAi = remember(navController, chapterViewModel) {
            { id: String ->
                navController.navigate(Screen.Ai.createRoute(chapterId = id, subjectId = chapterViewModel.chapter.value?.subjectId))
                Unit
            }
        }
        // popBackStack returns a Boolean, so the trailing Unit makes the lambda () -> Unit rather
        // than () -> Boolean.
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }

        ChapterDetailScreen(
            viewModel = chapterViewModel,
            onOpenPractice = openPractice,
            onAskAi = askAi,
            onBack = navigateBack,
        )
    }
}
