// Stand-in for Minecraft's InventoryMenu: the player's own screen (0 result, 1-4 grid, 5-8 armour, 9-35 main, 36-44 hotbar, 45 offhand).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private final Player owner;
    private final SimpleContainer craftSlots = new SimpleContainer(4, this::slotsChanged);
    private final SimpleContainer resultSlots = new SimpleContainer(1, () -> { });

    public InventoryMenu(Inventory inventory, Player owner) {
        super(0);
        this.owner = owner;
        addSlot(new ResultSlot(craftSlots, resultSlots, 154, 28));
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                addSlot(new Slot(craftSlots, row * 2 + col, 98 + col * 18, 18 + row * 18));
            }
        }
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        }
        addInventorySlots(inventory, 8, 84);
        addSlot(new Slot(inventory, Inventory.OFFHAND_SLOT, 77, 62));
    }

    private void slotsChanged() {
        resultSlots.setItem(0, CraftingMenu.craft(owner.level(), craftSlots, 2));
    }

    /** Closing the inventory gives the 2x2 grid's items back to the player. */
    @Override
    public void removed(Player player) {
        clearContainer(player, craftSlots);
    }

    /** A grid slot's stack goes into the inventory. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return moveToRange(player, index, 9, 45);
    }
}
