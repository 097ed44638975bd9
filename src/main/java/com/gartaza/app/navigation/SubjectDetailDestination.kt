/*
 * Shows one subject's detail screen. It reads the `subjectId` argument, gets a view model for that
 * subject from the container, and connects the chapter, note, audio and back callbacks to the
 * navigation controller. Several of these callbacks capture the subject id, so they are rebuilt
 * whenever that id changes.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.subjects.ui.SubjectDetailScreen
import com.gartaza.app.features.subjects.viewmodel.SubjectDetailViewModel

internal class SubjectDetailDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // If the arguments or the key are missing, the id is an empty string. That same empty
        // value then reaches the view model and every route below that uses it.
        val subjectId = entry.arguments?.getString("subjectId").orEmpty()
        val subjectDetailViewModel = rememberSubjectDetailViewModel(container, subjectId)

        val navigateChapter = remember(navController) {
            { chapterId: String ->
                navController.navigate(Screen.ChapterDetail.createRoute(chapterId))
                Unit
            }
        }
        // Keyed on subjectId as well as navController because the lambda captures it. Keying only
        // on the controller would keep using the first subject id if the argument changed.
        val navigateNoteEdit = remember(navController, subjectId) {
            { noteId: String ->
                navController.navigate(Screen.NoteEditor.createRoute(noteId, subjectId))
                Unit
            }
        }
        val navigateNewNote = remember(navController, subjectId) {
            {
                // Only the subject id is passed to the editor route, unlike the edit callback
                // above, which also passes the note id.
                navController.navigate(Screen.NoteEditor.createRoute(subjectId = subjectId))
                Unit
            }
        }
        val navigateAudioWalk = remember(navController, subjectId) {
            {
                navController.navigate(Screen.AudioWalk.createRoute(subjectId))
                Unit
            }
        }
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }

        SubjectDetailScreen(
            viewModel = subjectDetailViewModel,
            onChapterClick = navigateChapter,
            onNoteClick = navigateNoteEdit,
            onCreateNote = navigateNewNote,
            onStartAudioSession = navigateAudioWalk,
            onBack = navigateBack,
        )
    }
}
