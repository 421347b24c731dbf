// Stand-in for Minecraft's StonecutterRecipe: one input cut into a result at the stonecutter.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;

public record StonecutterRecipe(Ingredient input, ItemStack result) implements Recipe<ItemStack> {
    @Override
    public List<RecipeDisplay> display() {
        return List.of(new StonecutterRecipeDisplay(input.display(), new SlotDisplay.ItemStackSlotDisplay(result)));
    }
}
