// Stands in for Cloth Config's builder and screen: nothing is drawn, save() does what the Save button does.
package me.shedaniel.clothconfig2.api

import me.shedaniel.clothconfig2.gui.entries.ListEntry
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

class ConfigBuilder {
    private val categories = mutableListOf<ConfigCategory>()
    private var savingRunnable = {}

    fun setParentScreen(parent: Screen) = this

    fun setTitle(title: Component) = this

    fun setSavingRunnable(runnable: () -> Unit) = apply { savingRunnable = runnable }

    fun entryBuilder() = ConfigEntryBuilder()

    /**
     * Always adds a new category and ignores the name, unlike Cloth Config, which returns the
     * existing category of that name.
     */
    fun getOrCreateCategory(name: Component) = ConfigCategory().also { categories += it }

    fun build() = ConfigScreen(categories, savingRunnable)

    companion object {
        fun create() = ConfigBuilder()
    }
}

class ConfigCategory {
    val entries = mutableListOf<ListEntry<*>>()

    fun addEntry(entry: ListEntry<*>) = apply { entries += entry }
}

class ConfigEntryBuilder {
    fun <T : Enum<T>> startEnumSelector(name: Component, type: Class<T>, value: T) = FieldBuilder(value)

    fun startStrField(name: Component, value: String) = FieldBuilder(value)
}

class FieldBuilder<T>(private val value: T) {
    private var saveConsumer: (T) -> Unit = {}

    fun setDefaultValue(default: T) = this

    fun setTooltip(tooltip: Component) = this

    fun setSaveConsumer(consumer: (T) -> Unit) = apply { saveConsumer = consumer }

    fun build() = ListEntry(value, saveConsumer)
}

class ConfigScreen(val categories: List<ConfigCategory>, private val savingRunnable: () -> Unit) : Screen() {
    fun save() {
        categories.flatMap { it.entries }.forEach { it.save() }
        savingRunnable()
    }
}
