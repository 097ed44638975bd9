/*
 * Builds a graph of every note and the links between them. Each database emission of all notes is
 * turned into nodes and directed edges by resolving `[[title]]` links, and the result is published
 * as a StateFlow.
 */
package com.gartaza.app.features.practice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.dao.NoteDao
import com.gartaza.app.core.database.entity.NoteEntity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The notes as nodes and their `[[title]]` links as directed edges (from id, to id). */
data class KnowledgeGraph(
    val notes: List<NoteEntity>,
    val links: List<Pair<String, String>>,
)

/** Keeps the graph of every note up to date with the database. */
class KnowledgeGraphViewModel(noteDao: NoteDao) : ViewModel() {
    /** Null until the notes are first read. */
    val graph: StateFlow<KnowledgeGraph?> = noteDao.observeAllNotes()
        .map(::buildKnowledgeGraph)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
}

/**
 * Matches `[[`, then one or more characters other than square brackets, then `]]`. "[[ Cell ]]"
 * yields " Cell ", which is then trimmed.
 */
private val noteLink = Regex("""\[\[([^\[\]]+)]]""")

/** The titles a note's content links to with `[[title]]`, trimmed, blank ones dropped, each once. */
internal fun linkedTitles(content: String): List<String> =
    noteLink.findAll(content).map { it.groupValues[1].trim() }.filter { it.isNotEmpty() }.distinct().toList()

/**
 * A link resolves as the editor follows it: to the newest note with that title, ignoring case.
 * Links to missing notes and a note's links to itself make no edge.
 */
internal fun buildKnowledgeGraph(notes: List<NoteEntity>): KnowledgeGraph {
    // Sorting newest first and then keeping the first note per lowercase title makes the newest
    // note win when several share a title regardless of case.
    val newestByTitle = notes.sortedByDescending { it.updatedAt }.distinctBy { it.title.lowercase() }
        .associateBy { it.title.lowercase() }
    // Links that resolve to the same target, such as "Cell" and "cell", produce a single edge
    // after distinct.
    val links = notes.flatMap { note ->
        linkedTitles(note.content).mapNotNull { title -> newestByTitle[title.lowercase()]?.id }
            .filter { it != note.id }
            .map { note.id to it }
    }.distinct()
    return KnowledgeGraph(notes, links)
}
