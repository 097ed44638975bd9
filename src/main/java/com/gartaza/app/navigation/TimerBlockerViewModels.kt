package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.blocker.AppBlockerViewModel

// The study timer's view model is the container's own (StudyTimerDestination); the blocker's
// lives as long as its back-stack entry.

@Composable
fun rememberAppBlockerViewModel(container: GartaZaAppContainer): AppBlockerViewModel = viewModel(
    factory = viewModelFactory { initializer { AppBlockerViewModel(container.preferencesDataSource) } },
)
