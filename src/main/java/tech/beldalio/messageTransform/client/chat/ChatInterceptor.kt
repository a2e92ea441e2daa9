/*
 * Intercepts outgoing chat on the client. A message that begins with the configured prefix is
 * cancelled, and its remainder is sent as a prompt to an AI service on an IO coroutine. The reply
 * or error text is sanitized and then sent as chat on the client thread.
 */
package tech.beldalio.messageTransform.client.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents
import net.minecraft.client.Minecraft
import tech.beldalio.messageTransform.client.ai.AiServiceFactory
import tech.beldalio.messageTransform.config.ModConfig

object ChatInterceptor {

    private val scope = CoroutineScope(Dispatchers.IO)

    fun register() {
        ClientSendMessageEvents.ALLOW_CHAT.register { message: String ->
            val config = ModConfig.INSTANCE
            val prefix = config.chatPrefix

            // Blank or unprefixed messages pass through unchanged, since returning true lets the
            // game send them.
            if (message.isBlank() || !message.startsWith(prefix)) {
                return@register true
            }

            // With prefix "?ai", the message "?ai  hello " yields the prompt "hello". A bare
            // prefix gives an empty prompt, so the message is sent as typed.
            val prompt = message.removePrefix(prefix).trim()
            if (prompt.isEmpty()) {
                return@register true
            }

            val client = Minecraft.getInstance()
            val player = client.player ?: return@register true
            val connection = player.connection ?: return@register true

            // The request runs off the client thread, and only the sendChat calls are posted back
            // through client.execute.
            scope.launch {
                val service = AiServiceFactory.create(config)
                service.sendMessage(
                    prompt,
                    config.systemPrompt,
                    config.modelName,
                ).onSuccess { response ->
                    client.execute { connection.sendChat(sanitizeForChat(response)) }
                }.onFailure { error ->
                    client.execute { connection.sendChat(sanitizeForChat("[AI Error] ${error.message ?: "Unknown error"}")) }
                }
            }

            false // cancel the original message
        }
    }

    /**
     * Removes the formatting code character, DEL and other control characters.
     */
    internal fun sanitizeForChat(text: String): String {
        // Filtering happens before truncation, so the result holds at most 256 of the kept
        // characters.
        return text.filter { ch ->
            ch != '§' && ch != '\u007F' && !Character.isISOControl(ch)
        }.take(256)
    }
}
