/*
 * A no-argument callback that hands the whole subject, not just its id, to the view model's
 * showDiagnostic.
 */
package com.gartaza.app.features.subjects.ui

import com.gartaza.app.domain.model.SubjectWithProgress
import com.gartaza.app.features.subjects.viewmodel.SubjectsViewModel

internal class SubjectDiagnosticAction(
    private val viewModel: SubjectsViewModel,
    private val item: SubjectWithProgress,
) : () -> Unit {
    override fun invoke() = viewModel.showDiagnostic(item)
}
