// Stand-in for Forge's MinecraftForge: holds the main event bus.
package net.minecraftforge.common;

public final class MinecraftForge {
    public static final EventBusMigrationHelper EVENT_BUS = new EventBusMigrationHelper();

    private MinecraftForge() {
    }
}
