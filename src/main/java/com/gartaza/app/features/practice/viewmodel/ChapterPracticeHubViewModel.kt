/*
 * Drives a chapter's practice hub. The init block turns the chapter, its topics, its bank
 * questions and its unresolved mistakes into flows, and each flow is collected into one field of
 * the shared state. The weak-topic summary is rebuilt whenever any of the four flows changes.
 * Import and quiz actions require that summary, so they are ignored until the chapter has loaded.
 * openQuiz reuses an unfinished quiz for the same chapter and topic before creating a new one from
 * the question bank.
 */
package com.gartaza.app.features.practice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.dao.QuestionBankDao
import com.gartaza.app.core.database.dao.TopicDao
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.database.entity.TopicEntity
import com.gartaza.app.core.util.parseFlashcards
import com.gartaza.app.domain.model.ChapterPracticeSummary
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.Mistake
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.model.WeakTopic
import com.gartaza.app.domain.model.WeakTopicAction
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.FlashcardRepository
import com.gartaza.app.domain.repository.MistakeRepository
import com.gartaza.app.domain.repository.NoteRepository
import com.gartaza.app.domain.repository.QuizRepository
import com.gartaza.app.domain.repository.toQuizQuestion
import com.gartaza.app.domain.usecase.SaveFlashcardUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The hub's tabs; weak topics that call for revision open [NOTES]. */
enum class PracticeHubTab(val label: String) { QUIZZES("Quizzes"), FLASHCARDS("Flashcards"), NOTES("Notes"), MISTAKES("Mistakes") }

/**
 * Everything the hub shows for one chapter. [summary] is null while loading and when the chapter
 * does not exist; [explanation] is the chapter's description.
 */
data class ChapterPracticeHubUiState(
    val summary: ChapterPracticeSummary? = null,
    val availableTopics: List<TopicEntity> = emptyList(),
    val topicQuestionCounts: Map<String, Int> = emptyMap(),
    val chapterQuestionCount: Int = 0,
    val notes: List<Note> = emptyList(),
    val flashcards: List<Flashcard> = emptyList(),
    val mistakes: List<Mistake> = emptyList(),
    val explanation: String? = null,
    val message: String? = null,
    val isLoading: Boolean = true,
    val isImporting: Boolean = false,
)

/** Practice for one chapter: its topics and question counts, notes, flashcards, mistakes and quizzes. */
class ChapterPracticeHubViewModel(
    internal val chapterId: String,
    internal val saveFlashcardUseCase: SaveFlashcardUseCase,
    internal val questionBankDao: QuestionBankDao,
    topicDao: TopicDao,
    chapterRepository: ChapterRepository,
    flashcardRepository: FlashcardRepository,
    mistakeRepository: MistakeRepository,
    noteRepository: NoteRepository,
    private val quizRepository: QuizRepository,
) : ViewModel() {

    /**
     * Internal rather than private, so it can be reached from within the module, where each
     * collector and the import action receive this view model.
     */
    internal val _uiState = MutableStateFlow(ChapterPracticeHubUiState())
    val uiState: StateFlow<ChapterPracticeHubUiState> = _uiState.asStateFlow()

    init {
        // This is a cold flow, so every collection calls getChapterById again; the summary and the
        // explanation each trigger their own lookup.
        val chapter = flow { emit(chapterRepository.getChapterById(chapterId)) }
        val topics = topicDao.observeTopicsForChapter(chapterId)
        val questions = questionBankDao.observeQuestionsForChapter(chapterId)
        // Unresolved mistakes from every chapter are narrowed to this one. The same filtered flow
        // feeds both the summary and the mistakes tab.
        val mistakes = mistakeRepository.observeUnresolvedMistakes().map { list -> list.filter { it.chapterId == chapterId } }
        collectInto(topics, TopicsCollector(this))
        collectInto(questions, ChapterQuestionsCollector(this))
        // combine emits only once all four sources have emitted. A chapter that does not exist
        // yields a null summary, which keeps the hub actions disabled.
        collectInto(
            combine(chapter, topics, questions, mistakes) { c, t, q, m ->
                c?.let { ChapterPracticeSummary(subjectId = it.subjectId, weakTopics = weakTopicsOf(t, q, m)) }
            },
            SummaryCollector(this),
        )
        collectInto(flashcardRepository.observeDeck(chapterId), FlashcardsCollector(this))
        collectInto(mistakes, MistakesCollector(this))
        collectInto(noteRepository.observeNotesForChapter(chapterId), NotesCollector(this))
        collectInto(chapter.map { it?.description }, ExplanationCollector(this))
    }

    /**
     * Each collection runs until viewModelScope is cleared, so the state follows later database
     * changes.
     */
    private fun <T> collectInto(source: Flow<T>, collector: FlowCollector<T>) {
        viewModelScope.launch { source.collect(collector) }
    }

    /** Stores the cards read from [text] (see parseFlashcards), all with [difficulty]; the message counts them. */
    fun importFlashcards(text: String, difficulty: FlashcardDifficulty) {
        // Ignored until the chapter has loaded, because the import needs the summary.
        val summary = _uiState.value.summary ?: return
        _uiState.update { it.copy(isImporting = true) }
        viewModelScope.launch { BulkImportFlashcardsAction(parseFlashcards(text), this@ChapterPracticeHubViewModel, summary, difficulty).importCards() }
    }

    /**
     * Opens a quiz on the topic (null: the whole chapter): the unfinished one made for it before,
     * or a new one of its bank questions. With no questions it only says so.
     */
    fun openQuiz(topicId: String?, onOpen: (String) -> Unit) {
        // The snapshot is taken before launching, so the quiz title uses the topics known at the
        // time of the call.
        val state = _uiState.value
        val summary = state.summary ?: return
        viewModelScope.launch {
            // An unfinished quiz for the same chapter and topic is resumed rather than duplicated.
            val quizId = quizRepository.findUnfinishedQuizId(chapterId, topicId) ?: run {
                // first() reads the current bank once. A null topicId keeps every question,
                // including those with no topic.
                val questions = questionBankDao.observeQuestionsForChapter(chapterId).first()
                    .filter { topicId == null || it.topicId == topicId }
                if (questions.isEmpty()) {
                    _uiState.update { it.copy(message = "No questions in the bank for this yet") }
                    return@launch
                }
                quizRepository.createQuiz(
                    title = state.availableTopics.find { it.id == topicId }?.name ?: "Chapter quiz",
                    subjectId = summary.subjectId,
                    chapterId = chapterId,
                    topicId = topicId,
                    questions = questions.map { it.toQuizQuestion() },
                )
            }
            // Runs inside the coroutine, after the quiz exists, so the caller always receives a
            // stored id.
            onOpen(quizId)
        }
    }

    fun dismissMessage() = _uiState.update { it.copy(message = null) }
}

/**
 * The chapter's topics with unresolved mistakes, most first. A mistake belongs to the topic of the
 * bank question with the same text. One mistake calls for a practice quiz, two for flashcards,
 * three or more for revising the notes.
 */
internal fun weakTopicsOf(topics: List<TopicEntity>, questions: List<QuestionBankEntity>, mistakes: List<Mistake>): List<WeakTopic> {
    // Questions without a topic are dropped. When two bank questions share the same text,
    // associate keeps the later one's topic.
    val topicOfQuestion = questions.filter { it.topicId != null }.associate { it.questionText to it.topicId }
    // A mistake whose text matches no topic-bearing bank question is not counted. For example,
    // three mistakes matching topic A and one matching topic B give A=3 and B=1.
    val counts = mistakes.mapNotNull { topicOfQuestion[it.question] }.groupingBy { it }.eachCount()
    // Topics with no mistakes are left out. The descending sort is stable, so tied topics keep the
    // order of the topics list.
    return topics.mapNotNull { topic ->
        val count = counts[topic.id] ?: return@mapNotNull null
        // In the example above, A with 3 mistakes gets REVISE, 2 would get FLASHCARDS and B with 1
        // gets PRACTICE_QUIZ.
        val action = when {
            count >= 3 -> WeakTopicAction.REVISE
            count == 2 -> WeakTopicAction.FLASHCARDS
            else -> WeakTopicAction.PRACTICE_QUIZ
        }
        WeakTopic(topic = topic.name, mistakeCount = count, recommendedAction = action)
    }.sortedByDescending { it.mistakeCount }
}
