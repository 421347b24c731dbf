// Stand-in for Minecraft's IntegratedServer: the singleplayer server running inside the client.
package net.minecraft.client.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(RegistryAccess registryAccess, RecipeManager recipes) {
        super(registryAccess, recipes);
    }
}
