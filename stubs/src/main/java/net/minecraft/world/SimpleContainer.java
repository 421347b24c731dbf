// Stand-in for Minecraft's SimpleContainer: a fixed number of stacks that tells its owner when they change.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    private final Runnable listener;

    public SimpleContainer(int size, Runnable listener) {
        this.items = new ItemStack[size];
        this.listener = listener;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Unlike the game, stores the stack without trimming it to the maximum stack size.
        items[slot] = stack.isEmpty() ? ItemStack.EMPTY : stack;
        setChanged();
    }

    @Override
    public void setChanged() {
        listener.run();
    }
}
