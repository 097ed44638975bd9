/*
 * Supplies the view models for the settings screens and for search, each created once per
 * back-stack entry by a factory that reads the container. The settings view model receives the
 * repositories, the subject use cases, the alarm scheduler and the database itself, while search
 * needs only the search DAO.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.search.viewmodel.SearchViewModel
import com.gartaza.app.features.settings.viewmodel.SettingsViewModel

// Each settings screen has its own view model; all of them read and write the same stores.
@Composable
fun rememberSettingsViewModel(container: GartaZaAppContainer): SettingsViewModel = viewModel(
    factory = viewModelFactory {
        // with(container) lets each argument name the container property of the same name, so the
        // list reads as a one-to-one mapping.
        initializer {
            with(container) {
                SettingsViewModel(
                    preferencesDataSource = preferencesDataSource,
                    studentRepository = studentRepository,
                    studyPreferencesRepository = studyPreferencesRepository,
                    getStudyPreferencesUseCase = getStudyPreferencesUseCase,
                    subjectRepository = subjectRepository,
                    addSubjectUseCase = addSubjectUseCase,
                    renameSubjectUseCase = renameSubjectUseCase,
                    deleteSubjectUseCase = deleteSubjectUseCase,
                    alarmScheduler = alarmScheduler,
                    database = database,
                )
            }
        }
    },
)

/**
 * searchDao() is taken from the database only when the entry first creates the view model.
 */
@Composable
fun rememberSearchViewModel(container: GartaZaAppContainer): SearchViewModel = viewModel(
    factory = viewModelFactory { initializer { SearchViewModel(container.database.searchDao()) } },
)
