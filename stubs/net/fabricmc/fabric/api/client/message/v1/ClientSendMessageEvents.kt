// Stands in for Fabric API's client chat events: a listener returns false to cancel the message.
package net.fabricmc.fabric.api.client.message.v1

object ClientSendMessageEvents {
    val ALLOW_CHAT = AllowChat()

    class AllowChat {
        val listeners = mutableListOf<(String) -> Boolean>()

        fun register(listener: (String) -> Boolean) = listeners.add(listener)
    }
}
