// Stand-in for Minecraft's InventoryScreen: the player's inventory with its 2x2 crafting grid and player model.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractRecipeBookScreen<InventoryMenu> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/inventory.png");

    private final Player player;

    public InventoryScreen(Player player) {
        // The title is fixed English text here, while Minecraft uses a translatable one.
        super(player.inventoryMenu, RecipeBookComponent.crafting(2), player.getInventory(), Component.literal("Crafting"));
        this.player = player;
        this.titleLabelX = 97;
    }

    @Override
    protected ScreenPosition getRecipeBookButtonPosition() {
        return new ScreenPosition(leftPos + 104, height / 2 - 22);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        renderEntityInInventoryFollowsMouse(graphics, leftPos + 26, topPos + 8, leftPos + 75, topPos + 78, 30, 0.0625F,
                mouseX, mouseY, player);
    }

    /** Draws the entity in the box, facing the mouse (recorded as one entity draw). */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics graphics, int x1, int y1, int x2, int y2, int scale,
            float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        // scale, yOffset and the mouse point are ignored, so the model does not turn toward the
        // mouse as it does in Minecraft.
        if (entity != null) {
            graphics.renderEntity(entity, x1, y1, x2, y2);
        }
    }
}
