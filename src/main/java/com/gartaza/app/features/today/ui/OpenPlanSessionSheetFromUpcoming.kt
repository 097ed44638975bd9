/*
 * Stores the view model and, when called, opens the plan-session sheet through it; no arguments or
 * result are involved.
 */
package com.gartaza.app.features.today.ui

import com.gartaza.app.features.today.viewmodel.TodayViewModel

/**
 * Wraps openPlanSessionSheet as a () -> Unit so it can be passed as a callback object.
 */
internal class OpenPlanSessionSheetFromUpcoming(
    private val viewModel: TodayViewModel,
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.openPlanSessionSheet()
    }
}
