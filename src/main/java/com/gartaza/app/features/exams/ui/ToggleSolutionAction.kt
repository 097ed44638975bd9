package com.gartaza.app.features.exams.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.gartaza.app.core.database.entity.QuestionBankEntity

// Without a per-question entry, the current state follows the global showSolutions flag.
internal fun ToggleSolutionAction(
    expandedSolutions: SnapshotStateMap<String, Boolean>,
    q: QuestionBankEntity,
    showSolutions: MutableState<Boolean>,
) {
    // An absent entry takes the global flag's current value.
    val solutionsExpanded = expandedSolutions[q.id] ?: showSolutions.value
    // Once written, this entry pins the question, so later global toggles no longer change it.
    expandedSolutions[q.id] = !solutionsExpanded
}
