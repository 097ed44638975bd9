/*
 * Drives an active recall session and defines how one answer changes a recall item. The view model
 * loads items once on creation, sorts and trims them, then cycles submitAnswer and next.
 * submitAnswer sets feedback and writes the attempt and the updated item in the background; next
 * clears the feedback and advances. afterAttempt is the pure step that computes the item's new
 * accuracy, streak, interval and state. The stored rows change, but the items held in the UI state
 * stay as loaded.
 */
package com.gartaza.app.features.practice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.dao.FlashcardDao
import com.gartaza.app.core.database.dao.RecallDao
import com.gartaza.app.core.database.entity.RecallAttemptEntity
import com.gartaza.app.core.database.entity.RecallItemEntity
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource
import com.gartaza.app.domain.model.ActiveRecallSessionType
import com.gartaza.app.domain.usecase.checkQuizAnswersMatch
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The values of [RecallItemEntity.recallState]; WEAK and MASTERED are the ones RecallDao counts. */
object RecallState {
    const val NEW = "NEW"
    const val LEARNING = "LEARNING"
    const val WEAK = "WEAK"
    const val MASTERED = "MASTERED"
}

/**
 * Milliseconds in one day, used to turn the interval in days into the next review time.
 */
private const val DAY_MS = 86_400_000L

/**
 * The item after one answer at [now]: accuracy is the running share of right answers; a right
 * answer doubles the interval (at least one day) and three in a row at 80% accuracy or more make
 * the item MASTERED; a wrong one resets the interval to one day and makes it WEAK.
 * [confidence] is the user's rating from 1 to 5.
 */
internal fun RecallItemEntity.afterAttempt(correct: Boolean, confidence: Int, now: Long): RecallItemEntity {
    val attempts = recallAttempts + 1
    // Weighted running mean in whole numbers: at 50% over 2 attempts, a right answer gives (100 +
    // 100) / 3 = 66.
    val accuracy = (recallAccuracy * recallAttempts + if (correct) 100 else 0) / attempts
    val streak = if (correct) consecutiveCorrect + 1 else 0
    // From a new item's 0, right answers in a row give intervals of 1, 2, 4 and then 8 days; any
    // wrong answer drops back to 1.
    val interval = if (correct) (intervalDays * 2).coerceAtLeast(1) else 1
    return copy(
        recallState = when {
            !correct -> RecallState.WEAK
            // Mastery needs both three right in a row and at least 80% overall, so an item with
            // early misses stays LEARNING longer.
            streak >= 3 && accuracy >= 80 -> RecallState.MASTERED
            else -> RecallState.LEARNING
        },
        lastRecalledTimestamp = now,
        recallAccuracy = accuracy,
        recallAttempts = attempts,
        consecutiveCorrect = streak,
        consecutiveIncorrect = if (correct) 0 else consecutiveIncorrect + 1,
        confidence = confidence / 5f,
        intervalDays = interval,
        nextReviewTimestamp = now + interval * DAY_MS,
    )
}

/** The last answer's verdict, shown until the user moves on. */
data class RecallFeedback(val correct: Boolean, val expectedAnswer: String, val explanation: String)

data class ActiveRecallUiState(
    val sessionType: ActiveRecallSessionType,
    val isLoading: Boolean = true,
    val items: List<RecallItemEntity> = emptyList(),
    val index: Int = 0,
    val answer: String = "",
    val confidence: Int = 3,
    val feedback: RecallFeedback? = null,
    val correctCount: Int = 0,
    val streakDays: Int? = null,
) {
    /**
     * Null once index passes the last item, which the runner screen reads as the end of the
     * session.
     */
    val current: RecallItemEntity? get() = items.getOrNull(index)
    val isFinished: Boolean get() = !isLoading && index >= items.size
}

/**
 * Runs one recall session: the chapter's items (or, with no chapter, the due ones), at most
 * [ActiveRecallSessionType.itemCount]. Each answer is stored as an attempt and moves the item's
 * state; finishing a session with at least one answer updates the revision streak.
 */
class ActiveRecallRunnerViewModel(
    sessionType: String,
    private val chapterId: String?,
    private val recallDao: RecallDao,
    private val flashcardDao: FlashcardDao,
    private val preferences: GartaZaPreferencesDataSource,
) : ViewModel() {
    /**
     * An unknown session type name falls back to DEEP_15.
     */
    private val _uiState = MutableStateFlow(
        ActiveRecallUiState(
            ActiveRecallSessionType.entries.firstOrNull { it.name == sessionType } ?: ActiveRecallSessionType.DEEP_15,
        ),
    )
    val uiState: StateFlow<ActiveRecallUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            val items = if (chapterId != null) chapterItems(chapterId, now) else recallDao.getDueRecallItemsOnce(now)
            // Chapter sessions ask the due and weakest items first.
            val ordered = items.sortedWith(compareBy({ it.nextReviewTimestamp > now }, { it.recallAccuracy }))
            // The sort runs for due lists too: items already due (next review not after now) come
            // first, with lower accuracy first within each group, and only then is the list cut to
            // the session size.
            _uiState.update { it.copy(isLoading = false, items = ordered.take(it.sessionType.itemCount)) }
        }
    }

    /** The chapter's recall items; a chapter without any gets one per stored flashcard, due now. */
    private suspend fun chapterItems(chapterId: String, now: Long): List<RecallItemEntity> {
        // Stored items win even if none is due; flashcards are used only when the chapter has no
        // recall items yet.
        recallDao.getRecallItemsForChapterOnce(chapterId).takeIf { it.isNotEmpty() }?.let { return it }
        val built = flashcardDao.getForChapter(chapterId).map { card ->
            RecallItemEntity(
                id = UUID.randomUUID().toString(), chapterId = chapterId, subjectId = card.subjectId,
                questionType = "SHORT_ANSWER", prompt = card.question, expectedAnswer = card.answer,
                explanation = "", optionsJson = "[]", recallState = RecallState.NEW,
                lastStudiedTimestamp = null, lastRecalledTimestamp = null, recallAccuracy = 0,
                recallAttempts = 0, consecutiveCorrect = 0, consecutiveIncorrect = 0, confidence = 0f,
                intervalDays = 0, nextReviewTimestamp = now,
            )
        }
        // The new items are saved so the attempts and updates made during this session find their
        // rows.
        if (built.isNotEmpty()) recallDao.insertAll(built)
        return built
    }

    fun onAnswerChange(text: String) = _uiState.update { it.copy(answer = text) }

    fun onConfidenceChange(rating: Int) = _uiState.update { it.copy(confidence = rating) }

    /** Checks the answer (a blank one counts as wrong), stores the attempt and the moved item. */
    fun submitAnswer() {
        // A snapshot: the coroutine below uses this answer and confidence even if the state
        // changes before it runs.
        val state = _uiState.value
        val item = state.current ?: return
        // A second tap while feedback is shown is ignored, so one prompt stores one attempt.
        if (state.feedback != null) return
        val correct = checkQuizAnswersMatch(state.answer, item.expectedAnswer)
        val now = System.currentTimeMillis()
        // The verdict appears at once, and the database writes follow in the background.
        _uiState.update {
            it.copy(
                feedback = RecallFeedback(correct, item.expectedAnswer, item.explanation),
                correctCount = it.correctCount + if (correct) 1 else 0,
            )
        }
        viewModelScope.launch {
            recallDao.insertAttempt(
                RecallAttemptEntity(
                    id = UUID.randomUUID().toString(), recallItemId = item.id, chapterId = item.chapterId,
                    userAnswer = state.answer.trim(), wasCorrect = correct,
                    confidenceRating = state.confidence, timestamp = now,
                ),
            )
            // The update is computed from the item as loaded at session start.
            recallDao.update(item.afterAttempt(correct, state.confidence, now))
        }
    }

    /** Moves to the next prompt; after the last one the streak is recorded. */
    fun next() {
        val state = _uiState.value
        if (state.feedback == null) return
        // Clears the answer and verdict and resets confidence to the Medium default for the next
        // prompt.
        _uiState.update { it.copy(index = it.index + 1, answer = "", confidence = 3, feedback = null) }
        // Finishing is reachable only after feedback, so the day is recorded only after at least
        // one answer.
        if (_uiState.value.isFinished) {
            viewModelScope.launch {
                // The day is passed as an epoch day count, and the returned streak goes into the
                // state for the result card.
                val streak = preferences.recordRevisionDay(LocalDate.now().toEpochDay())
                _uiState.update { it.copy(streakDays = streak) }
            }
        }
    }
}
