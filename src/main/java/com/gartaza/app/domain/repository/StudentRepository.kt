/*
 * Saves and observes the student's profile, mapping between Student and StudentEntity with only
 * name, institution and target exam carried across; no id is set here, so which stored row a save
 * replaces is left to the entity and the DAO's upsert.
 */
package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.StudentDao
import com.gartaza.app.core.database.entity.StudentEntity
import com.gartaza.app.domain.model.Student
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The student's profile; there is one, saved over on each save. */
class StudentRepository(private val studentDao: StudentDao) {

    suspend fun saveStudent(student: Student) =
        studentDao.upsertStudent(StudentEntity(name = student.name, institution = student.institution, targetExam = student.targetExam))

    /** The saved profile, or null before onboarding saved one. */
    fun observeStudent(): Flow<Student?> =
        studentDao.observeStudent().map { it?.let { row -> Student(row.name, row.institution, row.targetExam) } }
}
