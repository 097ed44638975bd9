/*
 * A click handler that starts a recall session for one mastery entry's chapter. The session type
 * is fixed and never chosen by the caller.
 */
package com.gartaza.app.features.practice.ui

import com.gartaza.app.domain.model.ActiveRecallSessionType
import com.gartaza.app.domain.model.ChapterMastery

internal class DueQueueStartMasteryRecall(
    private val onStartRecallSession: (ActiveRecallSessionType, String?) -> Unit,
    private val chMastery: ChapterMastery,
) : () -> Unit {
    /**
     * Always starts a DEEP_15 session scoped to this mastery entry's chapter.
     */
    override fun invoke() = onStartRecallSession(ActiveRecallSessionType.DEEP_15, chMastery.chapterId)
}
