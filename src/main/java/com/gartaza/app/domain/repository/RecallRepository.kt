package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.RecallDao
import kotlinx.coroutines.flow.Flow

/** Active-recall items, read through the committed [RecallDao]. */
class RecallRepository(private val recallDao: RecallDao) {

    /** Items whose next review is at or before [now] (epoch ms). */
    fun observeDueCount(now: Long): Flow<Int> = recallDao.observeDueCount(now)

    /** The chapter id of every item due at [now] (epoch ms), one entry per item. */
    suspend fun getDueChapterIdsOnce(now: Long): List<String> = recallDao.getDueRecallItemsOnce(now).map { it.chapterId }

    fun observeWeakCount(): Flow<Int> = recallDao.observeWeakCount()

    fun observeMasteredCount(): Flow<Int> = recallDao.observeMasteredCount()

    fun observeTotalCount(): Flow<Int> = recallDao.observeTotalCount()
}
