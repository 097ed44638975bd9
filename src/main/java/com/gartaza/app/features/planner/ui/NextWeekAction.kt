/*
 * Function object that forwards a no-argument call to the view model's nextWeek.
 */
package com.gartaza.app.features.planner.ui

import com.gartaza.app.features.planner.viewmodel.PlannerViewModel

internal class NextWeekAction(private val viewModel: PlannerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.nextWeek()
    }
}
