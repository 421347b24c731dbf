/*
 * Covers the overlay as a whole on the player inventory: hiding it with the toggle, F4 resetting
 * state and config, resizing by the corner handle, cycling themes, locked weather and time
 * buttons, action buttons, and the calendar and game time panels. Each test starts the game, makes
 * sure the inventory is the current screen and presses F4, so size, theme and config changes from
 * other tests do not carry over. resize finds the handle by its texture in a drawn frame and drags
 * from inside it, so it works at any panel size.
 */
package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;

import lt.calnerex.jei_mini.client.EnchantmentsScreen;
import lt.calnerex.jei_mini.client.TooltipSettingsScreen;
import lt.calnerex.jei_mini.client.VillagerTradesScreen;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The panel-wide jobs and the left column, on the player inventory at 960x540 with no config. */
class PanelJobsTest {
    @BeforeEach
    void resetWithF4() {
        Game.start();
        // Opens the inventory only when another screen is current.
        if (!(Game.mc.screen instanceof InventoryScreen)) {
            Game.mc.openInventory();
        }
        Game.key(293);
    }

    @Test
    void toggleHidesThePanelAndBringsItBack() {
        // Pressed on the toggle at 942,484 and released elsewhere, so nothing flips.
        Game.mc.mouseClicked(942, 484, 0);
        Game.mc.mouseReleased(600, 300, 0);
        assertTrue(Game.texts(0, 539).contains("JEI MINI"), "released off the toggle: nothing flips");

        Game.click(942, 484);
        // When the panel is hidden its title goes, but the toggle icon and the trash slot are
        // still drawn.
        List<String> hidden = textures(Game.frame(0, 539));
        assertFalse(Game.texts(0, 539).contains("JEI MINI"));
        assertTrue(hidden.contains("jei_mini:textures/gui/theme/toggle_on_icon.png"));
        assertTrue(hidden.contains("jei_mini:textures/gui/theme/container_slot.png"), "the trash slot stays");

        Game.click(942, 484);
        assertTrue(Game.texts(942, 484).containsAll(List.of("JEI MINI", "Turn off overlay")));
    }

    @Test
    void f4ResetsEverythingAndSavesEvenWithTheOverlayHidden() {
        resize(600, 400);
        // Each step leaves something for F4 to undo: the theme is cycled, an item is added to
        // quick access with button 1, a search is entered, and the calendar is turned off in
        // Tooltip settings before Escape.
        Game.click(140, 230);
        Game.click(822, 57, 1);
        assertEquals(1, Game.items(0, 0, 196, 160).size(), "an item in quick access");
        Game.click(870, 20);
        Game.type("iron");
        Game.key(257);
        Game.click(112, 230);
        Game.click(300, 347);
        Game.key(256);
        // The overlay is hidden before F4, so the reset has to work while hidden.
        Game.click(942, 484);
        assertEquals("false", Game.config().getProperty("calendarPanelEnabled"));

        Game.key(293);

        assertEquals(5, firstGridRow().size());
        List<String> texts = Game.texts(0, 539);
        assertTrue(texts.containsAll(List.of("JEI MINI", "Calendar")));
        assertEquals(List.of(), Game.items(0, 0, 196, 160));
        assertTrue(textures(Game.frame(0, 539)).contains("jei_mini:textures/gui/theme/jei_mini_inventory.png"));
        var config = Game.config();
        // F4 writes the defaults: theme jei_mini, panelWidth 0, empty quick access and search
        // history, calendar on.
        assertEquals(List.of("jei_mini", "0", "", "", "true"), List.of(config.getProperty("overlayTheme"),
                config.getProperty("panelWidth"), config.getProperty("quickAccessItems.general"),
                config.getProperty("searchHistory"), config.getProperty("calendarPanelEnabled")));
    }

    @Test
    void resizeHandleChangesTheGridWithinLimitsAndSavesOnRelease() {
        assertEquals(5, firstGridRow().size());
        // 688,490 is inside the handle at the default size; dragging to 600,400 makes the panel
        // bigger.
        Game.mc.mouseClicked(688, 490, 0);
        Game.mc.mouseDragged(600, 400, 0);
        // During the drag config still holds the 0 that F4 wrote; only the release saves.
        assertEquals("0", Game.config().getProperty("panelWidth"), "not saved before release (F4 saved 0)");
        Game.mc.mouseReleased(600, 400, 0);
        // At width 350 the grid has 8 columns, and the one-pixel strip at x 744 crosses one
        // column, whose 6 items count the rows.
        assertEquals(List.of(8, 6), List.of(firstGridRow().size(), Game.items(744, 53, 745, 312).size()));
        assertEquals(List.of("350", "386"), List.of(Game.config().getProperty("panelWidth"), Game.config().getProperty("panelHeight")));

        // Dragging right and up past the limits clamps at the minimum of 246 by 334, which fits 4
        // columns.
        resize(950, 10);
        assertEquals(4, firstGridRow().size());
        assertEquals(List.of("246", "334"), List.of(Game.config().getProperty("panelWidth"), Game.config().getProperty("panelHeight")));
        // Dragging to the lower left corner clamps the width at 662, which fits 20 columns.
        resize(0, 539);
        assertEquals(20, firstGridRow().size());
        assertEquals("662", Game.config().getProperty("panelWidth"));
    }

    @Test
    void themeButtonCyclesThemesWhichDrawTheirOwnBackgroundsAndRecipeBook() {
        Game.mc.openCrafting();
        Game.click(405, 228);
        // Each row holds the name in the chat message, the saved overlayTheme value, and the
        // recipe book texture and craftable-slot sprite that theme draws. Starting from F4's
        // jei_mini, the clicks go to Minecraft, then Donut, then back to JEI Mini.
        String[][] expected = {
            {"Minecraft", "minecraft", "minecraft:textures/gui/recipe_book.png", "minecraft:recipe_book/slot_craftable"},
            {"Donut", "donut", "jei_mini:textures/gui/theme/donut_recipe_book.png", "jei_mini:recipe_book/donut_slot_craftable"},
            {"JEI Mini", "jei_mini", "jei_mini:textures/gui/theme/jei_mini_recipe_book.png", "minecraft:recipe_book/slot_craftable"}};
        for (String[] theme : expected) {
            Game.click(140, 230);
            assertEquals("Theme: " + theme[0], Game.messages().get(Game.messages().size() - 1));
            assertEquals(theme[1], Game.config().getProperty("overlayTheme"));
            List<String> textures = textures(Game.frame(0, 539));
            assertTrue(textures.containsAll(List.of(theme[2], theme[3])), theme[0] + ": " + textures);
            // Only the jei_mini theme draws container_slot.
            assertEquals(theme[1].equals("jei_mini"), textures.contains("jei_mini:textures/gui/theme/container_slot.png"));
            long pageLabels = Game.texts(0, 539).stream().filter("1/2"::equals).count();
            // The minecraft theme shows one 1/2 page label; the other themes draw their own label
            // as well.
            assertEquals(theme[1].equals("minecraft") ? 1 : 2, pageLabels, "the book's page label, and the theme's own");
        }

        Game.mc.openInventory();
        assertTrue(textures(Game.frame(0, 539)).contains("jei_mini:textures/gui/theme/jei_mini_inventory.png"));
        // Two clicks from JEI Mini land on Donut.
        Game.click(140, 230);
        Game.click(140, 230);
        long players = Game.frame(0, 539).draws().stream().filter(d -> d.kind() == GuiGraphics.Kind.ENTITY).count();
        assertEquals(2, players, "Donut draws its own background and the player model again");
    }

    @Test
    void weatherAndTimeButtonsAreLockedUntilUnlockedThenSendTheirCommands() {
        int sent = Game.commands().size();
        // 14,200 and 182,200 are the first and last of seven buttons 28 px apart. While locked
        // they post a chat message and send no command.
        Game.click(14, 200);
        Game.click(182, 200);
        assertEquals(List.of("Locked. Type unlockweather in search.", "Locked. Type unlocktime in search."),
                Game.messages().subList(Game.messages().size() - 2, Game.messages().size()));
        assertEquals(sent, Game.commands().size());

        // Each unlock word is typed into the search box, which is clicked again before the second
        // word.
        Game.click(870, 20);
        Game.type("unlockweather");
        Game.click(870, 20);
        Game.type("unlocktime");
        for (int i = 0; i < 7; i++) {
            Game.click(14 + 28 * i, 200);
        }
        // The first three buttons are weather, the last four time.
        assertEquals(List.of("weather clear", "weather rain", "weather thunder", "time set day", "time set night",
                "time set midnight", "time set noon"), Game.commands().subList(sent, Game.commands().size()));
    }

    @Test
    void actionButtonsOpenTheirScreensAndBackReturnsToTheCraftingTable() {
        Game.mc.openCrafting();
        Screen crafting = Game.mc.screen;
        // Pressed on Villager trades at x 56 and released on the next button at x 84, so neither
        // opens.
        Game.mc.mouseClicked(56, 230, 0);
        Game.mc.mouseReleased(84, 230, 0);
        assertSame(crafting, Game.mc.screen, "released off the pressed button: nothing opens");

        // Each entry is the button x, the expected screen class, and the position of that screen's
        // Back control.
        Object[][] screens = {{56, VillagerTradesScreen.class, 833, 66}, {84, EnchantmentsScreen.class, 920, 40},
            {112, TooltipSettingsScreen.class, 658, 110}};
        for (Object[] s : screens) {
            Game.click((int) s[0], 230);
            assertInstanceOf((Class<?>) s[1], Game.mc.screen);
            Game.click((int) s[2], (int) s[3]);
            assertSame(crafting, Game.mc.screen);
        }
    }

    @Test
    void calendarAndGameTimePanelsShowTheDateThePlayerAndTheLevelTime() {
        List<String> texts = Game.texts(0, 539);
        // The date is the real local date; the clock is only matched by pattern because it moves
        // while the test runs.
        assertTrue(texts.contains("Date: " + LocalDate.now()));
        assertTrue(texts.stream().anyMatch(t -> t.matches("Time: \\d\\d:\\d\\d:\\d\\d")));
        // The level starts at day time 1000, shown as Day 1, 07:00; one full 24000-tick day plus
        // 18000 reads Day 2, 00:00.
        assertTrue(texts.containsAll(List.of("XYZ: 8 / 64 / -4", "Game Time", "Day: 1", "Time: 07:00")));

        Game.mc.level.setDayTime(24000 + 18000);
        assertTrue(Game.texts(0, 539).containsAll(List.of("Day: 2", "Time: 00:00")));
        // Puts back the 1000 that the 07:00 check expects.
        Game.mc.level.setDayTime(1000);
    }

    private static void resize(int x, int y) {
        // Presses 6 px into the handle, then drags and releases at x,y; the release also saves the
        // size.
        GuiGraphics.Draw handle = Game.frame(0, 539).draws().stream()
                .filter(d -> "jei_mini:textures/gui/theme/guide_corner_resize.png".equals(d.id())).findFirst().orElseThrow();
        Game.mc.mouseClicked(handle.x() + 6, handle.y() + 6, 0);
        Game.mc.mouseDragged(x, y, 0);
        Game.mc.mouseReleased(x, y, 0);
    }

    /** The items in the grid's first row (y 53 at any panel size). */
    private static List<String> firstGridRow() {
        // x from 200 to 960 covers every place a grid column can be at any panel width.
        return Game.items(200, 53, 960, 79);
    }

    private static List<String> textures(GuiGraphics graphics) {
        // Texture and sprite draws are both collected because each theme row expects one of each.
        return graphics.draws().stream().filter(d -> d.kind() == GuiGraphics.Kind.TEXTURE || d.kind() == GuiGraphics.Kind.SPRITE)
                .map(GuiGraphics.Draw::id).toList();
    }
}
