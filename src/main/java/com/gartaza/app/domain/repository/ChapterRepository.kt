package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.ChapterDao
import com.gartaza.app.core.database.entity.ChapterEntity
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.ChapterStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.UUID

/** Chapters in the app's database, in their order within each subject. */
class ChapterRepository(private val chapterDao: ChapterDao) {

    suspend fun getChaptersForSubjectOnce(subjectId: String): List<Chapter> =
        chapterDao.getChaptersForSubjectOnce(subjectId).map { it.toModel() }

    /**
     * Stores a new, not started chapter at the end of the subject's list; its colour is taken
     * from [CHAPTER_COLORS] by that position.
     */
    suspend fun addChapter(subjectId: String, name: String, description: String?): Chapter {
        val position = chapterDao.getChaptersForSubjectOnce(subjectId).size
        val entity = ChapterEntity(
            id = UUID.randomUUID().toString(),
            subjectId = subjectId,
            name = name,
            description = description,
            progress = 0,
            status = ChapterStatus.NOT_STARTED.name,
            color = CHAPTER_COLORS[position % CHAPTER_COLORS.size],
            orderIndex = position,
            lastOpenedAt = null,
        )
        chapterDao.insert(entity)
        return entity.toModel()
    }

    suspend fun getChapterById(id: String): Chapter? = chapterDao.getChapterByIdOnce(id)?.toModel()

    /** Stores the chapter's name, description, progress and status; its order stays. */
    suspend fun updateChapter(chapter: Chapter) =
        chapterDao.update(chapter.id, chapter.name, chapter.description, chapter.progress, chapter.status.name)

    /** Deletes the chapter; the database deletes its topics with it. */
    suspend fun deleteChapter(id: String) = chapterDao.deleteById(id)

    fun observeAllChapters(): Flow<List<Chapter>> =
        chapterDao.observeAllChapters().map { list -> list.map { it.toModel() } }

    /** The chapter opened last, or null. */
    fun observeRecentChapter(): Flow<Chapter?> = chapterDao.observeRecentChapter().map { it?.toModel() }

    suspend fun recordChapterOpened(id: String) = chapterDao.setLastOpened(id, System.currentTimeMillis())

    /** Stores the list order as the subject's chapter order. */
    suspend fun reorderChapters(subjectId: String, chapters: List<Chapter>) =
        chapterDao.reorder(subjectId, chapters.map { it.id })

    private companion object {
        val CHAPTER_COLORS = listOf("6C63FF", "2EC4B6", "FF9F1C", "E71D36", "3A86FF", "8AC926")
    }
}

private fun ChapterEntity.toModel() = Chapter(
    id = id,
    subjectId = subjectId,
    name = name,
    description = description,
    progress = progress,
    status = ChapterStatus.valueOf(status),
    color = color,
)
