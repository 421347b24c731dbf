// Stand-in for Minecraft's Recipe: something that makes a result from inputs of type T, shown through its displays.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.crafting.display.RecipeDisplay;

public interface Recipe<T> {
    List<RecipeDisplay> display();
}
