/*
 * Renders global search. The text field writes through SearchViewModel.onQueryChange, and the
 * results in uiState are grouped by kind into a lazy list with one header and one block of cards
 * per kind, in SearchKind order. Each section gets an index-based key function and content-type
 * function built over that section's own entry list, and section uses them to emit cards. Every
 * tap goes through open, which picks the navigation callback from the entry's kind and passes the
 * matching ids.
 */
package com.gartaza.app.features.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaTextField
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.features.search.viewmodel.SearchViewModel
import com.gartaza.app.features.practice.ui.RevisionHeader
import com.gartaza.app.theme.GartaZaTheme

/** Key of an entry when a section's list is typed as `List<Any>`. */
private val anyEntryKey: (Any) -> Any = { (it as SearchEntry).key }

/**
 * Global search: one query field, then the results in a section per kind. A tap opens the item:
 * a subject, chapter, note, the flashcards of the card's chapter, the mistake bank or an exam.
 */
@Composable
fun SearchScreen(
    viewModel: SearchViewModel,
    onNavigateBack: () -> Unit,
    onOpenSubject: (String) -> Unit,
    onOpenChapter: (String) -> Unit,
    onOpenNote: (noteId: String, subjectId: String, chapterId: String) -> Unit,
    onOpenFlashcardDeck: (String) -> Unit,
    onOpenMistakeBank: (String) -> Unit,
    onOpenExam: (String) -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val state by viewModel.uiState.collectAsState()
    // The when covers every SearchKind, so adding a kind forces a new branch. A flashcard opens
    // its chapter's deck by chapterId, which is an empty string when the card has no chapter. A
    // note passes all three ids, with missing ones as empty strings.
    val open: (SearchEntry) -> Unit = { e ->
        when (e.kind) {
            SearchKind.SUBJECT -> onOpenSubject(e.id)
            SearchKind.CHAPTER -> onOpenChapter(e.id)
            SearchKind.NOTE -> onOpenNote(e.id, e.subjectId, e.chapterId)
            SearchKind.FLASHCARD -> onOpenFlashcardDeck(e.chapterId)
            SearchKind.MISTAKE -> onOpenMistakeBank(e.id)
            SearchKind.EXAM -> onOpenExam(e.id)
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().background(colors.background).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        RevisionHeader("Search", onNavigateBack)
        GartaZaTextField(
            value = state.query,
            onValueChange = viewModel::onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = "Search subjects, chapters, notes, cards, mistakes, exams",
        )
        // Both messages depend on searchedQuery, not on what is typed, so while a search runs the
        // previous message stays. A blank query resets searchedQuery and brings back the prompt.
        when {
            state.searchedQuery.isEmpty() ->
                Text("Type a word to search everything you have stored.", color = colors.secondaryText, style = typography.body)
            state.results.isEmpty() ->
                Text("Nothing matches \"${state.searchedQuery}\".", color = colors.secondaryText, style = typography.body)
        }
        // Regrouped on every recomposition. Grouping keeps the order each kind's results had in
        // the list.
        val byKind = state.results.groupBy { it.kind }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Walking the enum rather than byKind fixes the section order. A kind with no results
            // adds neither a header nor items.
            SearchKind.entries.forEach { kind ->
                val entries = byKind[kind] ?: return@forEach
                // The "header:" prefix keeps header keys apart from entry keys. For example, the
                // header key "header:NOTE" cannot equal the entry key "NOTE:7".
                item(key = "header:$kind") {
                    Text("${kind.label} (${entries.size})", color = colors.secondaryText, style = typography.subsectionTitle)
                }
                // Each section lists its entries with one of the key/content-type pairs.
                val (key, contentType) = when (kind) {
                    SearchKind.SUBJECT -> SearchItemsKey(SearchEntry::key, entries) to SearchItemsContentType(SearchItemsNullContentType, entries)
                    SearchKind.CHAPTER, SearchKind.MISTAKE -> ChapterOrMistakeItemsKey(anyEntryKey, entries) to ChapterOrMistakeItemsContentType(ChapterOrMistakeNullContentType, entries)
                    SearchKind.NOTE, SearchKind.EXAM -> NoteOrExamItemsKey(anyEntryKey, entries) to NoteOrExamItemsContentType(NoteOrExamNullContentType, entries)
                    SearchKind.FLASHCARD -> FlashcardItemsKey(anyEntryKey, entries) to SearchItemContentType(SearchItemsNullContentType, entries)
                }
                // key and contentType were built over this same entries list, so index i always
                // refers to entries[i] in all three places.
                section(entries, key, contentType, open)
            }
        }
    }
}

/**
 * Emits one lazy item per entry and looks up its key and content type by index. Each card captures
 * its own entry, so a tap opens exactly that result.
 */
private fun LazyListScope.section(
    entries: List<SearchEntry>,
    key: (Int) -> Any,
    contentType: (Int) -> Any?,
    open: (SearchEntry) -> Unit,
) = items(count = entries.size, key = key, contentType = contentType) { index ->
    val entry = entries[index]
    val colors = GartaZaTheme.colors
    GlassCard(modifier = Modifier.fillMaxWidth(), onClick = { open(entry) }) {
        Text(entry.title, color = colors.primaryText, style = GartaZaTheme.typography.bodyMedium)
        // Detail is shown only when it is non-null and not blank, and it is clipped to two lines.
        entry.detail?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = colors.secondaryText, style = GartaZaTheme.typography.caption, maxLines = 2)
        }
    }
}
