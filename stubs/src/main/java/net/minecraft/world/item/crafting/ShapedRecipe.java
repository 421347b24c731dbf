// Stand-in for Minecraft's ShapedRecipe: a crafting pattern (which may be mirrored) that must fit the grid exactly.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public record ShapedRecipe(int width, int height, List<Optional<Ingredient>> pattern, ItemStack result) implements CraftingRecipe {
    @Override
    public ItemStack assemble(CraftingInput input) {
        // This stub does the matching inside assemble and returns EMPTY on a mismatch. The game's
        // assemble returns the result without checking, and matching is left to a separate matches
        // call.
        CraftingInput grid = input.trimmed();
        if (grid.width() != width || grid.height() != height) {
            return ItemStack.EMPTY;
        }
        return matches(grid, false) || matches(grid, true) ? result.copy() : ItemStack.EMPTY;
    }

    private boolean matches(CraftingInput grid, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> wanted = pattern.get(y * width + (mirrored ? width - 1 - x : x));
                ItemStack stack = grid.getItem(x, y);
                if (wanted.isPresent() ? !wanted.get().test(stack) : !stack.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public List<RecipeDisplay> display() {
        List<SlotDisplay> slots = pattern.stream().map(slot -> slot.map(Ingredient::display).orElse(new SlotDisplay.Empty())).toList();
        return List.of(new ShapedCraftingRecipeDisplay(width, height, slots, new SlotDisplay.ItemStackSlotDisplay(result)));
    }
}
