// Stands in for an AI server (Ollama or OpenAI-compatible): no model runs, it echoes the model and the message.
@file:JvmName("AiServer")

package aiserver

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

fun startAiServer(port: Int, apiKey: String = ""): HttpServer {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/api/chat") { reply(it, 200, mapOf("message" to answer(it))) }
    server.createContext("/v1/chat/completions") { exchange ->
        if (apiKey.isNotEmpty() && exchange.requestHeaders.getFirst("Authorization") != "Bearer $apiKey") {
            reply(exchange, 401, mapOf("error" to "invalid API key"))
        } else {
            reply(exchange, 200, mapOf("choices" to listOf(mapOf("message" to answer(exchange)))))
        }
    }
    server.start()
    return server
}

private fun answer(exchange: HttpExchange): Map<String, String> {
    val request = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
    // Only the last message and the model name are read; the system prompt and the stream flag are
    // ignored, unlike a real server, which uses both.
    val message = request.getAsJsonArray("messages").last().asJsonObject["content"].asString
    return mapOf("role" to "assistant", "content" to "${request["model"].asString} says: $message")
}

private fun reply(exchange: HttpExchange, status: Int, body: Any) {
    val bytes = Gson().toJson(body).toByteArray()
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}

fun main(args: Array<String>) {
    val server = startAiServer(args.getOrNull(0)?.toInt() ?: 11434, args.getOrNull(1) ?: "")
    println("AI server on http://127.0.0.1:${server.address.port}")
}
