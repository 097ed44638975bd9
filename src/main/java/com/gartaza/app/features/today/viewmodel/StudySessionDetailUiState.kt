/*
 * Holds an immutable snapshot of the session detail screen, whose defaults describe the initial
 * state: loading, with nothing fetched yet.
 */
package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.domain.model.Subject

data class StudySessionDetailUiState(
    val session: StudySession? = null,
    val subject: Subject? = null,
    val chapter: Chapter? = null,
    val isLoading: Boolean = true,
    val isDeleted: Boolean = false,
)
