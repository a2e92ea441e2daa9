// Stands in for Fabric Loader's client entrypoint.
package net.fabricmc.api

interface ClientModInitializer {
    fun onInitializeClient()
}
