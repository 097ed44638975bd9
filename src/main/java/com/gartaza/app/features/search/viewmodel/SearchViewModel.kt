/*
 * Holds the typed query and the last answered query with its results in a single MutableStateFlow.
 * Each change stores the raw text at once and cancels any running search. A blank query is then
 * answered immediately with no results. Otherwise a new coroutine escapes the trimmed text and
 * runs the six DAO queries, then writes the results together with the query they answer.
 */
package com.gartaza.app.features.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.dao.SearchDao
import com.gartaza.app.features.search.ui.SearchEntry
import com.gartaza.app.features.search.ui.SearchKind
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** [results] answer [searchedQuery]; a blank query has none. */
data class SearchUiState(
    val query: String = "",
    val searchedQuery: String = "",
    val results: List<SearchEntry> = emptyList(),
)

/** One query over subjects, chapters, notes, flashcards, mistakes and exams. */
class SearchViewModel(private val searchDao: SearchDao) : ViewModel() {
    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()
    /**
     * Only the latest search is tracked. Cancelling it keeps an older search that has not yet
     * written from overwriting a newer one.
     */
    private var searchJob: Job? = null

    /** Searches [query] as typed; a newer query cancels the older search. */
    fun onQueryChange(query: String) {
        _uiState.update { it.copy(query = query) }
        searchJob?.cancel()
        val q = query.trim()
        // Because the running search was already cancelled above, a search still in flight cannot
        // fill the results after the field is cleared.
        if (q.isEmpty()) return _uiState.update { it.copy(searchedQuery = "", results = emptyList()) }
        searchJob = viewModelScope.launch {
            // Backslash is escaped first, so the backslashes added for % and _ are not doubled
            // again. For example, "50%_a" becomes "50\%\_a".
            val results = search(q.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"))
            // searchedQuery keeps the trimmed, unescaped text that the screen shows in its
            // no-match message.
            _uiState.update { it.copy(searchedQuery = q, results = results) }
        }
    }

    /**
     * The six queries run one after another, and their results are joined in SearchKind order. A
     * note's detail is the first 80 characters of its content. A subject carries its own id as
     * subjectId, and an exam has no chapterId.
     */
    private suspend fun search(q: String): List<SearchEntry> = with(searchDao) {
        subjects(q).map { SearchEntry(SearchKind.SUBJECT, it.id, it.name, null, subjectId = it.id) } +
            chapters(q).map { SearchEntry(SearchKind.CHAPTER, it.id, it.name, it.description, subjectId = it.subjectId, chapterId = it.id) } +
            notes(q).map { SearchEntry(SearchKind.NOTE, it.id, it.title, it.content.take(80), it.subjectId.orEmpty(), it.chapterId.orEmpty()) } +
            flashcards(q).map { SearchEntry(SearchKind.FLASHCARD, it.id, it.question, it.answer, it.subjectId, it.chapterId.orEmpty()) } +
            mistakes(q).map { SearchEntry(SearchKind.MISTAKE, it.id, it.question, it.correctAnswer, it.subjectId, it.chapterId.orEmpty()) } +
            exams(q).map { SearchEntry(SearchKind.EXAM, it.id, it.title, it.notes, it.subjectId.orEmpty()) }
    }
}
