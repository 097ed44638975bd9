/*
 * Builds the practice feature's view models from the app container, each through viewModel with a
 * factory, so each instance lives as long as the current back-stack entry. The hub takes a
 * required chapterId and draws on DAOs as well as repositories. Flashcard study takes an optional
 * chapter and a due-only flag. The mistake bank takes no id at all. The quiz runner takes a quiz
 * id plus the quiz, mistake and saved-quiz-state sources.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.viewmodel.ChapterPracticeHubViewModel
import com.gartaza.app.features.practice.viewmodel.FlashcardStudyViewModel
import com.gartaza.app.features.practice.viewmodel.MistakeBankViewModel
import com.gartaza.app.features.practice.viewmodel.QuizRunnerViewModel

// Practice: the view models of the practice hub, flashcard study, mistake bank and quiz runner.

@Composable
fun rememberChapterPracticeHubViewModel(container: GartaZaAppContainer, chapterId: String): ChapterPracticeHubViewModel =
    viewModel(
        factory = viewModelFactory {
            // Runs once per entry, so a later call with a different chapterId still returns the
            // hub built for the first one.
            initializer {
                ChapterPracticeHubViewModel(
                    chapterId = chapterId,
                    saveFlashcardUseCase = container.saveFlashcardUseCase,
                    questionBankDao = container.database.questionBankDao(),
                    topicDao = container.database.topicDao(),
                    chapterRepository = container.chapterRepository,
                    flashcardRepository = container.flashcardRepository,
                    mistakeRepository = container.mistakeRepository,
                    noteRepository = container.noteRepository,
                    quizRepository = container.quizRepository,
                )
            }
        },
    )

@Composable
fun rememberFlashcardStudyViewModel(container: GartaZaAppContainer, chapterId: String?, isDueOnly: Boolean): FlashcardStudyViewModel =
    viewModel(
        factory = viewModelFactory {
            // A null chapterId is passed on as is, together with isDueOnly; how the two narrow the
            // cards is decided inside the view model.
            initializer {
                FlashcardStudyViewModel(
                    chapterId = chapterId,
                    isDueOnly = isDueOnly,
                    getDueFlashcardsUseCase = container.getDueFlashcardsUseCase,
                    flashcardRepository = container.flashcardRepository,
                    reviewFlashcardUseCase = container.reviewFlashcardUseCase,
                    deleteFlashcardUseCase = container.deleteFlashcardUseCase,
                )
            }
        },
    )

@Composable
fun rememberMistakeBankViewModel(container: GartaZaAppContainer): MistakeBankViewModel = viewModel(
    factory = viewModelFactory {
        // No id is passed, so nothing in the route narrows this view model.
        initializer {
            MistakeBankViewModel(
                mistakeRepository = container.mistakeRepository,
                resolveMistakeUseCase = container.resolveMistakeUseCase,
                convertMistakeToFlashcardUseCase = container.convertMistakeToFlashcardUseCase,
            )
        }
    },
)

@Composable
fun rememberQuizRunnerViewModel(container: GartaZaAppContainer, quizId: String): QuizRunnerViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            // Built from the first quizId this entry sees. It gets saveActiveQuizStateUseCase
            // alongside the quiz and mistake repositories.
            QuizRunnerViewModel(
                quizId = quizId,
                quizRepository = container.quizRepository,
                saveActiveQuizStateUseCase = container.saveActiveQuizStateUseCase,
                mistakeRepository = container.mistakeRepository,
            )
        }
    },
)
