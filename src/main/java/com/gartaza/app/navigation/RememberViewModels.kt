/*
 * Builds the onboarding view model through the lifecycle viewModel() helper and an inline factory.
 * The first call in a back-stack entry creates it from the container's repositories, alarm
 * scheduler and preferences source, and later recompositions get the same instance back.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.onboarding.viewmodel.OnboardingViewModel

// Each view model lives as long as the back-stack entry that shows its screen and takes what it
// needs from the app's container.

@Composable
fun rememberOnboardingViewModel(container: GartaZaAppContainer): OnboardingViewModel = viewModel(
    factory = viewModelFactory {
        // The initializer runs only when the entry's store has no instance yet, so the container's
        // fields are read once per entry.
        initializer {
            OnboardingViewModel(
                addSubjectUseCase = container.addSubjectUseCase,
                studentRepository = container.studentRepository,
                studyPreferencesRepository = container.studyPreferencesRepository,
                preferencesDataSource = container.preferencesDataSource,
                alarmScheduler = container.alarmScheduler,
            )
        }
    },
)
