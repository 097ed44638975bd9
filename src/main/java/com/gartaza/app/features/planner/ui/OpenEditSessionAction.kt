/*
 * Function object that takes a study session and hands it to the view model's openEditSession, for
 * use as a session callback.
 */
package com.gartaza.app.features.planner.ui

import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.features.planner.viewmodel.PlannerViewModel

internal class OpenEditSessionAction(private val viewModel: PlannerViewModel) : (StudySession) -> Unit {
    override fun invoke(session: StudySession) {
        viewModel.openEditSession(session)
    }
}
