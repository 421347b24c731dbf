// Stand-in for Minecraft's SmithingRecipeDisplay: template, base and addition made into the result.
package net.minecraft.world.item.crafting.display;

public record SmithingRecipeDisplay(SlotDisplay template, SlotDisplay base, SlotDisplay addition, SlotDisplay result)
        implements RecipeDisplay {
}
