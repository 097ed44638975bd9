/*
 * Shows the unresolved mistakes as a live list and lets each one be resolved or turned into a hard
 * flashcard. Every action reports its outcome through a one-off message that the screen clears
 * with dismissMessage.
 */
package com.gartaza.app.features.practice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.model.Mistake
import com.gartaza.app.domain.repository.MistakeRepository
import com.gartaza.app.domain.usecase.ConvertMistakeToFlashcardUseCase
import com.gartaza.app.domain.usecase.ResolveMistakeUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class MistakeBankUiState(
    val mistakes: List<Mistake> = emptyList(),
    val message: String? = null,
    val isLoading: Boolean = true,
)

/** The unresolved mistakes; each can be resolved or turned into a hard flashcard. */
class MistakeBankViewModel(
    mistakeRepository: MistakeRepository,
    private val resolveMistakeUseCase: ResolveMistakeUseCase,
    private val convertMistakeToFlashcardUseCase: ConvertMistakeToFlashcardUseCase,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MistakeBankUiState())
    val uiState: StateFlow<MistakeBankUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Every emission replaces the whole list. Loading ends with the first emission, even
            // when that list is empty.
            mistakeRepository.observeUnresolvedMistakes().collect { list ->
                _uiState.update { it.copy(mistakes = list, isLoading = false) }
            }
        }
    }

    fun resolve(mistake: Mistake) {
        viewModelScope.launch {
            // The message is set only after the use case returns.
            resolveMistakeUseCase(mistake.id)
            _uiState.update { it.copy(message = "Marked as resolved") }
        }
    }

    /** A converted mistake leaves the bank; one whose subject is gone stays, with a message. */
    fun convertToFlashcard(mistake: Mistake) {
        viewModelScope.launch {
            // A null result means no card was made, and the message explains why.
            val card = convertMistakeToFlashcardUseCase(mistake)
            _uiState.update {
                it.copy(message = if (card != null) "Added to your flashcards as a hard card" else "No flashcard made: its subject no longer exists")
            }
        }
    }

    fun dismissMessage() = _uiState.update { it.copy(message = null) }
}
