// Stands in for Mod Menu's API: the factory of a mod's config screen.
package com.terraformersmc.modmenu.api

import net.minecraft.client.gui.screens.Screen

interface ModMenuApi {
    fun getModConfigScreenFactory(): ConfigScreenFactory<*>
}

fun interface ConfigScreenFactory<S : Screen> {
    fun create(parent: Screen): S
}
