// Stand-in for Minecraft's BuiltInRegistries: the game's fixed registries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);

    private BuiltInRegistries() {
    }
}
