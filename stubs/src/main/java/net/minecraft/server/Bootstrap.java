// Stand-in for Minecraft's Bootstrap: sets up the game's data (items, tags, enchantments, professions, trades) and its recipes.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Unlike the game's Bootstrap, which registers only built-in content, this one also binds item
 * tags, registers the professions and enchantments and keeps one shared RegistryAccess; in the
 * game, tags, enchantments and recipes come from data packs.
 */
public final class Bootstrap {
    private static final TagKey<Enchantment> DAMAGE_EXCLUSIVE = enchantmentTag("exclusive_set/damage");
    private static final TagKey<Enchantment> MINING_EXCLUSIVE = enchantmentTag("exclusive_set/mining");

    private static boolean done;
    private static RegistryAccess registryAccess;

    private Bootstrap() {
    }

    /** Registers the game's data once; later calls do nothing. */
    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        initialize(Items.class, Attributes.class, EntityType.class, VillagerTrades.class);
        MappedRegistry<Item> items = BuiltInRegistries.ITEM;
        items.bindTag(ItemTags.PLANKS.location(), Items.OAK_PLANKS, Items.BIRCH_PLANKS);
        items.bindTag(ItemTags.LOGS.location(), Items.OAK_LOG, Items.BIRCH_LOG);
        items.bindTag(ItemTags.COALS.location(), Items.COAL, Items.CHARCOAL);
        for (Item sword : new Item[] {Items.IRON_SWORD, Items.DIAMOND_SWORD, Items.NETHERITE_SWORD}) {
            items.bindTag(ItemTags.SWORDS.location(), sword);
            items.bindTag(ItemTags.SHARP_WEAPON_ENCHANTABLE.location(), sword);
            items.bindTag(ItemTags.DURABILITY_ENCHANTABLE.location(), sword);
        }
        items.bindTag(ItemTags.SHARP_WEAPON_ENCHANTABLE.location(), Items.IRON_AXE); // beyond sharpness's primary items (swords)
        items.bindTag(ItemTags.PICKAXES.location(), Items.IRON_PICKAXE);
        items.bindTag(ItemTags.MINING_ENCHANTABLE.location(), Items.IRON_PICKAXE);
        items.bindTag(ItemTags.MINING_LOOT_ENCHANTABLE.location(), Items.IRON_PICKAXE);
        items.bindTag(ItemTags.DURABILITY_ENCHANTABLE.location(), Items.IRON_PICKAXE, Items.IRON_AXE, Items.IRON_HELMET, Items.IRON_CHESTPLATE);
        items.bindTag(ItemTags.ARMOR_ENCHANTABLE.location(), Items.IRON_HELMET, Items.IRON_CHESTPLATE);

        profession(VillagerProfession.FARMER);
        profession(VillagerProfession.LIBRARIAN);
        profession(VillagerProfession.ARMORER);
        profession(VillagerProfession.TOOLSMITH);

        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        enchantment(enchantments, "sharpness", "Sharpness", ItemTags.SHARP_WEAPON_ENCHANTABLE, ItemTags.SWORDS, 5, DAMAGE_EXCLUSIVE);
        enchantment(enchantments, "smite", "Smite", ItemTags.SHARP_WEAPON_ENCHANTABLE, ItemTags.SWORDS, 5, DAMAGE_EXCLUSIVE);
        enchantment(enchantments, "efficiency", "Efficiency", ItemTags.MINING_ENCHANTABLE, null, 5, null);
        enchantment(enchantments, "silk_touch", "Silk Touch", ItemTags.MINING_LOOT_ENCHANTABLE, null, 1, MINING_EXCLUSIVE);
        enchantment(enchantments, "fortune", "Fortune", ItemTags.MINING_LOOT_ENCHANTABLE, null, 3, MINING_EXCLUSIVE);
        enchantment(enchantments, "unbreaking", "Unbreaking", ItemTags.DURABILITY_ENCHANTABLE, null, 3, null);
        enchantment(enchantments, "mending", "Mending", ItemTags.DURABILITY_ENCHANTABLE, null, 1, null);
        enchantment(enchantments, "protection", "Protection", ItemTags.ARMOR_ENCHANTABLE, null, 4, null);

        registryAccess = new RegistryAccess(items, BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.VILLAGER_PROFESSION, BuiltInRegistries.ATTRIBUTE, enchantments);
    }

    /** The one shared set of registries: items, data components, entity types, professions, attributes, enchantments. */
    public static synchronized RegistryAccess registryAccess() {
        // The game's Bootstrap has no such accessor; there the registries come from the running
        // server.
        bootStrap();
        return registryAccess;
    }

    /** A new recipe manager holding every recipe of the game and the companion mods. */
    public static RecipeManager recipeManager() {
        // Also stub-only: every call builds a new manager from this fixed list, where the game
        // fills its recipe manager from data packs.
        bootStrap();
        Ingredient planks = Ingredient.of(ItemTags.PLANKS);
        Ingredient iron = Ingredient.of(Items.IRON_INGOT);
        Ingredient stick = Ingredient.of(Items.STICK);
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        add(recipes, "minecraft:crafting_table", shaped(Items.CRAFTING_TABLE, 1, "##/##", '#', planks));
        add(recipes, "minecraft:stick", shaped(Items.STICK, 4, "#/#", '#', planks));
        add(recipes, "minecraft:furnace", shaped(Items.FURNACE, 1, "###/# #/###", '#', Ingredient.of(Items.COBBLESTONE)));
        add(recipes, "minecraft:blast_furnace", shaped(Items.BLAST_FURNACE, 1, "III/IXI/###",
                'I', iron, 'X', Ingredient.of(Items.FURNACE), '#', Ingredient.of(Items.SMOOTH_STONE)));
        add(recipes, "minecraft:iron_pickaxe", shaped(Items.IRON_PICKAXE, 1, "XXX/ # / # ", 'X', iron, '#', stick));
        add(recipes, "minecraft:iron_sword", shaped(Items.IRON_SWORD, 1, "X/X/#", 'X', iron, '#', stick));
        add(recipes, "minecraft:iron_axe", shaped(Items.IRON_AXE, 1, "XX/X#/ #", 'X', iron, '#', stick));
        add(recipes, "minecraft:diamond_sword", shaped(Items.DIAMOND_SWORD, 1, "X/X/#", 'X', Ingredient.of(Items.DIAMOND), '#', stick));
        add(recipes, "minecraft:iron_helmet", shaped(Items.IRON_HELMET, 1, "XXX/X X", 'X', iron));
        add(recipes, "minecraft:iron_chestplate", shaped(Items.IRON_CHESTPLATE, 1, "X X/XXX/XXX", 'X', iron));
        add(recipes, "minecraft:stonecutter", shaped(Items.STONECUTTER, 1, " I /###", 'I', iron, '#', Ingredient.of(Items.STONE)));
        add(recipes, "minecraft:smithing_table", shaped(Items.SMITHING_TABLE, 1, "II/##/##", 'I', iron, '#', planks));
        add(recipes, "minecraft:bread", shaped(Items.BREAD, 1, "###", '#', Ingredient.of(Items.WHEAT)));
        add(recipes, "minecraft:paper", shaped(Items.PAPER, 3, "###", '#', Ingredient.of(Items.SUGAR_CANE)));
        add(recipes, "minecraft:iron_ingot_from_nuggets", shaped(Items.IRON_INGOT, 1, "###/###/###", '#', Ingredient.of(Items.IRON_NUGGET)));
        add(recipes, "minecraft:stone_bricks", shaped(Items.STONE_BRICKS, 4, "##/##", '#', Ingredient.of(Items.STONE)));
        add(recipes, "tepmini:casting_table", shaped(Items.CASTING_TABLE, 1, " I /SSS",
                'I', iron, 'S', Ingredient.of(Items.SMOOTH_STONE)));
        add(recipes, "minecraft:oak_planks", shapeless(Items.OAK_PLANKS, 4, Ingredient.of(Items.OAK_LOG)));
        add(recipes, "minecraft:birch_planks", shapeless(Items.BIRCH_PLANKS, 4, Ingredient.of(Items.BIRCH_LOG)));
        add(recipes, "minecraft:book", shapeless(Items.BOOK, 1, Ingredient.of(Items.PAPER), Ingredient.of(Items.PAPER),
                Ingredient.of(Items.PAPER), Ingredient.of(Items.LEATHER)));
        add(recipes, "minecraft:iron_nugget", shapeless(Items.IRON_NUGGET, 9, iron));
        add(recipes, "minecraft:iron_ingot_from_smelting_raw_iron",
                new SmeltingRecipe(Ingredient.of(Items.RAW_IRON), new ItemStack(Items.IRON_INGOT), 0.7F, 200));
        add(recipes, "minecraft:iron_ingot_from_blasting_raw_iron",
                new BlastingRecipe(Ingredient.of(Items.RAW_IRON), new ItemStack(Items.IRON_INGOT), 0.7F, 100));
        add(recipes, "minecraft:smooth_stone", new SmeltingRecipe(Ingredient.of(Items.STONE), new ItemStack(Items.SMOOTH_STONE), 0.1F, 200));
        add(recipes, "minecraft:stone", new SmeltingRecipe(Ingredient.of(Items.COBBLESTONE), new ItemStack(Items.STONE), 0.1F, 200));
        add(recipes, "minecraft:charcoal", new SmeltingRecipe(Ingredient.of(ItemTags.LOGS), new ItemStack(Items.CHARCOAL), 0.15F, 200));
        add(recipes, "minecraft:stone_bricks_from_stone_stonecutting",
                new StonecutterRecipe(Ingredient.of(Items.STONE), new ItemStack(Items.STONE_BRICKS)));
        add(recipes, "minecraft:netherite_sword_smithing", new SmithingTransformRecipe(
                Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), Ingredient.of(Items.DIAMOND_SWORD),
                Ingredient.of(Items.NETHERITE_INGOT), new ItemStack(Items.NETHERITE_SWORD)));
        return new RecipeManager(recipes);
    }

    /** Runs the classes' static initialisers, which register their entries. */
    private static void initialize(Class<?>... classes) {
        for (Class<?> type : classes) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void add(List<RecipeHolder<?>> recipes, String id, Recipe<?> recipe) {
        recipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.tryParse(id)), recipe));
    }

    /** {@code rows} is the pattern with rows split by '/'; {@code key} alternates a symbol and its Ingredient. */
    private static ShapedRecipe shaped(Item result, int count, String rows, Object... key) {
        Map<Character, Ingredient> ingredients = new HashMap<>();
        for (int i = 0; i < key.length; i += 2) {
            ingredients.put((Character) key[i], (Ingredient) key[i + 1]);
        }
        String[] lines = rows.split("/");
        List<Optional<Ingredient>> pattern = new ArrayList<>();
        for (String line : lines) {
            line.chars().forEach(c -> pattern.add(Optional.ofNullable(ingredients.get((char) c))));
        }
        return new ShapedRecipe(lines[0].length(), lines.length, pattern, new ItemStack(result, count));
    }

    private static ShapelessRecipe shapeless(Item result, int count, Ingredient... ingredients) {
        return new ShapelessRecipe(List.of(ingredients), new ItemStack(result, count));
    }

    private static void profession(ResourceKey<VillagerProfession> key) {
        BuiltInRegistries.VILLAGER_PROFESSION.register(key.identifier(), new VillagerProfession());
    }

    private static void enchantment(MappedRegistry<Enchantment> registry, String path, String name, TagKey<Item> supported,
            TagKey<Item> primary, int maxLevel, TagKey<Enchantment> exclusive) {
        String translation = "enchantment.minecraft." + path;
        Language.getInstance().put(translation, name);
        // Only supported items, primary items and max level are set; the game's enchantment
        // definitions also carry weight, costs, anvil cost and slots.
        Enchantment.EnchantmentDefinition definition = new Enchantment.EnchantmentDefinition(
                BuiltInRegistries.ITEM.getOrThrow(supported),
                Optional.ofNullable(primary).map(BuiltInRegistries.ITEM::getOrThrow), maxLevel);
        HolderSet<Enchantment> exclusiveSet = exclusive == null ? HolderSet.direct(List.of()) : registry.getOrThrow(exclusive);
        Enchantment enchantment = registry.register(Identifier.withDefaultNamespace(path),
                new Enchantment(Component.translatable(translation), definition, exclusiveSet));
        if (exclusive != null) {
            registry.bindTag(exclusive.location(), enchantment);
        }
    }

    private static TagKey<Enchantment> enchantmentTag(String path) {
        return TagKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(path));
    }
}
