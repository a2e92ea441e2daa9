/*
 * Sends one chat turn, a system prompt plus a user prompt, to an HTTP chat server and returns the
 * reply text. runCatching catches every exception thrown along the way and returns it as a failed
 * Result. ChatService takes the endpoint, an optional bearer key and a function that picks the
 * reply text out of the parsed JSON, so one request path serves differently shaped responses. One
 * HttpClient is shared by all instances.
 */
package tech.beldalio.messageTransform.client.ai

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.coroutines.future.await

interface AiService {
    suspend fun sendMessage(prompt: String, systemPrompt: String, model: String): Result<String>
}

private val httpClient = HttpClient.newHttpClient()

class ChatService(
    private val url: String,
    private val apiKey: String,
    private val replyText: (JsonObject) -> JsonElement?,
) : AiService {
    override suspend fun sendMessage(prompt: String, systemPrompt: String, model: String) = runCatching {
        val body = mapOf(
            "model" to model,
            "messages" to listOf(
                mapOf("role" to "system", "content" to systemPrompt),
                mapOf("role" to "user", "content" to prompt),
            ),
            "stream" to false,
        )
        val request = HttpRequest.newBuilder(URI.create(url))
            .header("Content-Type", "application/json")
            .apply { if (apiKey.isNotBlank()) header("Authorization", "Bearer $apiKey") }
            .POST(HttpRequest.BodyPublishers.ofString(Gson().toJson(body)))
            .build()
        val response = httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString()).await()
        // Any status other than 200 fails the Result with the status and the body, so the caller
        // sees a message such as "HTTP 401: ...".
        check(response.statusCode() == 200) { "HTTP ${response.statusCode()}: ${response.body()}" }
        replyText(JsonParser.parseString(response.body()).asJsonObject)?.asString
            ?: error("No reply text in: ${response.body()}")
    }
}
