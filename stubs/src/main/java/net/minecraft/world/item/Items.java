// Stand-in for Minecraft's Items: the game's items (a small vanilla subset plus two companion mods), registered with English names.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;

public final class Items {
    public static final Item AIR = register("air", "Air", new Item.Properties());
    public static final Item STONE = register("stone", "Stone", new Item.Properties());
    public static final Item COBBLESTONE = register("cobblestone", "Cobblestone", new Item.Properties());
    public static final Item SMOOTH_STONE = register("smooth_stone", "Smooth Stone", new Item.Properties());
    public static final Item STONE_BRICKS = register("stone_bricks", "Stone Bricks", new Item.Properties());
    public static final Item OAK_LOG = register("oak_log", "Oak Log", new Item.Properties());
    public static final Item BIRCH_LOG = register("birch_log", "Birch Log", new Item.Properties());
    public static final Item OAK_PLANKS = register("oak_planks", "Oak Planks", new Item.Properties());
    public static final Item BIRCH_PLANKS = register("birch_planks", "Birch Planks", new Item.Properties());
    public static final Item STICK = register("stick", "Stick", new Item.Properties());
    public static final Item CRAFTING_TABLE = register("crafting_table", "Crafting Table", new Item.Properties());
    public static final Item FURNACE = register("furnace", "Furnace", new Item.Properties());
    public static final Item BLAST_FURNACE = register("blast_furnace", "Blast Furnace", new Item.Properties());
    public static final Item STONECUTTER = register("stonecutter", "Stonecutter", new Item.Properties());
    public static final Item SMITHING_TABLE = register("smithing_table", "Smithing Table", new Item.Properties());
    public static final Item COAL = register("coal", "Coal", new Item.Properties());
    public static final Item CHARCOAL = register("charcoal", "Charcoal", new Item.Properties());
    public static final Item RAW_IRON = register("raw_iron", "Raw Iron", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", "Iron Ingot", new Item.Properties());
    public static final Item IRON_NUGGET = register("iron_nugget", "Iron Nugget", new Item.Properties());
    public static final Item DIAMOND = register("diamond", "Diamond", new Item.Properties());
    public static final Item NETHERITE_INGOT = register("netherite_ingot", "Netherite Ingot", new Item.Properties());
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template",
            "Netherite Upgrade", new Item.Properties().rarity(Rarity.UNCOMMON));
    /**
     * Both rules are empty in this stub. In the game, a pickaxe's first rule names a block tag
     * that gives no drops, and its second names the mineable blocks and the mining speed.
     */
    public static final Item IRON_PICKAXE = register("iron_pickaxe", "Iron Pickaxe", new Item.Properties().durability(250)
            .component(DataComponents.TOOL, new Tool(List.of(new Tool.Rule(), new Tool.Rule()), 1.0F, 1))
            .attributes(weapon(3.0, -2.8)));
    public static final Item IRON_SWORD = register("iron_sword", "Iron Sword",
            new Item.Properties().durability(250).attributes(weapon(5.0, -2.4)));
    public static final Item IRON_AXE = register("iron_axe", "Iron Axe",
            new Item.Properties().durability(250).attributes(weapon(8.0, -3.1)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", "Diamond Sword",
            new Item.Properties().durability(1561).attributes(weapon(6.0, -2.4)));
    public static final Item NETHERITE_SWORD = register("netherite_sword", "Netherite Sword",
            new Item.Properties().durability(2031).attributes(weapon(7.0, -2.4)));
    public static final Item IRON_HELMET = register("iron_helmet", "Iron Helmet",
            new Item.Properties().durability(165).attributes(armor(2.0, EquipmentSlotGroup.HEAD)));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", "Iron Chestplate",
            new Item.Properties().durability(240).attributes(armor(6.0, EquipmentSlotGroup.CHEST)));
    public static final Item APPLE = register("apple", "Apple", new Item.Properties().food(new FoodProperties(4, 2.4F, false)));
    public static final Item BREAD = register("bread", "Bread", new Item.Properties().food(new FoodProperties(5, 6.0F, false)));
    public static final Item WHEAT = register("wheat", "Wheat", new Item.Properties());
    public static final Item EMERALD = register("emerald", "Emerald", new Item.Properties());
    public static final Item SUGAR_CANE = register("sugar_cane", "Sugar Cane", new Item.Properties());
    public static final Item PAPER = register("paper", "Paper", new Item.Properties());
    public static final Item LEATHER = register("leather", "Leather", new Item.Properties());
    public static final Item BOOK = register("book", "Book", new Item.Properties());

    public static final Item CASTING_TABLE = register(Identifier.fromNamespaceAndPath("tepmini", "casting_table"), "Casting Table",
            new Item.Properties());
    /** The cep_mini mod's own data component naming an item's group. */
    private static final DataComponentType<String> CEP_MINI_GROUP = BuiltInRegistries.DATA_COMPONENT_TYPE.register(
            Identifier.fromNamespaceAndPath("cep_mini", "jei_mini_group"), new DataComponentType<>());

    public static final Item WHITE_CONCRETE_SLAB = concrete("white_concrete_slab", "White Concrete Slab", "slabs", "Concrete Slabs");
    public static final Item GRAY_CONCRETE_SLAB = concrete("gray_concrete_slab", "Gray Concrete Slab", "slabs", "Concrete Slabs");
    public static final Item BLACK_CONCRETE_SLAB = concrete("black_concrete_slab", "Black Concrete Slab", "slabs", "Concrete Slabs");
    public static final Item WHITE_CONCRETE_STAIRS = concrete("white_concrete_stairs", "White Concrete Stairs", "stairs", "Concrete Stairs");
    public static final Item GRAY_CONCRETE_STAIRS = concrete("gray_concrete_stairs", "Gray Concrete Stairs", "stairs", "Concrete Stairs");

    private Items() {
    }

    private static Item register(String path, String name, Item.Properties properties) {
        return register(Identifier.withDefaultNamespace(path), name, properties);
    }

    private static Item register(Identifier id, String name, Item.Properties properties) {
        // The key has the game's item.namespace.path form, but this stub puts the English name
        // straight into the language table, whereas the game reads item names from its language
        // files.
        Language.getInstance().put("item." + id.getNamespace() + "." + id.getPath(), name);
        return BuiltInRegistries.ITEM.register(id, new Item(properties));
    }

    /** A cep_mini item whose default custom data and group component name its group. */
    private static Item concrete(String path, String name, String groupId, String group) {
        CompoundTag tag = new CompoundTag();
        tag.putString("group_id", groupId);
        tag.putString("jei_mini_group", group);
        return register(Identifier.fromNamespaceAndPath("cep_mini", path), name, new Item.Properties()
                .component(DataComponents.CUSTOM_DATA, CustomData.of(tag)).component(CEP_MINI_GROUP, group));
    }

    private static ItemAttributeModifiers weapon(double damage, double speed) {
        return new ItemAttributeModifiers(List.of(
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(damage, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND),
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_SPEED,
                        new AttributeModifier(speed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)));
    }

    private static ItemAttributeModifiers armor(double points, EquipmentSlotGroup slot) {
        return new ItemAttributeModifiers(List.of(new ItemAttributeModifiers.Entry(Attributes.ARMOR,
                new AttributeModifier(points, AttributeModifier.Operation.ADD_VALUE), slot)));
    }
}
