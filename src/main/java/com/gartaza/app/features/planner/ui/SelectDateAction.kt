/*
 * Function object that takes a LocalDate and passes it unchanged to the view model's selectDate.
 */
package com.gartaza.app.features.planner.ui

import com.gartaza.app.features.planner.viewmodel.PlannerViewModel
import java.time.LocalDate

internal class SelectDateAction(private val viewModel: PlannerViewModel) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) {
        viewModel.selectDate(date)
    }
}
