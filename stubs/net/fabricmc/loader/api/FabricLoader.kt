// Stands in for Fabric Loader: the game directory is the working directory.
package net.fabricmc.loader.api

import java.nio.file.Path

object FabricLoader {
    /**
     * A fixed relative path.
     */
    val configDir: Path = Path.of("config")

    fun getInstance() = this
}
