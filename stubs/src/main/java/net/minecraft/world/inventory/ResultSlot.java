// Stand-in for Minecraft's ResultSlot: a crafting result; taking it uses up one item of each filled grid slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
    private final Container craftSlots;

    public ResultSlot(Container craftSlots, Container resultSlots, int x, int y) {
        super(resultSlots, 0, x, y);
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    /** The result is always taken whole. */
    @Override
    public ItemStack remove(int amount) {
        return super.remove(getItem().getCount());
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            if (!craftSlots.getItem(i).isEmpty()) {
                craftSlots.removeItem(i, 1);
            }
        }
    }
}
