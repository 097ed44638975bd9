/*
 * Builds a StudyContext for an optional subject and chapter by looking each up in turn and, when a
 * note repository is present, turning the subject's notes into text blocks; the insight and
 * conversation fields are always left empty.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.StudyContext
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.NoteRepository
import com.gartaza.app.domain.repository.SubjectRepository
import kotlinx.coroutines.flow.firstOrNull
import kotlin.coroutines.cancellation.CancellationException

class GetStudyContextUseCase(
    private val subjectRepository: SubjectRepository,
    private val chapterRepository: ChapterRepository,
    private val noteRepository: NoteRepository? = null
) {

    suspend operator fun invoke(
        subjectId: String?,
        chapterId: String?
    ): StudyContext {
        // A null id skips the lookup, but a blank id is still passed on, unlike the notes check
        // below.
        val subject = subjectId?.let { subjectRepository.getSubjectByIdOnce(it) }
        val chapter = chapterId?.let { chapterRepository.getChapterById(it) }

        // Fetch subject notes; any failure but cancellation falls back to an empty list
        val subjectNotes = if (subjectId.isNullOrBlank() || noteRepository == null) {
            emptyList()
        } else {
            try {
                // Only the first emission of the notes flow is read, and a flow that completes
                // without emitting gives an empty list; a note titled "Cells" with 5000 characters
                // becomes "### Note: Cells\n" plus its first 3000 characters.
                noteRepository.observeNotesForSubject(subjectId).firstOrNull().orEmpty()
                    .map { note ->
                        val title = if (note.title.isNotBlank()) "### Note: ${note.title}\n" else ""
                        "$title${note.content.take(3000)}"
                    }
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation is not swallowed by the general catch
                // below.
                throw e
            } catch (e: Exception) {
                emptyList()
            }
        }

        return StudyContext(
            subjectId = subjectId,
            chapterId = chapterId,
            subjectName = subject?.name,
            chapterName = chapter?.name,
            chapterProgress = chapter?.progress,
            memoryInsights = emptyList(),
            latestInsight = null,
            conversationSummary = emptyList(),
            subjectNotes = subjectNotes
        )
    }
}
