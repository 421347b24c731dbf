// Stand-in for Minecraft's FuelValues: how many ticks each item burns in a furnace.
package net.minecraft.world.level.block.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FuelValues {
    private final Map<Item, Integer> values;

    private FuelValues(Map<Item, Integer> values) {
        this.values = values;
    }

    /** The game's burn times, read against the item registry (and its tags) of {@code registries}. */
    public static FuelValues vanillaBurnTimes(RegistryAccess registries, FeatureFlagSet enabledFeatures) {
        // enabledFeatures is ignored and only coals, logs, planks, the crafting table and sticks
        // are listed; the game's table also skips disabled items and holds many more fuels, such
        // as lava buckets.
        Registry<Item> items = registries.lookupOrThrow(Registries.ITEM);
        Map<Item, Integer> values = new LinkedHashMap<>();
        items.getTagOrEmpty(ItemTags.COALS).forEach(item -> values.put(item, 1600));
        items.getTagOrEmpty(ItemTags.LOGS).forEach(item -> values.put(item, 300));
        items.getTagOrEmpty(ItemTags.PLANKS).forEach(item -> values.put(item, 300));
        values.put(Items.CRAFTING_TABLE, 300);
        values.put(Items.STICK, 100);
        return new FuelValues(values);
    }

    public boolean isFuel(ItemStack stack) {
        return values.containsKey(stack.getItem());
    }

    public int burnDuration(ItemStack stack) {
        return stack.isEmpty() ? 0 : values.getOrDefault(stack.getItem(), 0);
    }

    public Set<Item> fuelItems() {
        return values.keySet();
    }
}
