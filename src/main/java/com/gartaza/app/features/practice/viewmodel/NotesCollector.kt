/*
 * Writes each emitted note list into the UI state, replacing the notes stored there before while
 * other fields stay untouched.
 */
package com.gartaza.app.features.practice.viewmodel

import com.gartaza.app.domain.model.Note
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class NotesCollector(
    private val viewModel: ChapterPracticeHubViewModel
) : FlowCollector<List<Note>> {
    override suspend fun emit(value: List<Note>) {
        viewModel._uiState.update { it.copy(notes = value) }
    }
}
