/*
 * Function object that forwards a no-argument call to the view model's openCreateSessionSheet.
 */
package com.gartaza.app.features.planner.ui

import com.gartaza.app.features.planner.viewmodel.PlannerViewModel

internal class OpenCreateSessionSheetAction(private val viewModel: PlannerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openCreateSessionSheet()
    }
}
