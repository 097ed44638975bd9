package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.ExamDao
import com.gartaza.app.core.database.entity.ExamEntity
import com.gartaza.app.domain.model.Exam
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Exams in the app's database, earliest first. */
class ExamRepository(private val examDao: ExamDao) {

    /** Inserts the exam, or replaces the stored exam with its id. */
    suspend fun saveExam(exam: Exam) = examDao.upsert(
        with(exam) { ExamEntity(id, title, subjectId, targetDate, notes, actualScore, isCompleted, createdAt) },
    )

    suspend fun deleteExam(id: String) = examDao.deleteById(id)

    fun observeExams(): Flow<List<Exam>> = examDao.observeExams().map { list ->
        list.map { Exam(it.id, it.title, it.subjectId, it.targetDate, it.notes, it.actualScore, it.isCompleted, it.createdAt) }
    }
}
