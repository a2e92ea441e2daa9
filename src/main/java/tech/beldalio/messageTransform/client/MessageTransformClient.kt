/*
 * Client entrypoint: when the loader initializes the client, it calls ChatInterceptor.register()
 * and nothing else.
 */
package tech.beldalio.messageTransform.client

import net.fabricmc.api.ClientModInitializer
import tech.beldalio.messageTransform.client.chat.ChatInterceptor

class MessageTransformClient : ClientModInitializer {
    override fun onInitializeClient() {
        ChatInterceptor.register()
    }
}
