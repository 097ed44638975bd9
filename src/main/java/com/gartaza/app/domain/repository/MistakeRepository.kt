package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.MistakeDao
import com.gartaza.app.core.database.entity.MistakeEntity
import com.gartaza.app.domain.model.Mistake
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The mistake bank. */
class MistakeRepository(private val mistakeDao: MistakeDao) {

    suspend fun saveMistake(mistake: Mistake) = mistakeDao.insert(
        with(mistake) { MistakeEntity(id, question, correctAnswer, explanation, subjectId, chapterId, isResolved, createdAt) },
    )

    /** Marks the mistake resolved; it leaves the unresolved list. */
    suspend fun resolveMistake(id: String) = mistakeDao.resolve(id)

    /** Unresolved mistakes, newest first. */
    fun observeUnresolvedMistakes(): Flow<List<Mistake>> = mistakeDao.observeUnresolved().map { list ->
        list.map { Mistake(it.id, it.question, it.correctAnswer, it.explanation, it.subjectId, it.chapterId, it.isResolved, it.createdAt) }
    }
}
