/*
 * Renders the chapter practice hub for one back-stack entry. It reads the chapter id from the
 * entry's arguments and obtains a view model for that chapter. It then hands the screen a set of
 * remembered callbacks, each of which either pops or pushes a destination on the shared
 * NavHostController.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.ui.ChapterPracticeHubScreen

internal class ChapterPracticeHubRoute(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val chapterId = backStackEntry.arguments?.getString("chapterId") ?: ""
        val practiceViewModel = rememberChapterPracticeHubViewModel(container = container, chapterId = chapterId)
        // Keying remember on the controller keeps the same lambda instance across recompositions.
        // The trailing Unit discards popBackStack's Boolean so the lambda is a plain () -> Unit.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onNoteClick = remember(navController) { { noteId: String?, chapId: String ->
            navController.navigate(Screen.NoteEditor.createRoute(noteId = noteId, chapterId = chapId)); Unit
        } }
        val onFlashcardClick = remember(navController) { { chapId: String ->
            navController.navigate(Screen.FlashcardStudy.createRoute(chapId)); Unit
        } }
        val onQuizClick = remember(navController) { { quizId: String ->
            navController.navigate(Screen.QuizRunner.createRoute(quizId)); Unit
        } }
        val onMistakeBankClick = remember(navController) { {
            navController.navigate(Screen.MistakeBank.route); Unit
        } }
        // Unlike the other callbacks, this one captures chapterId instead of taking it as a
        // parameter, so chapterId is also a key. Without it, a new entry argument would leave a
        // stale id inside the remembered lambda.
        val onAudioWalkClick = remember(navController, chapterId) { {
            navController.navigate(Screen.AudioWalk.createRoute(chapterId = chapterId)); Unit
        } }
        ChapterPracticeHubScreen(
            practiceViewModel = practiceViewModel,
            onBack = onBack,
            onNoteClick = onNoteClick,
            onFlashcardClick = onFlashcardClick,
            onQuizClick = onQuizClick,
            onMistakeBankClick = onMistakeBankClick,
            onAudioWalkClick = onAudioWalkClick
        )
    }
}
