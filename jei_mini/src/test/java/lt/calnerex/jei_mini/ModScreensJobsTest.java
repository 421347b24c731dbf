/*
 * Exercises the Tooltip settings and Enchantments screens that the overlay's action buttons open.
 * Each test starts the game, opens the player inventory and presses F4, so options and config
 * begin from their defaults. openAction clicks a button in the Actions row; assertions read texts
 * from drawn frames and properties from Game.config(). Settings are expected to reach config as
 * soon as they are clicked. Back and Escape are expected to return to whichever screen opened the
 * settings or enchantments screen.
 */
package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import lt.calnerex.jei_mini.client.EnchantmentsScreen;
import lt.calnerex.jei_mini.client.TooltipSettingsScreen;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Tooltip settings and Enchantments, opened from the overlay's action buttons (960x540). */
class ModScreensJobsTest {
    @BeforeEach
    void inventoryWithEverythingReset() {
        Game.start();
        Game.mc.openInventory();
        Game.key(293);
    }

    /** Presses and releases action button i of the Actions panel's second row. */
    private static void openAction(int i) {
        // Buttons are 28 px apart from x 56 on y 230, so index 1 is x 84 (Enchantments) and index
        // 2 is x 112 (Tooltip settings).
        Game.click(56 + 28 * i, 230);
    }

    /** The Name column of the enchantments table, top to bottom. */
    private static List<String> enchantmentNames() {
        // The frame is drawn with the mouse at 0,0 so no row is hovered. The y > 60 limit leaves
        // out the top of the screen, where the search box sits at y 40.
        return Game.frame(0, 0).draws().stream()
                .filter(d -> d.kind() == GuiGraphics.Kind.TEXT && d.x() == 18 && d.y() > 60).map(GuiGraphics.Draw::text).toList();
    }

    @Test
    void tooltipSettingsRowsFlipAndSaveOptionsThatTheInventoryFollows() {
        // This is the baseline the end of the test compares against: the inventory tooltip hovered
        // at 848,57 shows the mod name and the calendar.
        assertTrue(Game.texts(848, 57).containsAll(List.of("Mod: Minecraft", "Calendar")));
        openAction(2);
        List<String> shown = Game.texts(0, 0);
        assertTrue(shown.containsAll(List.of("General", "Details", "Panels", "Advanced",
                "Show mod name: ON", "Calendar: ON", "Show advanced data: OFF")));

        // y 205 is the Details header, between rows at 195 and below, and clicking it must leave
        // every text as it was.
        Game.click(300, 205);
        assertEquals(shown, Game.texts(0, 0), "a click on the Details header changes nothing");
        Game.click(300, 195);
        Game.click(300, 345);
        Game.click(300, 420);
        assertTrue(Game.texts(0, 0).containsAll(List.of("Show mod name: OFF", "Calendar: OFF", "Show advanced data: ON")));
        // The flipped options are already in config as strings while the settings screen is still
        // open.
        assertEquals(List.of("false", "false", "true"), List.of(Game.config().getProperty("tooltipShowModName"),
                Game.config().getProperty("calendarPanelEnabled"), Game.config().getProperty("tooltipShowAdvanced")));

        // 660,110 is Back; afterwards the inventory tooltip follows the saved options.
        Game.click(660, 110);
        assertInstanceOf(InventoryScreen.class, Game.mc.screen);
        List<String> inventory = Game.texts(848, 57);
        assertTrue(inventory.contains("minecraft:cobblestone"), "advanced tooltip names the id");
        assertFalse(inventory.contains("Mod: Minecraft"));
        assertFalse(inventory.contains("Calendar"));
    }

    @Test
    void backReleasedOffItStaysAndEscapeReturnsToTheScreenTheyWereOpenedFrom() {
        Game.mc.openCrafting();
        Screen crafting = Game.mc.screen;
        openAction(2);
        // Pressed on Back but released at x 500, so the click does not count.
        Game.mc.mouseClicked(660, 110, 0);
        Game.mc.mouseReleased(500, 110, 0);
        assertInstanceOf(TooltipSettingsScreen.class, Game.mc.screen, "released off Back: stays");
        // Escape returns to the crafting screen the settings were opened from, not to the
        // inventory.
        Game.key(256);
        assertSame(crafting, Game.mc.screen);

        openAction(1);
        // Focuses the search box first, so this Escape has to close the screen rather than go to
        // the box as typing.
        Game.click(100, 40);
        Game.key(256);
        assertSame(crafting, Game.mc.screen, "Escape closes even while typing");
    }

    @Test
    void enchantmentsTableIsSortedByNameSearchesEveryColumnAndSelectsARow() {
        openAction(1);
        assertInstanceOf(EnchantmentsScreen.class, Game.mc.screen);
        assertEquals(List.of("Efficiency", "Fortune", "Mending", "Protection", "Sharpness", "Silk Touch", "Smite", "Unbreaking"),
                enchantmentNames());
        // The mouse at 745,135 is over the Sharpness row's items cell. The six texts from
        // Sharpness are that row's columns, with the long cell cut to "Diamond Sword..." and its
        // full text in the hover text.
        List<String> table = Game.texts(745, 135);
        assertEquals(List.of("Sharpness", "Increases melee damage.", "Smite", "V", "Diamond Sword...", "Iron Axe"),
                table.subList(table.indexOf("Sharpness"), table.indexOf("Sharpness") + 6));
        // Efficiency, first by name, is the selection when the screen opens.
        assertTrue(table.containsAll(List.of("Enchantments: 8/8", "Selected: minecraft:efficiency",
                "Diamond Sword, Iron Sword, Netherite Sword")), "count, selection and the hovered cell's full text");

        Game.click(100, 40);
        Game.type("silk");
        // "silk" matches Silk Touch by its name and Fortune through its incompatible column.
        assertEquals(List.of("Fortune", "Silk Touch"), enchantmentNames(), "by name and by incompatible");
        // y 90 is the second filtered row, Silk Touch; the count shows filtered over total.
        Game.click(100, 90);
        assertTrue(Game.texts(0, 0).containsAll(List.of("Enchantments: 2/8", "Selected: minecraft:silk_touch")));
        Game.click(100, 40);
        Game.type("zzz");
        // With no match the table shows a message and the count falls to 0 of 8.
        assertTrue(Game.texts(0, 0).containsAll(List.of("No enchantments found.", "Enchantments: 0/8")));
    }

    @Test
    void enchantmentsWheelOverTheRowsMovesOneRowPerNotchWithinTheList() {
        openAction(1);
        // A 427x196 window shows six rows, so the eight enchantments can scroll at most 8 - 6 = 2
        // rows; the finally block puts 960x540 back for later tests.
        Game.mc.resize(427, 196);
        try {
            // One event with delta -3 moves only one row, to Fortune, so the size of the delta is
            // not used.
            Game.mc.mouseScrolled(100, 100, 0, -3);
            assertEquals("Fortune", enchantmentNames().get(0));
            // Three more notches would reach row 4 but clamp at row 2, Mending, showing the last
            // six.
            for (int i = 0; i < 3; i++) {
                Game.mc.mouseScrolled(100, 100, 0, -1);
            }
            assertEquals(List.of("Mending", "Protection", "Sharpness", "Silk Touch", "Smite", "Unbreaking"), enchantmentNames());
            // y 20 is above the rows.
            Game.mc.mouseScrolled(100, 20, 0, 1);
            assertEquals("Mending", enchantmentNames().get(0), "the wheel off the rows does nothing");
            Game.mc.mouseScrolled(100, 100, 0, 1);
            assertEquals("Fortune", enchantmentNames().get(0));
        } finally {
            Game.mc.resize(960, 540);
        }
    }
}
