/*
 * Chooses which kind of chat-model server API the config targets.
 */
package tech.beldalio.messageTransform.config

enum class ApiType {
    OLLAMA, OPENAI_COMPATIBLE
}
