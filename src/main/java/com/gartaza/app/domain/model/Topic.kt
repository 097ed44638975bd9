package com.gartaza.app.domain.model

/** A named topic inside a chapter. */
data class Topic(
    val id: String,
    val chapterId: String,
    val name: String,
)
