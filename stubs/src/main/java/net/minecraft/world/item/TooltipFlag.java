// Stand-in for Minecraft's TooltipFlag: whether tooltips show the advanced lines (durability, id).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
