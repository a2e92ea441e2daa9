// Stands in for Cloth Config's entries: a current value and its save consumer.
package me.shedaniel.clothconfig2.gui.entries

class ListEntry<T>(var value: T, private val saveConsumer: (T) -> Unit) {
    fun save() = saveConsumer(value)
}

typealias EnumListEntry<T> = ListEntry<T>

typealias StringListEntry = ListEntry<String>
