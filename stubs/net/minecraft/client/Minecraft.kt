// Stands in for the Minecraft client, its local player and the player's connection to the server.
package net.minecraft.client

object Minecraft {
    var player: LocalPlayer? = null

    fun getInstance() = this
}

class LocalPlayer(val connection: ClientPacketListener)

open class ClientPacketListener {
    open fun sendChat(message: String) = println("<Player> $message")
}
