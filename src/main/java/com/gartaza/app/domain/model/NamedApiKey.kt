/*
 * Pairs an API key with a name, defaulting its id to a random UUID string.
 */
package com.gartaza.app.domain.model

import java.util.UUID

data class NamedApiKey(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val key: String
)
