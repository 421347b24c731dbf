// Stand-in for Minecraft's StonecutterRecipeDisplay: one input cut into the result.
package net.minecraft.world.item.crafting.display;

public record StonecutterRecipeDisplay(SlotDisplay input, SlotDisplay result) implements RecipeDisplay {
}
