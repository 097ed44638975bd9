package com.gartaza.app.domain.model

/** Settings of the AI chat API; a null [systemPrompt] means no custom prompt. */
data class AiConfig(
    val apiKey: String,
    val baseUrl: String,
    val model: String,
    val systemPrompt: String?,
    val savedKeys: List<NamedApiKey>,
    val savedModels: List<String>,
)
