// Stand-in for Minecraft's VillagerProfession: a villager job, keyed in the profession registry.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Holds no fields; the game's record carries name, work station and sounds.
 */
public record VillagerProfession() {
    public static final ResourceKey<VillagerProfession> FARMER = key("farmer");
    public static final ResourceKey<VillagerProfession> LIBRARIAN = key("librarian");
    public static final ResourceKey<VillagerProfession> ARMORER = key("armorer");
    public static final ResourceKey<VillagerProfession> TOOLSMITH = key("toolsmith");

    private static ResourceKey<VillagerProfession> key(String path) {
        return ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.withDefaultNamespace(path));
    }
}
