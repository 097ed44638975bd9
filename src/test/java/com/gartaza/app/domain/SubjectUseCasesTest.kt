/*
 * Checks subject and chapter validation, renaming, ordering, topics, cascading deletes and
 * progress totals through the container's use cases. The helper functions cast add results to
 * their Success variant. A failed add therefore throws ClassCastException instead of returning a
 * usable subject or chapter.
 */
package com.gartaza.app.domain

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.GartaZaApplication
import com.gartaza.app.domain.model.ChapterStatus
import com.gartaza.app.domain.usecase.AddSubjectResult
import com.gartaza.app.domain.usecase.ChapterActionResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SubjectUseCasesTest {
    private val container = ApplicationProvider.getApplicationContext<GartaZaApplication>().container

    @After
    fun closeDatabase() = container.database.close()

    private suspend fun addSubject(name: String) =
        (container.addSubjectUseCase(name) as AddSubjectResult.Success).subject

    private suspend fun addChapter(subjectId: String, name: String) =
        (container.addChapterUseCase(subjectId, name) as ChapterActionResult.Success).chapter

    @Test
    fun subjectsAreTrimmedAndNamesStayUnique() = runBlocking {
        // Names are trimmed. A blank name gives EmptyName, and a name equal to an existing one
        // ignoring case gives DuplicateName.
        val physics = addSubject("  Physics ")
        assertEquals("Physics", physics.name)
        assertEquals(AddSubjectResult.EmptyName, container.addSubjectUseCase("   "))
        assertEquals(AddSubjectResult.DuplicateName, container.addSubjectUseCase("physics"))
        val maths = addSubject("Maths")
        // Renaming to another subject's name in different case is refused. A subject may take a
        // case variant of its own name, and an unknown id yields Error.
        assertEquals(AddSubjectResult.DuplicateName, container.renameSubjectUseCase(maths.id, "PHYSICS"))
        assertTrue(container.renameSubjectUseCase(physics.id, "physics") is AddSubjectResult.Success)
        assertTrue(container.renameSubjectUseCase("missing", "Chemistry") is AddSubjectResult.Error)
        // Maths comes before physics although it was added second, so the list is not in creation
        // order.
        assertEquals(listOf("Maths", "physics"), container.subjectRepository.getAllSubjectsOnce().map { it.name })
        assertEquals("physics", container.getSubjectByIdUseCase.getOnce(physics.id)?.name)
    }

    @Test
    fun chaptersAreValidatedOrderedOpenedAndDeletedWithTheirSubject() = runBlocking {
        val subject = addSubject("Biology")
        // Chapter names are trimmed and start NOT_STARTED. They must be unique within a subject
        // ignoring case, and they need an existing subject.
        val cells = addChapter(subject.id, " Cells ")
        val genes = addChapter(subject.id, "Genes")
        assertEquals("Cells", cells.name)
        assertEquals(ChapterStatus.NOT_STARTED, cells.status)
        assertEquals(ChapterActionResult.EmptyName, container.addChapterUseCase(subject.id, " "))
        assertEquals(ChapterActionResult.DuplicateName, container.addChapterUseCase(subject.id, "cells"))
        assertTrue(container.addChapterUseCase("no-subject", "Orphan") is ChapterActionResult.Error)

        // Reordering takes the full chapter list in the wanted order, and the saved order follows
        // it.
        container.reorderChaptersUseCase(subject.id, listOf(genes, cells))
        assertEquals(listOf("Genes", "Cells"), container.chapterRepository.getChaptersForSubjectOnce(subject.id).map { it.name })

        // Recording an open makes the chapter the recentChapter in today's data.
        container.recordChapterOpenedUseCase(cells.id)
        assertEquals(cells.id, container.getTodayDataUseCase().first().recentChapter?.id)

        // Topics are scoped by chapter, so the DNA topic under Genes does not appear for Cells.
        val topic = container.topicRepository.addTopic(cells.id, "Mitosis")
        container.topicRepository.addTopic(genes.id, "DNA")
        assertEquals(listOf(topic), container.getTopicsForChapterUseCase.getOnce(cells.id))
        container.deleteTopicUseCase(topic.id)
        assertEquals(emptyList<Any>(), container.getTopicsForChapterUseCase(cells.id).first())

        // Deleting the subject also removes its remaining chapter, Genes, which leaves no chapters
        // at all.
        container.deleteChapterUseCase(cells.id)
        assertNull(container.chapterRepository.getChapterById(cells.id))
        container.deleteSubjectUseCase(subject.id)
        assertEquals(emptyList<Any>(), container.chapterRepository.observeAllChapters().first())
        assertNull(container.getSubjectByIdUseCase(subject.id).first())
    }

    @Test
    fun academicProgressAveragesChaptersPerSubject() = runBlocking {
        val history = addSubject("History")
        addSubject("Art")
        addChapter(history.id, "Rome")
        addChapter(history.id, "Greece")
        // A subject with no chapters still appears in the breakdown, with a total of 0, ordered by
        // name before History.
        val progress = container.getAcademicProgressUseCase().first()
        assertEquals(2, progress.totalChapters)
        assertEquals(0, progress.completedChapters)
        assertEquals(listOf("Art" to 0, "History" to 2), progress.subjectBreakdowns.map { it.subjectName to it.totalChapters })
    }
}
