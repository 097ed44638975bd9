/*
 * Runs a stored quiz. init loads the quiz and any saved progress, and on a first opening it saves
 * that progress at once. Every user change goes through change(), which updates the state and
 * persists it, so the quiz resumes after leaving. In mock mode a once-a-second clock counts down
 * from startedAt and submits when time runs out. submit() freezes the state by setting result,
 * records each missed question as a mistake and then clears the saved progress.
 */
package com.gartaza.app.features.practice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.model.ActiveQuizState
import com.gartaza.app.domain.model.Mistake
import com.gartaza.app.domain.model.Quiz
import com.gartaza.app.domain.model.QuizQuestion
import com.gartaza.app.domain.repository.MistakeRepository
import com.gartaza.app.domain.repository.QuizRepository
import com.gartaza.app.domain.usecase.SaveActiveQuizStateUseCase
import com.gartaza.app.domain.usecase.checkQuizAnswersMatch
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A mock quiz ends on its own this long after it started. */
const val MOCK_QUIZ_LIMIT_MS = 60 * 60 * 1000L

/** The score of a submitted quiz; every [missed] question (wrong or blank) became a mistake. */
data class QuizResult(val correct: Int, val total: Int, val unanswered: Int, val missed: List<QuizQuestion>)

/**
 * A quiz being run: answers and flags by question id, the question on screen, when it started and,
 * in mock mode, the seconds left. [result] is set once it is submitted.
 */
data class QuizRunnerUiState(
    val quiz: Quiz? = null,
    val currentQuestionIndex: Int = 0,
    val answers: Map<String, String> = emptyMap(),
    val flaggedQuestionIds: Set<String> = emptySet(),
    val startedAt: Long = 0L,
    val remainingSeconds: Long? = null,
    val result: QuizResult? = null,
    val isLoading: Boolean = true,
) {
    val questions: List<QuizQuestion> get() = quiz?.questions.orEmpty()
    val currentQuestion: QuizQuestion? get() = questions.getOrNull(currentQuestionIndex)
}

/**
 * Runs a stored quiz. Every change is saved, so leaving and coming back resumes where the student
 * was; submitting scores it with checkQuizAnswersMatch and puts each question not answered right
 * into the mistake bank.
 */
class QuizRunnerViewModel(
    private val quizId: String,
    private val quizRepository: QuizRepository,
    private val saveActiveQuizStateUseCase: SaveActiveQuizStateUseCase,
    private val mistakeRepository: MistakeRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(QuizRunnerUiState())
    val uiState: StateFlow<QuizRunnerUiState> = _uiState.asStateFlow()
    /**
     * The running countdown, cancelled on submit, when leaving mock mode and before a new clock
     * starts.
     */
    private var clock: Job? = null

    init {
        viewModelScope.launch {
            val quiz = quizRepository.getQuiz(quizId)
            // Saved progress restores the position, answers, flags and original start time, so a
            // mock quiz keeps counting from its first opening.
            val saved = quizRepository.getActiveState(quizId)
            _uiState.update {
                it.copy(
                    quiz = quiz,
                    currentQuestionIndex = saved?.currentIndex ?: 0,
                    answers = saved?.answers.orEmpty(),
                    flaggedQuestionIds = saved?.flaggedQuestionIds.orEmpty(),
                    startedAt = saved?.startedAt ?: System.currentTimeMillis(),
                    isLoading = false,
                )
            }
            // A quiz counts as unfinished from its first opening until it is submitted.
            if (saved == null) save()
            // The clock is started only for a mock quiz.
            if (quiz?.isMock == true) startClock()
        }
    }

    /** A blank answer leaves the question unanswered. */
    fun answer(text: String) = change { state ->
        val id = state.currentQuestion?.id ?: return@change state
        // Removing the entry rather than storing "" keeps a blank answer out of the unanswered
        // count's keys.
        state.copy(answers = if (text.isBlank()) state.answers - id else state.answers + (id to text))
    }

    fun toggleFlag() = change { state ->
        val id = state.currentQuestion?.id ?: return@change state
        val flagged = state.flaggedQuestionIds
        // Flagging the same question again removes the flag.
        state.copy(flaggedQuestionIds = if (id in flagged) flagged - id else flagged + id)
    }

    /**
     * An index outside the questions is ignored, but change still saves the unchanged state.
     */
    fun selectQuestion(index: Int) = change { state ->
        if (index in state.questions.indices) state.copy(currentQuestionIndex = index) else state
    }

    /** Switching to mock mode starts its 60-minute clock afresh; untimed practice stops it. */
    fun setMockMode(mock: Boolean) {
        val quiz = _uiState.value.quiz ?: return
        // Does nothing when the mode is unchanged or the quiz has already been submitted.
        if (quiz.isMock == mock || _uiState.value.result != null) return
        // Entering mock mode resets startedAt to now, so the full hour is available.
        // remainingSeconds stays null until the clock's first tick.
        change { it.copy(quiz = quiz.copy(isMock = mock), startedAt = if (mock) System.currentTimeMillis() else it.startedAt, remainingSeconds = null) }
        viewModelScope.launch { quizRepository.setMock(quizId, mock) }
        if (mock) startClock() else clock?.cancel()
    }

    /** Scores the answers, records the mistakes and ends the saved progress; runs once. */
    fun submit() {
        val state = _uiState.value
        val quiz = state.quiz ?: return
        // A second submit, from the user or from the clock, returns here.
        if (state.result != null) return
        clock?.cancel()
        // A missing answer is checked as "", so unanswered questions also count as missed.
        val missed = quiz.questions.filterNot { q -> checkQuizAnswersMatch(state.answers[q.id].orEmpty(), q.correctAnswer, q.options) }
        _uiState.update {
            it.copy(
                result = QuizResult(
                    correct = quiz.questions.size - missed.size,
                    total = quiz.questions.size,
                    unanswered = quiz.questions.count { q -> q.id !in state.answers },
                    missed = missed,
                ),
                remainingSeconds = null,
            )
        }
        viewModelScope.launch {
            // The mistakes are saved one by one, and only then is the saved progress cleared.
            // Because result is set already, save() can no longer write it back.
            missed.forEach { q ->
                mistakeRepository.saveMistake(
                    Mistake(question = q.question, correctAnswer = q.correctAnswer, explanation = q.explanation, subjectId = quiz.subjectId, chapterId = quiz.chapterId),
                )
            }
            quizRepository.clearActiveState(quizId)
        }
    }

    private fun startClock() {
        clock?.cancel()
        clock = viewModelScope.launch {
            while (true) {
                // The time left is measured from startedAt on each tick, so a delayed tick does
                // not add extra time.
                val left = _uiState.value.startedAt + MOCK_QUIZ_LIMIT_MS - System.currentTimeMillis()
                if (left <= 0) {
                    // submit cancels this very job, but it has already scored the quiz
                    // synchronously and launched its writes in a separate coroutine. The break
                    // then ends the loop.
                    submit()
                    break
                }
                // Seconds are rounded up, so 1,500 ms left shows 2 and 1 ms shows 1.
                _uiState.update { it.copy(remainingSeconds = (left + 999) / 1000) }
                delay(1_000)
            }
        }
    }

    /** Applies [transform] and saves the result while the quiz runs. */
    private fun change(transform: (QuizRunnerUiState) -> QuizRunnerUiState) {
        // Once the quiz has a result, the state is frozen and changes are ignored.
        if (_uiState.value.result != null) return
        _uiState.update(transform)
        save()
    }

    private fun save() {
        val state = _uiState.value
        // Nothing is saved before the quiz loads or after submission, so a submitted quiz is not
        // resumed as unfinished.
        if (state.quiz == null || state.result != null) return
        viewModelScope.launch {
            // Each call launches its own write with the state as it stood at the time of the call.
            saveActiveQuizStateUseCase(
                ActiveQuizState(quizId, state.currentQuestionIndex, state.answers, state.flaggedQuestionIds, state.startedAt),
            )
        }
    }
}
