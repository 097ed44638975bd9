/*
 * Holds the view model and, each time it is invoked, asks it to open the plan-session sheet; no
 * arguments are passed.
 */
package com.gartaza.app.features.today.ui

import com.gartaza.app.features.today.viewmodel.TodayViewModel

/**
 * Makes the same view model call, usable wherever a () -> Unit is expected.
 */
internal class OpenPlanSessionSheetFromHero(
    private val viewModel: TodayViewModel,
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.openPlanSessionSheet()
    }
}
