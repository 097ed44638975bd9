/*
 * Builds the view models for the note editor, library and document viewer from the app container.
 * Each function hands viewModel a factory whose initializer runs only when the current store owner
 * holds no instance of that class yet. The ids and title passed on later calls are ignored for
 * that entry.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.document.viewmodel.DocumentViewerViewModel
import com.gartaza.app.features.library.viewmodel.LibraryViewModel
import com.gartaza.app.features.practice.viewmodel.NoteEditorViewModel

// The note editor's, library's and document viewer's view models, one per back-stack entry.

@Composable
fun rememberNoteEditorViewModel(
    container: GartaZaAppContainer,
    noteId: String?,
    subjectId: String?,
    chapterId: String?,
): NoteEditorViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            NoteEditorViewModel(noteId, subjectId, chapterId, container.noteRepository, container.deleteNoteUseCase, container.quizRepository)
        }
    },
)

@Composable
fun rememberLibraryViewModel(container: GartaZaAppContainer): LibraryViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            // The library reads resources straight from the database DAO, beside the note and
            // subject repositories.
            LibraryViewModel(container.database.resourceDao(), container.noteRepository, container.subjectRepository)
        }
    },
)

@Composable
fun rememberDocumentViewerViewModel(
    container: GartaZaAppContainer,
    documentUri: String?,
    noteId: String?,
    title: String?,
): DocumentViewerViewModel {
    // Read during composition, outside the initializer, because LocalContext can only be read from
    // composable code. The application context's resolver is captured so the view model never
    // holds the screen's own context.
    val contentResolver = LocalContext.current.applicationContext.contentResolver
    return viewModel(
        factory = viewModelFactory {
            initializer {
                DocumentViewerViewModel(
                    documentUri, noteId, title, container.noteRepository, container.saveFlashcardUseCase, contentResolver, container.quizRepository,
                )
            }
        },
    )
}
