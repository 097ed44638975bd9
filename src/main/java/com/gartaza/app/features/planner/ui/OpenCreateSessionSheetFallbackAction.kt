/*
 * Function object that behaves the same as OpenCreateSessionSheetAction: it also calls the view
 * model's openCreateSessionSheet.
 */
package com.gartaza.app.features.planner.ui

import com.gartaza.app.features.planner.viewmodel.PlannerViewModel

internal class OpenCreateSessionSheetFallbackAction(private val viewModel: PlannerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openCreateSessionSheet()
    }
}
