/*
 * Reads a subject's chapters from the database in one query and publishes them through a Compose
 * state holder the caller observes.
 */
package com.gartaza.app.features.exams.ui

import androidx.compose.runtime.MutableState
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.database.entity.ChapterEntity

suspend fun loadChaptersForSubject(
    database: GartaZaDatabase,
    sId: String,
    chapters: MutableState<List<ChapterEntity>>
) {
    chapters.value = database.chapterDao().getChaptersForSubjectOnce(sId)
}
