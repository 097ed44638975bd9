/*
 * Defines the result kinds and the result record that SearchViewModel builds and SearchScreen
 * groups into sections. The declaration order of SearchKind sets the section order. key joins kind
 * and id, so the same id under two kinds still gives distinct list keys.
 */
package com.gartaza.app.features.search.ui

/** The kinds of item search finds, in the order their sections are listed. */
enum class SearchKind(val label: String) {
    /**
     * label appears in each section header followed by the section's count.
     */
    SUBJECT("Subjects"), CHAPTER("Chapters"), NOTE("Notes"), FLASHCARD("Flashcards"), MISTAKE("Mistakes"), EXAM("Exams")
}

/** One search result; a blank [subjectId] or [chapterId] means the item has none. */
data class SearchEntry(
    val kind: SearchKind,
    val id: String,
    val title: String,
    val detail: String?,
    val subjectId: String = "",
    val chapterId: String = "",
) {
    /** Unique across all sections of the list. */
    val key: String get() = "$kind:$id"
}
