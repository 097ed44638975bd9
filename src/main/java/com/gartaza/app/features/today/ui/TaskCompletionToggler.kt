/*
 * Adapts TodayViewModel into a plain (String) -> Unit callback by forwarding each task id to
 * toggleTaskCompletion.
 */
package com.gartaza.app.features.today.ui

import com.gartaza.app.features.today.viewmodel.TodayViewModel

internal class TaskCompletionToggler(
    private val viewModel: TodayViewModel,
) : Function1<String, Unit> {
    override operator fun invoke(taskId: String) {
        viewModel.toggleTaskCompletion(taskId)
    }
}
