// Stand-in for Minecraft's CraftingRecipe: a recipe made in a crafting grid.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    /** The result for this grid, or EMPTY if the grid does not match. */
    ItemStack assemble(CraftingInput input);
}
