/*
 * Sealed outcomes of adding a subject, so a `when` over them must handle every case.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Subject

/** Outcome of adding a subject. */
sealed class AddSubjectResult {
    data class Success(val subject: Subject) : AddSubjectResult()
    object EmptyName : AddSubjectResult()
    object DuplicateName : AddSubjectResult()
    /**
     * Holds the save exception's message, or a fallback text if it has none.
     */
    data class Error(val message: String) : AddSubjectResult()
}
