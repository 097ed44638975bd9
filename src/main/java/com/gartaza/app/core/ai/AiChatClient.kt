/*
 * Sends a chat history to an OpenAI-style completions endpoint and turns the streamed answer into
 * a Flow of growing text. streamReply builds the request from the AiConfig, reads the response as
 * server-sent events line by line, and emits the whole reply so far after each text chunk. The
 * blocking I/O runs on Dispatchers.IO. A job completion handler and a finally block both
 * disconnect, so the connection is closed on success, on error and on cancellation.
 */
package com.gartaza.app.core.ai

import com.gartaza.app.domain.model.AiConfig
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.job
import org.json.JSONArray
import org.json.JSONObject

/** A failed chat request; [message] is what the service said, ready to show. */
class AiChatException(message: String) : IOException(message)

/**
 * Client of an OpenAI-compatible chat-completions API (`{baseUrl}chat/completions`, streamed as
 * server-sent events), configured by the stored [AiConfig].
 */
class AiChatClient {

    /**
     * Streams the reply to [messages] (role to content, oldest first). Each emission is the whole
     * reply so far. A blank API key sends no Authorization header (local servers need none).
     * Cancelling the collection closes the connection. Fails with [AiChatException] when the
     * service answers with an error status, or with an IOException when it cannot be reached.
     */
    fun streamReply(config: AiConfig, messages: List<Pair<String, String>>): Flow<String> = flow {
        // Trailing slashes are removed before the path is joined, so a base URL ending in "/v1/"
        // gives ".../v1/chat/completions".
        val connection = URL(config.baseUrl.trim().trimEnd('/') + "/chat/completions")
            .openConnection() as HttpURLConnection
        // A blocked read ends as soon as the collector is cancelled.
        val onCancel = currentCoroutineContext().job.invokeOnCompletion { connection.disconnect() }
        // The handler is registered before the try, so a cancellation during connect or write also
        // disconnects.
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            // Connecting may take up to 15 seconds. After that, each read may wait 60 seconds, so
            // a longer gap between stream chunks fails with a timeout.
            connection.connectTimeout = 15_000
            connection.readTimeout = 60_000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "text/event-stream")
            if (config.apiKey.isNotBlank()) connection.setRequestProperty("Authorization", "Bearer ${config.apiKey.trim()}")
            val body = JSONObject()
                .put("model", config.model)
                .put("stream", true)
                .put("messages", JSONArray(messages.map { (role, content) -> JSONObject().put("role", role).put("content", content) }))
            connection.outputStream.use { it.write(body.toString().toByteArray()) }

            val status = connection.responseCode
            if (status !in 200..299) {
                val detail = connection.errorStream?.bufferedReader()?.use { it.readText() }.orEmpty()
                // An OpenAI-style error body supplies its error.message: a 401 with
                // {"error":{"message":"Invalid key"}} becomes "The AI service answered 401:
                // Invalid key". Otherwise the raw body is shown, or the HTTP reason phrase when
                // the body is blank.
                val said = runCatching { JSONObject(detail).getJSONObject("error").getString("message") }.getOrNull()
                throw AiChatException("The AI service answered $status: ${said ?: detail.ifBlank { connection.responseMessage }}")
            }
            val reply = StringBuilder()
            connection.inputStream.bufferedReader().use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    if (!line.startsWith("data:")) continue
                    val data = line.removePrefix("data:").trim()
                    if (data == "[DONE]") break
                    // Role-only and final chunks carry no text; a null content is skipped too.
                    val delta = JSONObject(data).optJSONArray("choices")?.optJSONObject(0)?.optJSONObject("delta")
                    val text = delta?.opt("content") as? String
                    // A stream with no text chunk completes without any emission. A data line that
                    // is not JSON ends the flow with a JSONException from org.json.
                    if (!text.isNullOrEmpty()) {
                        reply.append(text)
                        emit(reply.toString())
                    }
                }
            }
        } finally {
            // Removes the handler from the collector's job, so the job no longer holds this
            // connection after the flow ends.
            onCancel.dispose()
            connection.disconnect()
        }
    }.flowOn(Dispatchers.IO)
}
