/*
 * Checks the game-time HUD and the hotbar drawn under a saved Donut theme, and moving the HUD from
 * the Tooltip Settings screen. The HUD position is read back from the saved config, and its "Day:
 * 1" text is expected exactly 8 px right of and 7 px below that position. All tests share one
 * game, so each sets the screen it needs and reopens the inventory before it ends.
 */
package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import lt.calnerex.jei_mini.client.TooltipSettingsScreen;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The game-time HUD, moving it in Tooltip Settings, and the donut hotbar, under a saved Donut theme. */
class HudJobsTest {
    @BeforeAll
    static void startWithTheDonutTheme() {
        Game.startWithConfig("overlayTheme", "donut");
    }

    @Test
    void gameTimeHudShowsDayAndTimeAtItsSavedPositionWithNoScreenOpen() {
        int x = hudPosition("gameTimeHudX");
        int y = hudPosition("gameTimeHudY");
        Game.mc.setScreen(null);
        // With no screen open the HUD is drawn, and F1 (hideGui) hides it.
        assertTrue(hudTextAt(Game.frame(0, 0), x + 8, y + 7));
        assertTrue(Game.texts(0, 0).contains("Time: 07:00"));
        Game.mc.options.hideGui = true;
        assertFalse(hudTextAt(Game.frame(0, 0), x + 8, y + 7));
        Game.mc.options.hideGui = false;
        Game.mc.openInventory();
        // The HUD stays off while the inventory is open.
        assertFalse(hudTextAt(Game.frame(0, 0), x + 8, y + 7));
    }

    @Test
    void hudIsDraggedInTooltipSettingsWithMoveWindowOnAndItsPositionSaved() {
        Game.mc.openInventory();
        Game.click(112, 230);
        int x = hudPosition("gameTimeHudX");
        int y = hudPosition("gameTimeHudY");
        // While Move window is off, this screen does not show the HUD.
        assertFalse(hudTextAt(Game.frame(0, 0), x + 8, y + 7), "Move window is off");
        Game.click(300, 395);
        assertEquals("true", Game.config().getProperty("windowMoveEnabled"));

        // The grab point 10 px inside the HUD is kept, so releasing at 400,300 saves 390,290.
        drag(x + 10, y + 10, 400, 300);
        assertEquals(List.of(390, 290), List.of(hudPosition("gameTimeHudX"), hudPosition("gameTimeHudY")));
        drag(100, 500, 200, 520);
        // The HUD is still drawn at 390 + 8, 290 + 7.
        assertTrue(hudTextAt(Game.frame(0, 0), 398, 297), "a drag that did not start on the HUD moves nothing");
        drag(395, 295, 2000, 2000);
        // A drop far outside the 960x540 screen is held back to 812,508, so the HUD stays on
        // screen.
        assertEquals(List.of(812, 508), List.of(hudPosition("gameTimeHudX"), hudPosition("gameTimeHudY")));

        Game.key(256);
        Game.mc.setScreen(null);
        // After the screen is closed, the HUD is drawn at the saved point plus the 8,7 text
        // offset.
        assertTrue(hudTextAt(Game.frame(0, 0), 820, 515));
        Game.mc.openInventory();
    }

    @Test
    void donutHotbarShowsTheNineHotbarStacksAndTheSelectedSlot() {
        Game.mc.setScreen(null);
        assertEquals(List.of("minecraft:oak_log", "minecraft:oak_planks", "minecraft:cobblestone", "minecraft:iron_ingot",
                "minecraft:stick", "minecraft:coal", "minecraft:raw_iron"), Game.items(385, 516, 575, 517));
        Game.mc.options.hideGui = true;
        assertEquals(0, Game.items(385, 516, 575, 517).size(), "hidden with F1");
        Game.mc.options.hideGui = false;
        Game.mc.player.getInventory().setSelectedSlot(4);
        // The selected slot is marked with a 20x24 fill.
        assertTrue(Game.frame(0, 0).draws().stream().anyMatch(d -> d.kind() == GuiGraphics.Kind.FILL
                && d.x() == 470 && d.y() == 512 && d.width() == 20 && d.height() == 24));
        Game.mc.player.getInventory().setSelectedSlot(0);

        Game.mc.openInventory();
        assertEquals(7, Game.items(385, 516, 575, 517).size(), "also under a supported screen");
        Game.click(112, 230);
        assertTrue(Game.mc.screen instanceof TooltipSettingsScreen);
        // The hotbar shows over the inventory but not over Tooltip Settings.
        assertEquals(0, Game.items(385, 516, 575, 517).size(), "hidden over other screens");
        Game.mc.openInventory();
    }

    private static void drag(int fromX, int fromY, int toX, int toY) {
        Game.mc.mouseClicked(fromX, fromY, 0);
        Game.mc.mouseDragged(toX, toY, 0);
        Game.mc.mouseReleased(toX, toY, 0);
    }

    private static int hudPosition(String key) {
        // Falls back to 8 when the key has not been saved yet.
        return Integer.parseInt(Game.config().getProperty(key, "8"));
    }

    private static boolean hudTextAt(GuiGraphics frame, int x, int y) {
        return frame.draws().stream().anyMatch(d -> "Day: 1".equals(d.text()) && d.x() == x && d.y() == y);
    }
}
