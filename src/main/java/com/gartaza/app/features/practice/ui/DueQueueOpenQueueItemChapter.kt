/*
 * A click handler that opens a queue item's chapter, and does nothing when the item has no
 * chapter.
 */
package com.gartaza.app.features.practice.ui

import com.gartaza.app.domain.engine.PriorityQueueItem

internal class DueQueueOpenQueueItemChapter(
    private val queueItem: PriorityQueueItem,
    private val onOpenChapter: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Does nothing when the item has no chapter id, because onOpenChapter needs a non-null
        // String.
        queueItem.chapterId?.let { onOpenChapter(it) }
    }
}
