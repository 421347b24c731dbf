// Stand-in for Minecraft's ItemTags: the keys of the item tags the game's data uses.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Holds only the tags the stub's data binds; the game's ItemTags has many more.
 */
public final class ItemTags {
    public static final TagKey<Item> PLANKS = create("planks");
    public static final TagKey<Item> LOGS = create("logs");
    public static final TagKey<Item> COALS = create("coals");
    public static final TagKey<Item> SWORDS = create("swords");
    public static final TagKey<Item> PICKAXES = create("pickaxes");
    public static final TagKey<Item> SHARP_WEAPON_ENCHANTABLE = create("enchantable/sharp_weapon");
    public static final TagKey<Item> MINING_ENCHANTABLE = create("enchantable/mining");
    public static final TagKey<Item> MINING_LOOT_ENCHANTABLE = create("enchantable/mining_loot");
    public static final TagKey<Item> DURABILITY_ENCHANTABLE = create("enchantable/durability");
    public static final TagKey<Item> ARMOR_ENCHANTABLE = create("enchantable/armor");

    private ItemTags() {
    }

    private static TagKey<Item> create(String path) {
        return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
    }
}
