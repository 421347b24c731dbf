// Stand-in for Minecraft's RecipeManager: the recipes a server knows, and crafting-grid matching against them.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes;

    public RecipeManager(Collection<RecipeHolder<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    /** The result of the first crafting recipe the grid matches, or EMPTY. */
    public ItemStack assemble(CraftingInput input) {
        for (RecipeHolder<?> holder : recipes) {
            if (holder.value() instanceof CraftingRecipe recipe) {
                ItemStack result = recipe.assemble(input);
                if (!result.isEmpty()) {
                    return result;
                }
            }
        }
        return ItemStack.EMPTY;
    }
}
