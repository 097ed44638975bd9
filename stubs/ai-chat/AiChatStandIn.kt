/*
 * AI chat stand-in: NOT an AI and not the real service. The app's chat client talks to an
 * OpenAI-compatible chat-completions API, which cannot be reached here, so tests and local runs
 * point the app's base-URL setting at this small HTTP server instead. It listens on 127.0.0.1 (a
 * free port unless one is given), answers POST {baseUrl}chat/completions with a streamed
 * (server-sent events) reply built from the request it received, and answers errors in the API's
 * shape. It keeps every request so tests can see what the app sent. See README.md, "AI chat
 * stand-in", for how to start it.
 */
package com.gartaza.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

/**
 * Replies "You asked: <last user message>" and a line naming the model, the number of messages and
 * the length of the system prompt, in chunks of three words [chunkDelayMillis] apart. With a
 * [requiredKey], requests without "Authorization: Bearer <requiredKey>" get 401.
 */
class AiChatStandIn(
    port: Int = 0,
    private val requiredKey: String? = null,
    private val chunkDelayMillis: Long = 10,
) : AutoCloseable {

    /** One received request: its JSON body and Authorization header. */
    class Request(val body: JSONObject, val authorization: String?)

    val requests = CopyOnWriteArrayList<Request>()

    private val executor = Executors.newCachedThreadPool()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { exchange -> exchange.use { handle(it) } }
        executor = this@AiChatStandIn.executor
        start()
    }

    /** The value for the app's base-URL setting. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/v1/"

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST" || !exchange.requestURI.path.endsWith("/chat/completions")) {
            return fail(exchange, 404, "Unknown endpoint ${exchange.requestMethod} ${exchange.requestURI.path}")
        }
        val body = JSONObject(exchange.requestBody.readBytes().decodeToString())
        val authorization = exchange.requestHeaders.getFirst("Authorization")
        requests += Request(body, authorization)
        if (requiredKey != null && authorization != "Bearer $requiredKey") return fail(exchange, 401, "Incorrect API key provided")
        val messages = body.getJSONArray("messages")
        val turns = (0 until messages.length()).map { messages.getJSONObject(it) }
        val question = turns.lastOrNull { it.getString("role") == "user" }?.getString("content")
            ?: return fail(exchange, 400, "The request holds no user message")
        val system = turns.firstOrNull { it.getString("role") == "system" }?.getString("content").orEmpty()
        val model = body.getString("model")
        val reply = "You asked: ${question.trim()}\n" +
            "(stand-in for $model: ${turns.size} messages, system prompt of ${system.length} characters)"

        // This stub always streams, whatever the request's "stream" field says, while the real
        // chat-completions API sends one JSON completion unless stream is true. Its chunks also
        // lack the id, created and finish_reason fields the real API includes.
        exchange.responseHeaders.add("Content-Type", "text/event-stream")
        exchange.sendResponseHeaders(200, 0)
        try {
            reply.split(Regex("(?<= )")).chunked(3).forEach { words ->
                val delta = JSONObject().put("content", words.joinToString(""))
                val choice = JSONObject().put("index", 0).put("delta", delta)
                val chunk = JSONObject().put("object", "chat.completion.chunk").put("model", model).put("choices", JSONArray().put(choice))
                exchange.responseBody.write("data: $chunk\n\n".toByteArray())
                exchange.responseBody.flush()
                Thread.sleep(chunkDelayMillis)
            }
            exchange.responseBody.write("data: [DONE]\n\n".toByteArray())
        } catch (e: IOException) {
            // The app stopped reading (stop generation): nothing more to send.
        }
    }

    /**
     * Errors here carry only a message; the real API's error object also has type and code fields.
     */
    private fun fail(exchange: HttpExchange, status: Int, message: String) {
        val bytes = JSONObject().put("error", JSONObject().put("message", message)).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }
}

/** Runs the stand-in until stopped: `[port] [required key]` (port 8089 by default). */
fun main(args: Array<String>) {
    val standIn = AiChatStandIn(port = args.getOrNull(0)?.toInt() ?: 8089, requiredKey = args.getOrNull(1))
    println("AI chat stand-in listening; set the app's base URL to ${standIn.baseUrl}")
}
