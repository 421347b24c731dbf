// Stand-in for Minecraft's VillagerTrades: the trades each profession offers per level, and the wandering trader's.
package net.minecraft.world.entity.npc.villager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class VillagerTrades {
    public static final Map<ResourceKey<VillagerProfession>, Map<Integer, ItemListing[]>> TRADES = new LinkedHashMap<>();

    /** Common trades (level 1) and rare ones (level 2). */
    public static final Map<Integer, ItemListing[]> WANDERING_TRADER_TRADES = Map.of(
            1, new ItemListing[] {
                new ItemsForEmeralds(Items.OAK_LOG, 1, 8),
                new ItemsForEmeralds(Items.BIRCH_LOG, 1, 8),
                new ItemsForEmeralds(Items.WHEAT, 1, 12)},
            2, new ItemListing[] {
                new ItemsForEmeralds(Items.DIAMOND, 12, 1),
                new ItemsForEmeralds(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, 24, 1)});

    static {
        TRADES.put(VillagerProfession.FARMER, Map.of(
                1, new ItemListing[] {new EmeraldForItems(Items.WHEAT, 20), new ItemsForEmeralds(Items.BREAD, 1, 6)},
                2, new ItemListing[] {new ItemsForEmeralds(Items.APPLE, 1, 4)},
                3, new ItemListing[] {new EmeraldForItems(Items.APPLE, 10)}));
        TRADES.put(VillagerProfession.LIBRARIAN, Map.of(
                1, new ItemListing[] {new EmeraldForItems(Items.PAPER, 24)},
                2, new ItemListing[] {new EmeraldForItems(Items.BOOK, 4), new ItemsForEmeralds(Items.PAPER, 1, 12)},
                3, new ItemListing[] {new ItemsAndEmeraldsToItems(Items.PAPER, 3, 1, Items.BOOK, 1)}));
        TRADES.put(VillagerProfession.ARMORER, Map.of(
                1, new ItemListing[] {new EmeraldForItems(Items.COAL, 15), new ItemsForEmeralds(Items.IRON_HELMET, 5, 1)},
                2, new ItemListing[] {new EmeraldForItems(Items.IRON_INGOT, 4), new ItemsForEmeralds(Items.IRON_CHESTPLATE, 9, 1)},
                3, new ItemListing[] {new EnchantedItemForEmeralds(Items.IRON_CHESTPLATE, 10)}));
        TRADES.put(VillagerProfession.TOOLSMITH, Map.of(
                1, new ItemListing[] {new EmeraldForItems(Items.COAL, 15), new ItemsForEmeralds(Items.STICK, 1, 16)},
                2, new ItemListing[] {new EmeraldForItems(Items.IRON_INGOT, 4)},
                3, new ItemListing[] {new EnchantedItemForEmeralds(Items.IRON_PICKAXE, 3),
                    new ItemsAndEmeraldsToItems(Items.RAW_IRON, 4, 1, Items.IRON_INGOT, 4)}));
    }

    /** Makes one offer; the level and trader may be null when no world is running. */
    public interface ItemListing {
        MerchantOffer getOffer(Level level, Entity trader, RandomSource random);
    }

    /** The trader buys {@code cost} of an item for one emerald. */
    public static class EmeraldForItems implements ItemListing {
        private final Item item;
        private final int cost;

        public EmeraldForItems(Item item, int cost) {
            this.item = item;
            this.cost = cost;
        }

        @Override
        public MerchantOffer getOffer(Level level, Entity trader, RandomSource random) {
            // Passes no use limit, villager XP or price multiplier, which the game's listings set
            // for each offer.
            return new MerchantOffer(new ItemStack(item, cost), new ItemStack(Items.EMERALD));
        }
    }

    /** The trader sells {@code count} of an item for emeralds. */
    public static class ItemsForEmeralds implements ItemListing {
        private final Item item;
        private final int emeraldCost;
        private final int count;

        public ItemsForEmeralds(Item item, int emeraldCost, int count) {
            this.item = item;
            this.emeraldCost = emeraldCost;
            this.count = count;
        }

        @Override
        public MerchantOffer getOffer(Level level, Entity trader, RandomSource random) {
            return new MerchantOffer(new ItemStack(Items.EMERALD, emeraldCost), new ItemStack(item, count));
        }
    }

    /** The trader turns items plus emeralds into other items. */
    public static class ItemsAndEmeraldsToItems implements ItemListing {
        private final Item from;
        private final int fromCount;
        private final int emeraldCost;
        private final Item to;
        private final int toCount;

        public ItemsAndEmeraldsToItems(Item from, int fromCount, int emeraldCost, Item to, int toCount) {
            this.from = from;
            this.fromCount = fromCount;
            this.emeraldCost = emeraldCost;
            this.to = to;
            this.toCount = toCount;
        }

        @Override
        public MerchantOffer getOffer(Level level, Entity trader, RandomSource random) {
            return new MerchantOffer(new ItemStack(from, fromCount), new ItemStack(Items.EMERALD, emeraldCost),
                    new ItemStack(to, toCount));
        }
    }

    /** The trader sells the item with a random enchantment that fits it; higher levels cost more. */
    public static class EnchantedItemForEmeralds implements ItemListing {
        private final Item item;
        private final int baseEmeraldCost;

        public EnchantedItemForEmeralds(Item item, int baseEmeraldCost) {
            this.item = item;
            this.baseEmeraldCost = baseEmeraldCost;
        }

        @Override
        public MerchantOffer getOffer(Level level, Entity trader, RandomSource random) {
            RandomSource rng = random == null ? RandomSource.create() : random;
            Registry<Enchantment> registry = (level == null ? Bootstrap.registryAccess() : level.registryAccess())
                    .lookupOrThrow(Registries.ENCHANTMENT);
            ItemStack stack = new ItemStack(item);
            // Picks one fitting enchantment and a level uniformly, costing base plus five per
            // level, capped at 64: an iron pickaxe with base 3 and Efficiency IV costs 3 + 20 =
            // 23; the game instead enchants as a table would at level 5 to 19 and charges base
            // plus that level, capped at 64.
            List<Enchantment> fitting = registry.entrySet().stream().map(Map.Entry::getValue).filter(e -> e.canEnchant(stack)).toList();
            int cost = baseEmeraldCost;
            if (!fitting.isEmpty()) {
                Enchantment enchantment = fitting.get(rng.nextInt(fitting.size()));
                int enchantmentLevel = rng.nextIntBetweenInclusive(1, enchantment.getMaxLevel());
                Holder<Enchantment> holder = registry.wrapAsHolder(enchantment);
                stack.enchant(holder, enchantmentLevel);
                cost = Math.min(64, baseEmeraldCost + 5 * enchantmentLevel);
            }
            return new MerchantOffer(new ItemStack(Items.EMERALD, cost), stack);
        }
    }
}
