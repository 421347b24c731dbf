// Stand-in for Minecraft's BuiltInRegistries: the game's fixed registries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * Plain MappedRegistry: unknown ids give null, where Minecraft's defaulted item registry gives
     * air.
     */
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE);
    public static final MappedRegistry<VillagerProfession> VILLAGER_PROFESSION = new MappedRegistry<>(Registries.VILLAGER_PROFESSION);
    public static final MappedRegistry<Attribute> ATTRIBUTE = new MappedRegistry<>(Registries.ATTRIBUTE);

    private BuiltInRegistries() {
    }
}
