/*
 * Checks mouse-wheel scrolling over the item grid and over the mod list after 24 extra items are
 * registered under 12 namespaces, pack10 to pack21. The items are registered once for the whole
 * class, right after Game.start, and one frame is drawn before any test runs. Each test then
 * presses F4 before scrolling. Grid position is read from Game.grid(), and mod-list position from
 * text draws at x 696.
 */
package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The wheel over the grid and the mod list in a bigger mod pack: 12 more mods with 2 items each. */
class ItemListManyModsTest {
    @BeforeAll
    static void startWithMoreMods() {
        Game.start();
        // mod runs from 10 to 21, giving twelve namespaces with part1 and part2 each, so the last
        // registered item is pack21:part2, which the grid test expects in the last visible slot.
        for (int mod = 10; mod < 22; mod++) {
            for (int i = 1; i <= 2; i++) {
                BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("pack" + mod, "part" + i), new Item(new Item.Properties()));
            }
        }
        Game.frame(0, 539);
    }

    @BeforeEach
    void reset() {
        // The class shares one started game, so without this reset a scroll offset from one test
        // would carry into the next.
        Game.key(293); // F4
    }

    /**
     * Sends one event per notch with a delta of plus or minus one, so -5 becomes five separate -1
     * events; 0 sends nothing.
     */
    private static void wheel(int x, int y, int notches) {
        for (int i = 0; i < Math.abs(notches); i++) {
            Game.mc.mouseScrolled(x, y, 0, Math.signum(notches));
        }
    }

    @Test
    void wheelOverTheGridScrollsARowPerNotchClampedAtBothEnds() {
        // x 870 lies over the grid.
        wheel(870, 100, -1);
        assertEquals("minecraft:birch_log", Game.grid().get(0)); // 5 columns
        // After one notch the top row is row 1, and five more would reach row 6, but 14 rows with
        // 10 shown allow a top row of at most 14 - 10 = 4, so the clamp leaves the last items in
        // view.
        wheel(870, 100, -5); // 67 items in 14 rows, 10 shown
        assertEquals("minecraft:netherite_ingot", Game.grid().get(0));
        assertEquals("pack21:part2", Game.grid().get(Game.grid().size() - 1));
        // Five notches up from row 4 clamp at row 0.
        wheel(870, 100, 5);
        assertEquals("minecraft:stone", Game.grid().get(0));
    }

    @Test
    void wheelOverTheModListScrollsItNotTheGrid() {
        // x 750 lies over the mod list, left of the grid.
        wheel(750, 100, -1);
        assertEquals(List.of("Concrete Expans...", "TEP Mini", "Minecraft"), modRows().subList(0, 3));
        // The last possible top row is 16 - 13 = 3, so Minecraft (row 3) ends on top and pack21
        // (row 15) is the 13th visible row.
        wheel(750, 100, -5); // 16 rows, 13 shown
        assertEquals("Minecraft", modRows().get(0));
        assertEquals("pack21", modRows().get(12));
        assertEquals("minecraft:stone", Game.grid().get(0));
        wheel(750, 100, 5);
        assertEquals("All", modRows().get(0));
    }

    private static List<String> modRows() {
        // Draws a frame with the mouse at 0,539 and keeps only text drawn at x 696, the mod list's
        // column, in draw order.
        return Game.frame(0, 539).draws().stream().filter(d -> d.kind() == GuiGraphics.Kind.TEXT && d.x() == 696)
                .map(GuiGraphics.Draw::text).toList();
    }
}
