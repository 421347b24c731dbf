// Stand-in for Minecraft's CraftingMenu: the crafting table (0 result, 1-9 grid, 10-36 main inventory, 37-45 hotbar).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class CraftingMenu extends AbstractContainerMenu {
    private static RecipeManager sharedRecipes;

    private final Level level;
    private final SimpleContainer craftSlots = new SimpleContainer(9, this::slotsChanged);
    private final SimpleContainer resultSlots = new SimpleContainer(1, () -> { });

    public CraftingMenu(int containerId, Inventory inventory, Level level) {
        super(containerId);
        this.level = level;
        addSlot(new ResultSlot(craftSlots, resultSlots, 124, 35));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                addSlot(new Slot(craftSlots, row * 3 + col, 30 + col * 18, 17 + row * 18));
            }
        }
        addInventorySlots(inventory, 8, 84);
    }

    private void slotsChanged() {
        resultSlots.setItem(0, craft(level, craftSlots, 3));
    }

    /** Closing the table gives the grid's items back to the player. */
    @Override
    public void removed(Player player) {
        clearContainer(player, craftSlots);
    }

    /** A grid slot's stack goes into the inventory. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return moveToRange(player, index, 10, 46);
    }

    /** The result of the grid (a square of {@code size} x {@code size}) under the level's crafting recipes. */
    static ItemStack craft(Level level, Container grid, int size) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < size * size; i++) {
            items.add(grid.getItem(i));
        }
        return recipes(level).assemble(new CraftingInput(size, size, items));
    }

    private static synchronized RecipeManager recipes(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.getServer().getRecipeManager();
        }
        if (sharedRecipes == null) {
            sharedRecipes = Bootstrap.recipeManager();
        }
        return sharedRecipes;
    }
}
