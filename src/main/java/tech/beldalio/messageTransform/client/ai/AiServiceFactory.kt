/*
 * Maps the configured API type to a ChatService with that API's path under serverUrl and its
 * reply-text extractor; Ollama gets an empty key, so its requests carry no Authorization header.
 */
package tech.beldalio.messageTransform.client.ai

import tech.beldalio.messageTransform.config.ApiType
import tech.beldalio.messageTransform.config.ModConfig

object AiServiceFactory {
    fun create(config: ModConfig): AiService = when (config.apiType) {
        ApiType.OLLAMA -> ChatService("${config.serverUrl}/api/chat", "") { reply ->
            reply.getAsJsonObject("message")?.get("content")
        }
        ApiType.OPENAI_COMPATIBLE -> ChatService("${config.serverUrl}/v1/chat/completions", config.apiKey) { reply ->
            reply.getAsJsonArray("choices")?.firstOrNull()?.asJsonObject?.getAsJsonObject("message")?.get("content")
        }
    }
}
