// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open container, the cursor stack, and clicks on them.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** The 27 main inventory slots at (left, top), then the hotbar 58 px lower. */
    protected void addInventorySlots(Inventory inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, 9 + row * 9 + col, left + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, left + col * 18, top + 58));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack == null || stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    /** Sends changed slots to the other side; client and server menus share no connection in the stand-in, so there is nothing to send. */
    public void broadcastChanges() {
    }

    /** Called as the player closes this menu. */
    public void removed(Player player) {
    }

    /** Gives each stack of the container (a crafting grid) back to the player, and empties it. */
    protected static void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            player.getInventory().add(container.getItem(i));
            container.setItem(i, ItemStack.EMPTY);
        }
    }

    /** Moves the stack in slot {@code index} to the other part of the menu (here: nowhere); returns what was there, or EMPTY if nothing moved. */
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= slots.size() || !slots.get(slotId).mayPickup(player)) {
                return;
            }
            quickMoveStack(player, slotId);
        } else if (slotId >= 0 && slotId < slots.size()) {
            pickup(slots.get(slotId), button, player);
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                int amount = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
                slot.set(carried.split(amount));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                carried = taken;
                slot.onTake(player, taken);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    int amount = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - inSlot.getCount());
                    if (amount > 0) {
                        inSlot.grow(amount);
                        carried.shrink(amount);
                        slot.setChanged();
                    }
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    carried = inSlot;
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)
                    && carried.getCount() + inSlot.getCount() <= carried.getMaxStackSize()) {
                ItemStack taken = slot.remove(inSlot.getCount());
                carried.grow(taken.getCount());
                slot.onTake(player, taken);
            }
        }
        setCarried(carried);
    }

    /** Quick-moves slot {@code index} into slots start..end-1. */
    protected ItemStack moveToRange(Player player, int index, int start, int end) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (!moveItemStackTo(stack, start, end)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        slot.onTake(player, original);
        return original;
    }

    /** Merges the stack into matching slots of the range, then fills empty ones; true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = start; i < end && !stack.isEmpty(); i++) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                    int moved = Math.min(stack.getCount(), slot.getMaxStackSize(stack) - here.getCount());
                    if (moved > 0) {
                        here.grow(moved);
                        stack.shrink(moved);
                        slot.setChanged();
                    }
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                }
            }
        }
        return stack.getCount() != before;
    }
}
