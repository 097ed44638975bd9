/*
 * A click handler that opens the chapter of one captured mastery entry through the given callback.
 */
package com.gartaza.app.features.practice.ui

import com.gartaza.app.domain.model.ChapterMastery

/**
 * Captures the entry itself, so it reads chapterId when clicked, not when built.
 */
internal class DueQueueOpenMasteryChapter(
    private val onOpenChapter: (String) -> Unit,
    private val chMastery: ChapterMastery,
) : () -> Unit {
    /**
     * Opens the chapter whose id is held by the captured mastery entry.
     */
    override fun invoke() = onOpenChapter(chMastery.chapterId)
}
