// Stand-in for Minecraft's FurnaceScreen: the furnace's screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.Items;

public class FurnaceScreen extends AbstractFurnaceScreen<FurnaceMenu> {
    public FurnaceScreen(FurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, Items.FURNACE, playerInventory, title, Identifier.withDefaultNamespace("textures/gui/container/furnace.png"));
    }
}
