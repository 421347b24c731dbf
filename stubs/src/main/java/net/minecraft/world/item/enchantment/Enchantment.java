// Stand-in for Minecraft's Enchantment: a name, the items it applies to, its levels, and what it excludes.
package net.minecraft.world.item.enchantment;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Enchantment(Component description, EnchantmentDefinition definition, HolderSet<Enchantment> exclusiveSet) {
    private static final String[] ROMAN = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    public int getMaxLevel() {
        return definition.maxLevel();
    }

    public HolderSet<Item> getSupportedItems() {
        return definition.supportedItems();
    }

    public boolean canEnchant(ItemStack stack) {
        return getSupportedItems().contains(BuiltInRegistries.ITEM.wrapAsHolder(stack.getItem()));
    }

    /** The tooltip name: "Sharpness III", or just "Mending" for a single-level enchantment. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        String name = enchantment.value().description().getString();
        if (enchantment.value().getMaxLevel() == 1 && level == 1) {
            return Component.literal(name);
        }
        return Component.literal(name + " " + (level >= 1 && level <= ROMAN.length ? ROMAN[level - 1] : Integer.toString(level)));
    }

    /** {@code primaryItems} are the items it is offered for at the enchanting table; empty means all supported items. */
    public record EnchantmentDefinition(HolderSet<Item> supportedItems, Optional<HolderSet<Item>> primaryItems, int maxLevel) {
    }
}
