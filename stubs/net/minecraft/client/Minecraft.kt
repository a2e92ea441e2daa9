// Stands in for the Minecraft client, its render thread, local player and connection to the server.
package net.minecraft.client

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object Minecraft : Executor by Executors.newSingleThreadExecutor({ Thread(it, "Render thread").apply { isDaemon = true } }) {
    var player: LocalPlayer? = null

    fun getInstance() = this
}

class LocalPlayer(val connection: ClientPacketListener)

open class ClientPacketListener {
    /**
     * Prints; nothing reaches a server.
     */
    open fun sendChat(message: String) = println("<Player> $message")
}
