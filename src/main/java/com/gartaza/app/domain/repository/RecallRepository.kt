/*
 * Reads and updates active-recall items through RecallDao. The observe methods return DAO flows of
 * counts that follow later changes, while the Once methods return a single snapshot. recordAttempt
 * is the only write: it stores the attempt and then the changed item.
 */
package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.RecallDao
import com.gartaza.app.core.database.entity.RecallAttemptEntity
import com.gartaza.app.core.database.entity.RecallItemEntity
import kotlinx.coroutines.flow.Flow

/** Active-recall items, read through [RecallDao]. */
class RecallRepository(private val recallDao: RecallDao) {

    /** Items whose next review is at or before [now] (epoch ms). */
    fun observeDueCount(now: Long): Flow<Int> = recallDao.observeDueCount(now)

    /** The chapter id of every item due at [now] (epoch ms), one entry per item. */
    suspend fun getDueChapterIdsOnce(now: Long): List<String> = recallDao.getDueRecallItemsOnce(now).map { it.chapterId }

    fun observeWeakCount(): Flow<Int> = recallDao.observeWeakCount()

    fun observeMasteredCount(): Flow<Int> = recallDao.observeMasteredCount()

    fun observeTotalCount(): Flow<Int> = recallDao.observeTotalCount()

    /**
     * The items of one chapter, as the DAO returns them, read once.
     */
    suspend fun getItemsForChapterOnce(chapterId: String): List<RecallItemEntity> =
        recallDao.getRecallItemsForChapterOnce(chapterId)

    suspend fun getItemsForSubjectOnce(subjectId: String): List<RecallItemEntity> =
        recallDao.getRecallItemsForSubjectOnce(subjectId)

    /** Stores an answer given to a recall item, with the item as that answer left it. */
    suspend fun recordAttempt(attempt: RecallAttemptEntity, updatedItem: RecallItemEntity) {
        // The attempt is inserted before the item is updated, as two separate DAO calls.
        recallDao.insertAttempt(attempt)
        recallDao.update(updatedItem)
    }
}
