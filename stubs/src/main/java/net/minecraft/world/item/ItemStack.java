// Stand-in for Minecraft's ItemStack: an item, a count, and the stack's data components.
package net.minecraft.world.item;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private DataComponentMap components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = item == null ? DataComponentMap.EMPTY : item.components();
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    /** Takes up to {@code amount} off this stack and returns them as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty() || newCount <= 0) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.components = components;
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public <T> T get(DataComponentType<? extends T> type) {
        return components.get(type);
    }

    /** Sets (or with null removes) a component and returns the old value. */
    public <T> T set(DataComponentType<T> type, T value) {
        T old = components.get(type);
        components = components.with(type, value);
        return old;
    }

    /** Whether the stack's value for the type differs from its item's default one. */
    public boolean hasNonDefault(DataComponentType<?> type) {
        return !isEmpty() && !Objects.equals(components.get(type), item.components().get(type));
    }

    public DataComponentMap getComponents() {
        return components;
    }

    public Component getHoverName() {
        return getItem().getName();
    }

    public int getMaxStackSize() {
        Integer size = components.get(DataComponents.MAX_STACK_SIZE);
        return size == null ? 1 : size;
    }

    public Rarity getRarity() {
        Rarity rarity = components.get(DataComponents.RARITY);
        rarity = rarity == null ? Rarity.COMMON : rarity;
        // An enchanted COMMON or UNCOMMON stack becomes RARE, but a RARE one stays RARE here,
        // whereas Minecraft raises it to EPIC.
        return isEnchanted() && rarity.ordinal() < Rarity.RARE.ordinal() ? Rarity.RARE : rarity;
    }

    public boolean isDamageableItem() {
        Integer max = components.get(DataComponents.MAX_DAMAGE);
        // A positive MAX_DAMAGE is enough here, while Minecraft also needs a DAMAGE component and
        // no UNBREAKABLE one.
        return max != null && max > 0;
    }

    public int getMaxDamage() {
        Integer max = components.get(DataComponents.MAX_DAMAGE);
        return max == null ? 0 : max;
    }

    public int getDamageValue() {
        Integer damage = components.get(DataComponents.DAMAGE);
        return damage == null ? 0 : damage;
    }

    public boolean isEnchanted() {
        ItemEnchantments enchantments = components.get(DataComponents.ENCHANTMENTS);
        return enchantments != null && !enchantments.isEmpty();
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments old = components.get(DataComponents.ENCHANTMENTS);
        set(DataComponents.ENCHANTMENTS, (old == null ? ItemEnchantments.EMPTY : old).withLevel(enchantment, level));
    }

    /** Name, enchantments, attribute modifiers per slot group; with the advanced flag also durability and id. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        ItemEnchantments enchantments = components.get(DataComponents.ENCHANTMENTS);
        if (enchantments != null) {
            enchantments.entrySet().forEach(entry -> lines.add(Enchantment.getFullname(entry.getKey(), entry.getValue())));
        }
        ItemAttributeModifiers modifiers = components.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (modifiers != null) {
            Map<EquipmentSlotGroup, List<ItemAttributeModifiers.Entry>> bySlot = new LinkedHashMap<>();
            modifiers.modifiers().forEach(entry -> bySlot.computeIfAbsent(entry.slot(), s -> new ArrayList<>()).add(entry));
            bySlot.forEach((slot, entries) -> {
                lines.add(Component.literal(""));
                lines.add(Component.literal(slot.tooltipHeader()));
                entries.forEach(entry -> lines.add(Component.literal(describe(entry))));
            });
        }
        if (flag.isAdvanced()) {
            // Durability is shown for every damageable stack, even an undamaged one, whereas
            // Minecraft shows it only once the stack is damaged and also adds a line counting the
            // components.
            if (isDamageableItem()) {
                lines.add(Component.literal("Durability: " + (getMaxDamage() - getDamageValue()) + " / " + getMaxDamage()));
            }
            lines.add(Component.literal(String.valueOf(BuiltInRegistries.ITEM.getKey(getItem()))));
        }
        return lines;
    }

    private static String describe(ItemAttributeModifiers.Entry entry) {
        // The modifier's operation is ignored, so a multiplying modifier of 0.1 shows as +0.1
        // rather than +10% as in Minecraft, and base attack values are not combined with the
        // player's own.
        double amount = entry.modifier().amount();
        String number = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(Math.abs(amount));
        String name = Component.translatable(entry.attribute().value().getDescriptionId()).getString();
        return (amount < 0 ? "-" : "+") + number + " " + name;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
