package com.gartaza.app.features.practice.audiowalk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.dao.RecallDao
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.usecase.checkQuizAnswersMatch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One spoken prompt; [expectedAnswer] is null for an open "explain it" prompt. */
data class AudioWalkPrompt(val text: String, val expectedAnswer: String?)

data class AudioWalkUiState(
    val isLoading: Boolean = true,
    val prompts: List<AudioWalkPrompt> = emptyList(),
    val index: Int = 0,
    val lastAnswer: String? = null,
    val feedback: String? = null,
) {
    val current: AudioWalkPrompt? get() = prompts.getOrNull(index)
}

/**
 * Walks through the chapter's (or the subject's) material as spoken prompts: its recall items
 * first, then an "explain it simply" prompt per chapter. Answers come spoken or typed.
 */
class FeynmanAudioWalkViewModel(
    private val subjectId: String?,
    private val chapterId: String?,
    private val recallDao: RecallDao,
    private val chapterRepository: ChapterRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(AudioWalkUiState())
    val uiState: StateFlow<AudioWalkUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val chapters = when {
                chapterId != null -> listOfNotNull(chapterRepository.getChapterById(chapterId))
                subjectId != null -> chapterRepository.getChaptersForSubjectOnce(subjectId)
                else -> emptyList()
            }
            val items = when {
                chapterId != null -> recallDao.getRecallItemsForChapterOnce(chapterId)
                subjectId != null -> recallDao.getRecallItemsForSubjectOnce(subjectId)
                else -> emptyList()
            }
            val prompts = items.map { AudioWalkPrompt(it.prompt, it.expectedAnswer) } +
                chapters.map { AudioWalkPrompt("Explain ${it.name} in your own simple words, as if to a beginner.", null) }
            _uiState.update { it.copy(isLoading = false, prompts = prompts) }
        }
    }

    /** Takes a spoken (or typed) answer to the current prompt and says how it compares. */
    fun onUserAnswerSpoken(text: String) {
        val prompt = _uiState.value.current ?: return
        val feedback = when {
            prompt.expectedAnswer == null -> "Explanation recorded: ${text.trim().split(Regex("\\s+")).size} words."
            checkQuizAnswersMatch(text, prompt.expectedAnswer) -> "Correct!"
            else -> "Not quite. Expected: ${prompt.expectedAnswer}"
        }
        _uiState.update { it.copy(lastAnswer = text, feedback = feedback) }
    }

    /** Moves to the next prompt, clearing the last answer; past the last one the walk is over. */
    fun next() = _uiState.update { it.copy(index = it.index + 1, lastAnswer = null, feedback = null) }
}
