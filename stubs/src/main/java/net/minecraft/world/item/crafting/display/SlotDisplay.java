// Stand-in for Minecraft's SlotDisplay: what a recipe slot shows (an item, a stack, a tag, any fuel, several), resolved to stacks.
package net.minecraft.world.item.crafting.display;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.FuelValues;

public interface SlotDisplay {
    List<ItemStack> resolveForStacks(ContextMap context);

    default ItemStack resolveForFirstStack(ContextMap context) {
        List<ItemStack> stacks = resolveForStacks(context);
        return stacks.isEmpty() ? ItemStack.EMPTY : stacks.get(0);
    }

    record Empty() implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            return List.of();
        }
    }

    record ItemSlotDisplay(Item item) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            return List.of(new ItemStack(item));
        }
    }

    record ItemStackSlotDisplay(ItemStack stack) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            return List.of(stack.copy());
        }
    }

    /** Every item currently in the tag, in registry order. */
    record TagSlotDisplay(TagKey<Item> tag) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            // This stub ignores the context and reads the built-in item registry. The game looks
            // the tag up in the registries the context carries.
            return BuiltInRegistries.ITEM.getTagOrEmpty(tag).stream().map(ItemStack::new).toList();
        }
    }

    /** Every item that burns; the context carries no fuel values, so the game's own burn times are used. */
    record AnyFuel() implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            // The game takes fuel values from the context and shows no items without them; this
            // stub ignores the context.
            FuelValues fuel = FuelValues.vanillaBurnTimes(new RegistryAccess(BuiltInRegistries.ITEM), FeatureFlagSet.of("vanilla"));
            return fuel.fuelItems().stream().map(ItemStack::new).toList();
        }
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            List<ItemStack> stacks = new ArrayList<>();
            contents.forEach(display -> stacks.addAll(display.resolveForStacks(context)));
            return stacks;
        }
    }
}
