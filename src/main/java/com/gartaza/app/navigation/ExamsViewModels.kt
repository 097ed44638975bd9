/*
 * Gives the exam screens their ExamViewModel, built from the container's exam, chapter and subject
 * sources and the database's paper DAO. The one-argument form scopes it to whatever store owner
 * the composition provides. The two-argument form lets a caller name the owner, so two entries
 * that pass the same owner share one instance.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.exams.viewmodel.ExamViewModel

/** The exam view model of the current back-stack entry. */
@Composable
fun rememberExamViewModel(container: GartaZaAppContainer): ExamViewModel =
    rememberExamViewModel(container, checkNotNull(LocalViewModelStoreOwner.current))

/** The exam view model kept by [owner], e.g. the Exams entry, so the detail shares the list's. */
@Composable
fun rememberExamViewModel(container: GartaZaAppContainer, owner: ViewModelStoreOwner): ExamViewModel = viewModel(
    viewModelStoreOwner = owner,
    factory = viewModelFactory {
        // Runs only when owner has no ExamViewModel yet. Later calls with that owner return the
        // stored one.
        initializer {
            ExamViewModel(
                getExamsUseCase = container.getExamsUseCase,
                examRepository = container.examRepository,
                deleteExamUseCase = container.deleteExamUseCase,
                chapterRepository = container.chapterRepository,
                subjectRepository = container.subjectRepository,
                paperDao = container.database.paperDao(),
            )
        }
    },
)
