/*
 * Function object that, like OpenEditSessionAction, passes the given study session on to the view
 * model's openEditSession.
 */
package com.gartaza.app.features.planner.ui

import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.features.planner.viewmodel.PlannerViewModel

internal class OpenEditSessionFromListAction(private val viewModel: PlannerViewModel) : (StudySession) -> Unit {
    override fun invoke(session: StudySession) {
        viewModel.openEditSession(session)
    }
}
