/*
 * Builds and saves a new AI conversation. Incoming subject and chapter ids are cleaned, then
 * looked up in their repositories, and the results are used to derive a title when none is given.
 * The finished record goes to the conversation repository, and whatever that returns is passed
 * back to the caller.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.AiConversation
import com.gartaza.app.domain.repository.AiConversationRepository
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.SubjectRepository
import java.util.UUID

/**
 * Use case for creating a new AI conversation, optionally linked to a specific subject/chapter context.
 * Pure business logic — lives in domain/, no Android imports.
 */
class CreateConversationUseCase(
    private val conversationRepository: AiConversationRepository,
    private val subjectRepository: SubjectRepository,
    private val chapterRepository: ChapterRepository
) {
    suspend operator fun invoke(
        title: String? = null,
        subjectId: String? = null,
        chapterId: String? = null
    ): AiConversation {
        // An id that is blank after trimming, or that starts with "{", is treated as absent, so no
        // lookup is made for it.
        val safeSubjectId = subjectId?.trim()?.takeIf { it.isNotBlank() && !it.startsWith("{") }
        val safeChapterId = chapterId?.trim()?.takeIf { it.isNotBlank() && !it.startsWith("{") }

        val resolvedSubject = safeSubjectId?.let { subjectRepository.getSubjectByIdOnce(it) }
        val resolvedChapter = safeChapterId?.let { chapterRepository.getChapterById(it) }

        // A non-blank title always wins. Otherwise chapter "Algebra" under subject "Math" gives
        // "Math • Algebra", and subject "Math" alone gives "Math Study".
        val finalTitle = if (!title.isNullOrBlank()) {
            title.trim()
        } else if (resolvedChapter != null) {
            if (resolvedSubject != null) "${resolvedSubject.name} • ${resolvedChapter.name}"
            else resolvedChapter.name
        } else if (resolvedSubject != null) {
            "${resolvedSubject.name} Study"
        } else {
            "New Conversation"
        }
        
        // The links take the ids of the fetched records, so an id that resolves to nothing leaves
        // that link null.
        val conversation = AiConversation(
            id = UUID.randomUUID().toString(),
            title = finalTitle,
            subjectId = resolvedSubject?.id,
            chapterId = resolvedChapter?.id,
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis()
        )
        return conversationRepository.createConversation(conversation)
    }
}
