package com.gartaza.app.domain.model

/** The student's profile, entered during onboarding. */
data class Student(
    val name: String?,
    val institution: String?,
    val targetExam: String?,
)
