// Stand-in for Minecraft's FurnaceRecipeDisplay: an ingredient cooked with fuel at a station, for a time and experience.
package net.minecraft.world.item.crafting.display;

public record FurnaceRecipeDisplay(SlotDisplay ingredient, SlotDisplay fuel, SlotDisplay result, SlotDisplay craftingStation,
        int duration, float experience) implements RecipeDisplay {
}
