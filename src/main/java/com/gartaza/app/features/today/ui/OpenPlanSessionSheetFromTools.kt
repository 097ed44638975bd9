/*
 * Keeps a reference to the view model and forwards every invocation to its openPlanSessionSheet
 * call, with no arguments.
 */
package com.gartaza.app.features.today.ui

import com.gartaza.app.features.today.viewmodel.TodayViewModel

/**
 * Another () -> Unit wrapper that opens the plan-session sheet through the view model.
 */
internal class OpenPlanSessionSheetFromTools(
    private val viewModel: TodayViewModel,
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.openPlanSessionSheet()
    }
}
