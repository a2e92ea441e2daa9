/*
 * Supplies Mod Menu with a Cloth Config settings screen that edits the shared ModConfig instance.
 * Mod Menu calls getModConfigScreenFactory, whose factory builds a fresh screen each time it is
 * opened, with a link back to the parent screen. Each entry starts from the current config value,
 * and its save consumer writes the edited value back into that instance. The builder's saving
 * runnable then persists the config through ModConfig.save. Entries are grouped into an API
 * category and a Prompts category and appear in the order they are added.
 */
package tech.beldalio.messageTransform.client.config

import com.terraformersmc.modmenu.api.ModMenuApi
import me.shedaniel.clothconfig2.api.ConfigBuilder
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder
import me.shedaniel.clothconfig2.gui.entries.EnumListEntry
import me.shedaniel.clothconfig2.gui.entries.StringListEntry
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import tech.beldalio.messageTransform.config.ApiType
import tech.beldalio.messageTransform.config.ModConfig

class ConfigScreenFactory : ModMenuApi {
    /**
     * The fully qualified name is needed because this class is itself named ConfigScreenFactory,
     * which would otherwise shadow the Mod Menu interface.
     */
    override fun getModConfigScreenFactory(): com.terraformersmc.modmenu.api.ConfigScreenFactory<*> {
        return com.terraformersmc.modmenu.api.ConfigScreenFactory { parent ->
            createConfigScreen(parent)
        }
    }

    private fun createConfigScreen(parent: Screen): Screen {
        // This instance is captured by every save consumer below, so saving mutates it before
        // ModConfig.save persists it.
        val config = ModConfig.INSTANCE
        val builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(Component.literal("Message Transform Settings"))
            .setSavingRunnable { ModConfig.save() }

        // One entry builder is shared by all helpers. Each helper only builds its entry and leaves
        // adding it to a category to this method.
        val entries = builder.entryBuilder()

        // API Category
        val apiCategory = builder.getOrCreateCategory(Component.literal("API"))
        apiCategory.addEntry(createApiTypeEntry(entries, config))
        apiCategory.addEntry(createServerUrlEntry(entries, config))
        apiCategory.addEntry(createApiKeyEntry(entries, config))
        apiCategory.addEntry(createModelEntry(entries, config))

        // Prompts Category
        val promptCategory = builder.getOrCreateCategory(Component.literal("Prompts"))
        promptCategory.addEntry(createSystemPromptEntry(entries, config))
        promptCategory.addEntry(createChatPrefixEntry(entries, config))

        // The order of the addEntry calls above sets the order in which fields appear within each
        // category.
        return builder.build()
    }

    private fun createApiTypeEntry(
        entries: ConfigEntryBuilder,
        config: ModConfig,
    ): EnumListEntry<ApiType> {
        // The field opens at config.apiType. The default value is only what the reset button
        // restores.
        return entries.startEnumSelector(
            Component.literal("API Type"),
            ApiType::class.java,
            config.apiType,
        )
            .setDefaultValue(ApiType.OLLAMA)
            .setTooltip(Component.literal("Ollama for local servers, OpenAI Compatible for cloud APIs"))
            .setSaveConsumer { newValue -> config.apiType = newValue }
            .build()
    }

    private fun createServerUrlEntry(
        entries: ConfigEntryBuilder,
        config: ModConfig,
    ): StringListEntry {
        // The default is the usual local Ollama address, which matches the OLLAMA default of the
        // API type entry.
        return entries.startStrField(
            Component.literal("Server URL"),
            config.serverUrl,
        )
            .setDefaultValue("http://localhost:11434")
            .setTooltip(Component.literal("Base URL of the AI API server"))
            .setSaveConsumer { newValue -> config.serverUrl = newValue }
            .build()
    }

    private fun createApiKeyEntry(
        entries: ConfigEntryBuilder,
        config: ModConfig,
    ): StringListEntry {
        // The default is an empty key, which suits the local Ollama setup described in the
        // tooltip.
        return entries.startStrField(
            Component.literal("API Key"),
            config.apiKey,
        )
            .setDefaultValue("")
            .setTooltip(Component.literal("Auth token for cloud APIs (not needed for local Ollama)"))
            .setSaveConsumer { newValue -> config.apiKey = newValue }
            .build()
    }

    private fun createModelEntry(
        entries: ConfigEntryBuilder,
        config: ModConfig,
    ): StringListEntry {
        // The model name is passed unchanged to the AI service for every prompt, so it must be a
        // name the configured server recognises.
        return entries.startStrField(
            Component.literal("Model Name"),
            config.modelName,
        )
            .setDefaultValue("llama3.2")
            .setTooltip(Component.literal("AI model to use for generating responses"))
            .setSaveConsumer { newValue -> config.modelName = newValue }
            .build()
    }

    private fun createSystemPromptEntry(
        entries: ConfigEntryBuilder,
        config: ModConfig,
    ): StringListEntry {
        // ChatInterceptor sends this value with every prompt, so an edit affects the next request
        // without a restart.
        return entries.startStrField(
            Component.literal("System Prompt"),
            config.systemPrompt,
        )
            .setDefaultValue("You are a helpful Minecraft assistant. Keep responses concise and friendly.")
            .setTooltip(Component.literal("System instructions sent before each user prompt"))
            .setSaveConsumer { newValue -> config.systemPrompt = newValue }
            .build()
    }

    private fun createChatPrefixEntry(
        entries: ConfigEntryBuilder,
        config: ModConfig,
    ): StringListEntry {
        // With the default "?ai", typing "?ai hi" sends "hi" to the model, and the typed line
        // itself is never posted to chat.
        return entries.startStrField(
            Component.literal("Chat Prefix"),
            config.chatPrefix,
        )
            .setDefaultValue("?ai")
            .setTooltip(Component.literal("Messages starting with this prefix will be sent to the AI"))
            .setSaveConsumer { newValue -> config.chatPrefix = newValue }
            .build()
    }
}
