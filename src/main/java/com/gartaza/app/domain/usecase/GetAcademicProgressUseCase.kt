/*
 * Turns the subject and chapter flows into one AcademicProgress value, recomputed whenever either
 * of them emits.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.ChapterStatus
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.SubjectRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Computes [AcademicProgress] from all chapters: progress is the mean chapter progress (0 with no
 * chapters), and a chapter counts as completed when its status is COMPLETED or its progress is
 * 100. Each subject gets a breakdown, in the subject list's order.
 */
class GetAcademicProgressUseCase(
    private val subjectRepository: SubjectRepository,
    private val chapterRepository: ChapterRepository,
) {
    /**
     * combine emits only after both flows have emitted once, and then on every later emission of
     * either.
     */
    operator fun invoke(): Flow<AcademicProgress> = combine(
        subjectRepository.getAllSubjects(),
        chapterRepository.observeAllChapters(),
    ) { subjects, chapters ->
        val bySubject = chapters.groupBy { it.subjectId }
        // Overall figures use every chapter; a chapter whose subjectId matches no listed subject
        // counts there but appears in no breakdown.
        AcademicProgress(
            overallProgress = chapters.meanProgress(),
            totalChapters = chapters.size,
            completedChapters = chapters.count { it.isDone() },
            subjectBreakdowns = subjects.map { subject ->
                val own = bySubject[subject.id].orEmpty()
                SubjectProgressBreakdown(
                    subjectId = subject.id,
                    subjectName = subject.name,
                    progress = own.meanProgress(),
                    totalChapters = own.size,
                    completedChapters = own.count { it.isDone() },
                )
            },
        )
    }

    private fun Chapter.isDone() = status == ChapterStatus.COMPLETED || progress == 100

    /**
     * Integer division truncates, so progress 50 and 51 give 101 / 2 = 50; an empty list gives 0
     * rather than dividing by zero.
     */
    private fun List<Chapter>.meanProgress() = if (isEmpty()) 0 else sumOf { it.progress } / size
}
