// Stand-in for Minecraft's BlastFurnaceScreen: the blast furnace's screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.BlastFurnaceMenu;
import net.minecraft.world.item.Items;

public class BlastFurnaceScreen extends AbstractFurnaceScreen<BlastFurnaceMenu> {
    public BlastFurnaceScreen(BlastFurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, Items.BLAST_FURNACE, playerInventory, title,
                Identifier.withDefaultNamespace("textures/gui/container/blast_furnace.png"));
    }
}
