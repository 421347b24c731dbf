// Stand-in for Minecraft's ServerLevel: a level run by a server.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, RegistryAccess registryAccess, ResourceKey<Level> dimension) {
        super(registryAccess, dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
