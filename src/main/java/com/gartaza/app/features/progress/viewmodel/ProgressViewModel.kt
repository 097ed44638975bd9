/*
 * Turns the use case's flow into a StateFlow that starts as null and is shared while the screen
 * collects it.
 */
package com.gartaza.app.features.progress.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.usecase.AcademicProgress
import com.gartaza.app.domain.usecase.GetAcademicProgressUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** Academic progress over the stored chapters; null until they have been read. */
class ProgressViewModel(getAcademicProgressUseCase: GetAcademicProgressUseCase) : ViewModel() {
    /**
     * The five-second grace period keeps the upstream alive across short gaps, such as a
     * configuration change, so it does not restart each time.
     */
    val progress: StateFlow<AcademicProgress?> =
        getAcademicProgressUseCase().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
}
