/*
 * Checks that the settings screen writes edits to config/message-transform.json and that load()
 * reads that file back or falls back to defaults. The first test picks entries by their position
 * within each category, so reordering the screen's fields breaks it. save() runs every entry's
 * save consumer, then the saving runnable.
 */
package tech.beldalio.messageTransform.config

import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import me.shedaniel.clothconfig2.api.ConfigScreen
import me.shedaniel.clothconfig2.gui.entries.ListEntry
import net.minecraft.client.gui.screens.Screen
import tech.beldalio.messageTransform.client.config.ConfigScreenFactory

class ModConfigTest {
    private val file = File("config/message-transform.json")

    @Suppress("UNCHECKED_CAST")
    @Test
    fun `the mod menu screen saves edited settings to the file`() {
        val screen = ConfigScreenFactory().getModConfigScreenFactory().create(Screen()) as ConfigScreen
        val (api, prompts) = screen.categories
        (api.entries[0] as ListEntry<ApiType>).value = ApiType.OPENAI_COMPATIBLE
        (api.entries[1] as ListEntry<String>).value = "http://127.0.0.1:8080"
        (prompts.entries[1] as ListEntry<String>).value = "!bot"
        screen.save()
        // INSTANCE shows the in-memory edit; load() shows it reached the file.
        for (config in listOf(ModConfig.INSTANCE, ModConfig.load())) {
            assertEquals(ApiType.OPENAI_COMPATIBLE, config.apiType)
            assertEquals("http://127.0.0.1:8080", config.serverUrl)
            assertEquals("!bot", config.chatPrefix)
        }
    }

    @Test
    fun `load reads the file, and the defaults when it is not JSON`() {
        file.parentFile.mkdirs()
        file.writeText("""{"modelName": "mistral"}""")
        assertEquals("mistral", ModConfig.load().modelName)
        file.writeText("not json")
        // Unparseable content gives the default model name, llama3.2.
        assertEquals("llama3.2", ModConfig.load().modelName)
    }
}
