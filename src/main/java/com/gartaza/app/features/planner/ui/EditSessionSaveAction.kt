/*
 * Saves an edited or new study session unless the caller's overlap check reports a clash. On a
 * clash it stores the start and raises a confirmation flag instead, and the sheet stays open.
 */
package com.gartaza.app.features.planner.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.domain.model.Subject

internal suspend fun editSessionSaveAction(
    onCheckOverlap: suspend (Long, Long, String?) -> Boolean,
    sessionStart: Long,
    sessionEnd: Long,
    session: StudySession?,
    onSaveSession: (String?, String?, String?, String?, Long, Int) -> Unit,
    onDismissRequest: () -> Unit,
    pendingScheduledStart: MutableState<Long?>,
    showOverlapConfirmation: MutableState<Boolean>,
    selectedSubject: MutableState<Subject?>,
    selectedChapterId: MutableState<String?>,
    customTitle: MutableState<String>,
    plannedMinutes: MutableIntState,
) {
    // A null session means a new one, so a null id reaches both the check and the save.
    val hasOverlap = onCheckOverlap(sessionStart, sessionEnd, session?.id)
    if (hasOverlap) {
        // Overlapping sessions are only saved after the user confirms
        pendingScheduledStart.value = sessionStart
        showOverlapConfirmation.value = true
    } else {
        onSaveSession(
            session?.id,
            selectedSubject.value?.id,
            selectedChapterId.value,
            customTitle.value.takeIf { it.isNotBlank() },
            sessionStart,
            plannedMinutes.intValue,
        )
        onDismissRequest()
    }
}
