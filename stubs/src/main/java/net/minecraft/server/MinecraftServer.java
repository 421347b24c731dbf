// Stand-in for Minecraft's MinecraftServer: the world's registries, recipes, levels and players.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final RecipeManager recipes;
    private final PlayerList playerList = new PlayerList();
    private final List<ServerLevel> levels = new ArrayList<>();

    public MinecraftServer(RegistryAccess registryAccess, RecipeManager recipes) {
        this.registryAccess = registryAccess;
        this.recipes = recipes;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Runs the task on the server thread; the stand-in's server has no thread of its own, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }

    public synchronized void addLevel(ServerLevel level) {
        levels.add(level);
    }

    public synchronized ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.stream().filter(level -> level.dimension().equals(dimension)).findFirst().orElse(null);
    }
}
