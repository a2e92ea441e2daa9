// Stands in for the Minecraft client under Fabric Loader: starts the client entrypoints, then chats each typed line.
@file:JvmName("Main")

package net.minecraft.client.main

import com.google.gson.JsonParser
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents
import net.minecraft.client.ClientPacketListener
import net.minecraft.client.LocalPlayer
import net.minecraft.client.Minecraft

fun main() {
    val mod = JsonParser.parseString(Minecraft::class.java.getResource("/fabric.mod.json")!!.readText()).asJsonObject
    // Each entry must be a plain class name; Fabric Loader also accepts objects naming a language
    // adapter.
    mod.getAsJsonObject("entrypoints").getAsJsonArray("client").forEach {
        (Class.forName(it.asString).getDeclaredConstructor().newInstance() as ClientModInitializer).onInitializeClient()
    }
    val connection = ClientPacketListener()
    Minecraft.getInstance().player = LocalPlayer(connection)
    generateSequence(::readLine).forEach { message ->
        if (ClientSendMessageEvents.ALLOW_CHAT.listeners.all { it(message) }) connection.sendChat(message)
    }
}
