/*
 * Keeps the mod's connection and chat settings as a JSON file in the Fabric config directory.
 * INSTANCE is filled once by load(), which reads the file or falls back to defaults and writes
 * them out. save() writes whatever INSTANCE holds at that moment.
 */
package tech.beldalio.messageTransform.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import net.fabricmc.loader.api.FabricLoader

class ModConfig(
    var apiType: ApiType = ApiType.OLLAMA,
    var serverUrl: String = "http://localhost:11434",
    var apiKey: String = "",
    var modelName: String = "llama3.2",
    var systemPrompt: String = "You are a helpful Minecraft assistant. Keep responses concise and friendly.",
    var chatPrefix: String = "?ai"
) {
    companion object {
        private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

        @Volatile
        var INSTANCE: ModConfig = load()
            private set

        private val configFile: File
            get() = FabricLoader.getInstance().configDir.resolve("message-transform.json").toFile()

        fun load(): ModConfig {
            return try {
                (if (configFile.exists()) {
                    // A file that parses to null, such as an empty one, trips the !! below and
                    // falls through to the defaults branch.
                    gson.fromJson(configFile.reader(), ModConfig::class.java)
                } else {
                    // INSTANCE is set before save() because save() writes INSTANCE, not this new
                    // object.
                    ModConfig().also { INSTANCE = it; save() }
                })!!
            } catch (e: Exception) {
                ModConfig().also { INSTANCE = it; save() }
            }
        }

        fun save() {
            try {
                configFile.parentFile?.mkdirs()
                configFile.writer().use { gson.toJson(INSTANCE, it) }
            } catch (e: Exception) {
                // ignore save errors
            }
        }
    }
}
