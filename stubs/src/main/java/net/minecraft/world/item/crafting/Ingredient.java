// Stand-in for Minecraft's Ingredient: the items a recipe slot accepts (listed, or an item tag).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public final class Ingredient {
    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(List.of(items), null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    public boolean test(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        return tag != null ? BuiltInRegistries.ITEM.getTagOrEmpty(tag).contains(stack.getItem()) : items.contains(stack.getItem());
    }

    public SlotDisplay display() {
        if (tag != null) {
            return new SlotDisplay.TagSlotDisplay(tag);
        }
        List<SlotDisplay> displays = items.stream().<SlotDisplay>map(SlotDisplay.ItemSlotDisplay::new).toList();
        return displays.size() == 1 ? displays.get(0) : new SlotDisplay.Composite(displays);
    }
}
