/*
 * A click handler that starts a recall session for a queue item. Unlike the chapter-opening
 * handler, it still fires when the item has no chapter.
 */
package com.gartaza.app.features.practice.ui

import com.gartaza.app.domain.engine.PriorityQueueItem
import com.gartaza.app.domain.model.ActiveRecallSessionType

internal class DueQueueStartQueueItemRecall(
    private val onStartRecallSession: (ActiveRecallSessionType, String?) -> Unit,
    private val queueItem: PriorityQueueItem,
) : () -> Unit {
    /**
     * Always DEEP_15. A null chapterId is passed on unchanged rather than skipped.
     */
    override fun invoke() = onStartRecallSession(ActiveRecallSessionType.DEEP_15, queueItem.chapterId)
}
