// Stand-in for Minecraft's ShapelessCraftingRecipeDisplay: crafting ingredients in any arrangement.
package net.minecraft.world.item.crafting.display;

import java.util.List;

public record ShapelessCraftingRecipeDisplay(List<SlotDisplay> ingredients, SlotDisplay result) implements RecipeDisplay {
}
