package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.StudySessionDao
import kotlinx.coroutines.flow.Flow

/** Study sessions as studied: deleting them and the minutes done. */
class StudySessionRepository(private val studySessionDao: StudySessionDao) {

    suspend fun deleteSession(id: String) = studySessionDao.deleteById(id)

    /** Minutes of sessions completed at or after [from] (epoch ms). */
    fun observeCompletedMinutesSince(from: Long): Flow<Int> = studySessionDao.observeCompletedMinutesSince(from)
}
