/*
 * Provides the three view models of the subjects area. The list view model has no arguments. The
 * detail and chapter view models capture the id passed when they are first created, and because
 * viewModel() is called without a key that instance lasts as long as the back-stack entry. Each
 * navigation to subject/{id} or chapter/{id} makes a new entry and so a fresh view model. All
 * three take their repositories and use cases from the same container, so a change made on one
 * screen lands in the repositories the others read.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.subjects.viewmodel.ChapterViewModel
import com.gartaza.app.features.subjects.viewmodel.SubjectDetailViewModel
import com.gartaza.app.features.subjects.viewmodel.SubjectsViewModel

// The subjects list, a subject's detail and a chapter's detail, each kept by its back-stack entry.

@Composable
fun rememberSubjectsViewModel(container: GartaZaAppContainer): SubjectsViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            SubjectsViewModel(
                subjectRepository = container.subjectRepository,
                chapterRepository = container.chapterRepository,
                addSubjectUseCase = container.addSubjectUseCase,
                renameSubjectUseCase = container.renameSubjectUseCase,
                deleteSubjectUseCase = container.deleteSubjectUseCase,
            )
        }
    },
)

/**
 * subjectId is read only when the instance is created, so recomposing with a different id in the
 * same entry still returns the view model for the first id.
 */
@Composable
fun rememberSubjectDetailViewModel(container: GartaZaAppContainer, subjectId: String): SubjectDetailViewModel =
    viewModel(
        factory = viewModelFactory {
            initializer {
                SubjectDetailViewModel(
                    subjectId = subjectId,
                    subjectRepository = container.subjectRepository,
                    chapterRepository = container.chapterRepository,
                    noteRepository = container.noteRepository,
                    renameSubjectUseCase = container.renameSubjectUseCase,
                    deleteSubjectUseCase = container.deleteSubjectUseCase,
                    addChapterUseCase = container.addChapterUseCase,
                    deleteChapterUseCase = container.deleteChapterUseCase,
                    reorderChaptersUseCase = container.reorderChaptersUseCase,
                )
            }
        },
    )

/**
 * chapterId follows the same rule and is fixed at creation for the life of the entry.
 */
@Composable
fun rememberChapterViewModel(container: GartaZaAppContainer, chapterId: String): ChapterViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            ChapterViewModel(
                chapterId = chapterId,
                chapterRepository = container.chapterRepository,
                topicRepository = container.topicRepository,
                getTopicsForChapterUseCase = container.getTopicsForChapterUseCase,
                deleteTopicUseCase = container.deleteTopicUseCase,
                deleteChapterUseCase = container.deleteChapterUseCase,
                recordChapterOpenedUseCase = container.recordChapterOpenedUseCase,
            )
        }
    },
)
