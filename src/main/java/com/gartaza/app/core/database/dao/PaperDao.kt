/*
 * Stores generated papers and the ordered question ids on each one. insertPaperWithQuestions
 * writes the paper before its cross-reference rows, because each reference's paperId must point at
 * an existing paper. getQuestionsForPaper reads the ids back in position order.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.PaperQuestionCrossRef

@Dao
abstract class PaperDao {
    @Insert
    protected abstract suspend fun insertPaper(paper: PaperEntity)

    @Insert
    protected abstract suspend fun insertQuestionRefs(refs: List<PaperQuestionCrossRef>)

    /** Stores the paper with its questions in the given order, all or nothing. */
    @Transaction
    open suspend fun insertPaperWithQuestions(paper: PaperEntity, questionIds: List<String>) {
        insertPaper(paper)
        // Position is the list index, so ids [q7, q2] are stored at 0 and 1. A repeated id breaks
        // the (paperId, questionId) key and rolls back the whole transaction, paper included.
        insertQuestionRefs(questionIds.mapIndexed { index, id -> PaperQuestionCrossRef(paper.id, id, index) })
    }

    /**
     * Matches the row by primary key and rewrites every column, so pass the full row, for example
     * with marksScored and completionStatus set.
     */
    @Update
    abstract suspend fun updatePaper(paper: PaperEntity)

    @Query("SELECT * FROM papers WHERE id = :id")
    abstract suspend fun getPaperById(id: String): PaperEntity?

    /** Newest first. */
    @Query("SELECT * FROM papers ORDER BY createdAt DESC")
    abstract suspend fun getAllPapersOnce(): List<PaperEntity>

    /** The paper's questions in paper order. */
    @Query("SELECT * FROM paper_questions WHERE paperId = :paperId ORDER BY position")
    abstract suspend fun getQuestionsForPaper(paperId: String): List<PaperQuestionCrossRef>
}
