package com.gartaza.app.domain.model

/** Active-recall session presets; [itemCount] is how many prompts a session asks at most. */
enum class ActiveRecallSessionType(val label: String, val itemCount: Int) {
    QUICK_5("Quick 5", 5),
    DEEP_15("Deep 15", 15),
}

/** How well one chapter's recall items are held: [mastered] and [weak] out of [total]. */
data class ChapterMastery(
    val chapterId: String,
    val chapterName: String,
    val total: Int,
    val mastered: Int,
    val weak: Int,
) {
    val percent: Int get() = if (total == 0) 0 else mastered * 100 / total
}
