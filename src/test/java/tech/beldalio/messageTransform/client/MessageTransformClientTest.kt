/*
 * Tests the chat interceptor end to end against the local echo server, which answers "<model>
 * says: <message>" and requires the key "secret" on the OpenAI-compatible path. The companion
 * object starts that server, runs the entrypoint once and installs a player that queues only
 * messages sent from the render thread, so replies sent from any other thread never arrive. Each
 * test configures the mod in chat(), runs the chat listeners, then waits on the queue.
 */
package tech.beldalio.messageTransform.client

import aiserver.startAiServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents
import net.minecraft.client.ClientPacketListener
import net.minecraft.client.LocalPlayer
import net.minecraft.client.Minecraft
import tech.beldalio.messageTransform.config.ApiType
import tech.beldalio.messageTransform.config.ModConfig

class MessageTransformClientTest {
    companion object {
        private val sent = LinkedBlockingQueue<String>()
        /**
         * Port 0 lets the system pick a free port, which chat() reads back.
         */
        private val server = startAiServer(0, "secret")

        init {
            MessageTransformClient().onInitializeClient()
            Minecraft.getInstance().player = LocalPlayer(object : ClientPacketListener() {
                override fun sendChat(message: String) {
                    if (Thread.currentThread().name == "Render thread") sent += message
                }
            })
        }
    }

    /**
     * Returns false as soon as a listener cancels the message, as it should for an AI-prefixed
     * one.
     */
    private fun chat(message: String, type: ApiType = ApiType.OLLAMA, key: String = ""): Boolean {
        ModConfig.INSTANCE.apply {
            apiType = type
            apiKey = key
            serverUrl = "http://127.0.0.1:${server.address.port}"
            modelName = "llama3.2"
            chatPrefix = "?ai"
        }
        return ClientSendMessageEvents.ALLOW_CHAT.listeners.all { it(message) }
    }

    private fun reply() = sent.poll(10, TimeUnit.SECONDS)

    @Test
    fun `ollama answers ai chat, cleaned for chat`() {
        assertFalse(chat("?ai hi §a\u0007there"))
        assertEquals("llama3.2 says: hi athere", reply())
        chat("?ai " + "a".repeat(300))
        // The echo is 315 characters, the 15-character "llama3.2 says: " plus 300 a's, and the
        // interceptor is expected to cut it to 256.
        assertEquals(256, reply().length)
    }

    @Test
    fun `other chat and the bare prefix pass with nothing sent`() {
        assertTrue(chat("hello"))
        assertTrue(chat("?ai "))
        assertNull(sent.poll(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun `openai-compatible answers with the api key`() {
        assertFalse(chat("?ai hi", ApiType.OPENAI_COMPATIBLE, "secret"))
        assertEquals("llama3.2 says: hi", reply())
    }

    @Test
    fun `a failure reaches chat as an AI error`() {
        chat("?ai hi", ApiType.OPENAI_COMPATIBLE, "wrong")
        assertTrue(reply().startsWith("[AI Error] HTTP 401: "))
    }
}
