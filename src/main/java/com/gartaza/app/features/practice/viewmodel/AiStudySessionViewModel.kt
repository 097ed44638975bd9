/*
 * Runs one self-rated recall session over up to ten prompts from a chapter, or from a whole
 * subject when there is no chapter. The init block resolves the subject and builds the prompt
 * queue, with weak items first. Each answer() advances the state at once and launches its database
 * write, keeping the job in recordings. finishSession() waits for those writes, saves a
 * StudySession, then re-reads the items to build the summary, so it must come after the answers it
 * should count.
 */
package com.gartaza.app.features.practice.viewmodel

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.entity.RecallAttemptEntity
import com.gartaza.app.core.database.entity.RecallItemEntity
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.IntelligentChapterStatus
import com.gartaza.app.domain.model.IntelligentSessionSummary
import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.RecallRepository
import com.gartaza.app.domain.repository.StudySessionRepository
import com.gartaza.app.domain.repository.SubjectRepository
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * What the session shows: the prompts of the chapter (or of the whole subject), the one being
 * answered, and at the end the [summary]. [isMissing] when neither subject nor chapter exists.
 */
data class AiStudySessionUiState(
    val isLoading: Boolean = true,
    val isMissing: Boolean = false,
    val subjectName: String = "",
    val chapterName: String? = null,
    val prompts: List<RecallItemEntity> = emptyList(),
    val currentIndex: Int = 0,
    val isAnswerShown: Boolean = false,
    val recalledCount: Int = 0,
    val summary: IntelligentSessionSummary? = null,
)

/**
 * An AI study session on a chapter, or on a whole subject when no chapter is given: it walks the
 * recall prompts weakest and most overdue first, records each self-rated answer, and on finishing
 * records the session with the minutes studied and sums it up.
 */
class AiStudySessionViewModel(
    private val subjectId: String?,
    private val chapterId: String?,
    private val subjectRepository: SubjectRepository,
    private val chapterRepository: ChapterRepository,
    private val recallRepository: RecallRepository,
    private val studySessionRepository: StudySessionRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AiStudySessionUiState())
    val uiState: StateFlow<AiStudySessionUiState> = _uiState.asStateFlow()

    /**
     * Elapsed realtime is used only for the duration, so changes to the wall clock during the
     * session do not alter the minutes. The wall-clock value is used only as the session's
     * scheduled start.
     */
    private val startedAt = SystemClock.elapsedRealtime()
    private val startedAtMillis = System.currentTimeMillis()
    private var subject: Subject? = null
    private var chapter: Chapter? = null
    /**
     * Holds the write job of every answer. finishSession joins them all, so the summary reads
     * items that already include this session's attempts.
     */
    private val recordings = mutableListOf<Job>()
    /**
     * Keeps a second finishSession call from saving the session twice.
     */
    private var isFinishing = false

    init {
        viewModelScope.launch {
            // The chapter is looked up first so that its subjectId takes precedence over the
            // subjectId passed in. The subjectId argument is used only when there is no chapter.
            chapter = chapterId?.let { chapterRepository.getChapterById(it) }
            subject = (chapter?.subjectId ?: subjectId)?.let { subjectRepository.getSubjectByIdOnce(it) }
            val found = subject
            // Neither a chapter nor a subject could be resolved, so the screen shows the missing
            // state and no prompts are loaded.
            if (found == null) {
                _uiState.update { it.copy(isLoading = false, isMissing = true) }
                return@launch
            }
            // false sorts before true, so WEAK items come first, each group ordered by earliest
            // next review. For example, WEAK due 3, other due 0 and WEAK due 1 sort to WEAK 1,
            // WEAK 3, other 0, and then only the first MAX_PROMPTS are kept.
            val prompts = itemsInScope(found)
                .sortedWith(compareBy({ it.recallState != RecallState.WEAK }, { it.nextReviewTimestamp }))
                .take(MAX_PROMPTS)
            _uiState.update { it.copy(isLoading = false, subjectName = found.name, chapterName = chapter?.name, prompts = prompts) }
        }
    }

    fun showAnswer() = _uiState.update { it.copy(isAnswerShown = true) }

    /** Records the answer to the prompt on screen and moves to the next one. */
    fun answer(recalled: Boolean) {
        val state = _uiState.value
        // Once currentIndex has passed the last prompt, there is no item and answers are ignored.
        val item = state.prompts.getOrNull(state.currentIndex) ?: return
        // The screen moves on before the attempt is stored, so the next prompt shows without
        // waiting for the database.
        _uiState.update {
            it.copy(currentIndex = it.currentIndex + 1, isAnswerShown = false, recalledCount = it.recalledCount + if (recalled) 1 else 0)
        }
        // Self-rated: confidence 5 when recalled, 1 when missed; the item moves as in active recall.
        val now = System.currentTimeMillis()
        val rating = if (recalled) 5 else 1
        val attempt = RecallAttemptEntity(UUID.randomUUID().toString(), item.id, item.chapterId, "", recalled, rating, now)
        // The attempt and the item's rescheduled state are written together. The job is kept so
        // that finishing can wait for it.
        recordings += viewModelScope.launch { recallRepository.recordAttempt(attempt, item.afterAttempt(recalled, rating, now)) }
    }

    /** Records the session as a completed study session (minutes rounded) and shows its summary. */
    fun finishSession() {
        // Does nothing while loading or when the subject is missing.
        val found = subject ?: return
        if (isFinishing) return
        isFinishing = true
        viewModelScope.launch {
            // Waits for every answer's write, so itemsInScope below sees this session's attempts.
            recordings.joinAll()
            val now = System.currentTimeMillis()
            // Rounds to the nearest minute. 89 s gives (89,000 + 30,000) / 60,000 = 1, and 90 s
            // gives 2. A session under 30 s records 0 minutes.
            val minutes = ((SystemClock.elapsedRealtime() - startedAt + 30_000) / 60_000).toInt()
            studySessionRepository.saveSession(
                StudySession(
                    subjectId = found.id,
                    chapterId = chapter?.id,
                    customTitle = "AI study session",
                    scheduledStart = startedAtMillis,
                    plannedMinutes = minutes,
                    actualMinutes = minutes,
                    completedAt = now,
                ),
            )
            // Summarises every item in scope, not only the prompts shown, so practice accuracy
            // also covers earlier sessions.
            val summary = summarize(itemsInScope(found), minutes, now)
            _uiState.update { it.copy(summary = summary) }
        }
    }

    /**
     * With a chapter, only its items are in scope; without one, the whole subject's items are.
     */
    private suspend fun itemsInScope(subject: Subject): List<RecallItemEntity> =
        chapter?.let { recallRepository.getItemsForChapterOnce(it.id) } ?: recallRepository.getItemsForSubjectOnce(subject.id)

    /** Practice is the mean recall accuracy of the prompts answered at least once; it sets the status. */
    private fun summarize(items: List<RecallItemEntity>, minutes: Int, now: Long): IntelligentSessionSummary {
        val state = _uiState.value
        // Items never attempted are left out, so they do not pull the mean accuracy down.
        val practised = items.filter { it.recallAttempts > 0 }
        // For example, two practised items at 40 and 70 give a mean of 55, which falls in
        // IMPROVING.
        val accuracy = if (practised.isEmpty()) null else practised.sumOf { it.recallAccuracy } / practised.size
        val nextReview = items.minOfOrNull { it.nextReviewTimestamp }
        // The recall text counts this session only: currentIndex is the number of prompts
        // answered, so 7 answered with 5 recalled reads "5 of 7 recalled".
        return IntelligentSessionSummary(
            subjectName = state.subjectName,
            chapterName = state.chapterName ?: "All chapters",
            minutesStudied = minutes,
            recallScoreText = if (state.currentIndex == 0) "No prompts answered" else "${state.recalledCount} of ${state.currentIndex} recalled",
            practiceScoreText = accuracy?.let { "$it% accuracy over ${practised.size} practised prompts" } ?: "No practice yet",
            chapterStatus = when {
                // The bands are below 50 for NEEDS_REVISION, 50 to 79 for IMPROVING and 80 or more
                // for STRONG. A score of exactly 50 is IMPROVING.
                accuracy == null -> IntelligentChapterStatus.NOT_ASSESSED
                accuracy < 50 -> IntelligentChapterStatus.NEEDS_REVISION
                accuracy < 80 -> IntelligentChapterStatus.IMPROVING
                else -> IntelligentChapterStatus.STRONG
            },
            nextReviewText = when {
                // Uses the earliest next review among all items in scope. A future time is rounded
                // up to whole days, so 1 ms ahead reads "1 day" and 2 days plus 1 ms reads "3
                // days".
                nextReview == null -> "No review scheduled"
                nextReview <= now -> "Review due now"
                else -> ((nextReview - now + DAY_MILLIS - 1) / DAY_MILLIS).let { "Next review in $it day" + if (it == 1L) "" else "s" }
            },
        )
    }

    private companion object {
        const val MAX_PROMPTS = 10
        const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
