// Stand-in for Minecraft's RecipeDisplay: how a recipe is shown (its slots and result).
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();
}
