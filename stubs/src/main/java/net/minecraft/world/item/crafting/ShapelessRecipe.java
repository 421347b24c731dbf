// Stand-in for Minecraft's ShapelessRecipe: crafting ingredients placed anywhere in the grid.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public record ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) implements CraftingRecipe {
    @Override
    public ItemStack assemble(CraftingInput input) {
        // Matching happens here, so a grid that does not match gives EMPTY. The game's assemble
        // returns the result unchecked, and matches is a separate call.
        List<ItemStack> stacks = input.nonEmptyItems();
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[stacks.size()]) ? result.copy() : ItemStack.EMPTY;
    }

    /** Whether ingredients from {@code next} on can each take a different unused stack. */
    private boolean assign(List<ItemStack> stacks, int next, boolean[] used) {
        if (next == ingredients.size()) {
            return true;
        }
        for (int i = 0; i < stacks.size(); i++) {
            if (!used[i] && ingredients.get(next).test(stacks.get(i))) {
                used[i] = true;
                if (assign(stacks, next + 1, used)) {
                    return true;
                }
                used[i] = false;
            }
        }
        return false;
    }

    @Override
    public List<RecipeDisplay> display() {
        return List.of(new ShapelessCraftingRecipeDisplay(ingredients.stream().map(Ingredient::display).toList(),
                new SlotDisplay.ItemStackSlotDisplay(result)));
    }
}
