/*
 * Checks the item list on the player inventory as a first start shows it: the grid and its
 * tooltip, the search box with its prefixes and history, the unlock codes, the mod rows, the group
 * dropdown and the tooltip options. One game is started for the class, and each test begins with
 * the inventory reopened and F4 pressed. Text and items are read from frames drawn with the mouse
 * at 0,539, a corner away from the overlay.
 */
package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The item list jobs on the player inventory at 960x540, first start. */
class ItemListJobsTest {
    /**
     * GLFW key codes as the client receives them.
     */
    private static final int F4 = 293, ENTER = 257, ESCAPE = 256, BACKSPACE = 259, UP = 265, DOWN = 264;
    /**
     * The iron items in the grid's own order, which the search results must match.
     */
    private static final List<String> IRON = List.of("minecraft:raw_iron", "minecraft:iron_ingot", "minecraft:iron_nugget",
            "minecraft:iron_pickaxe", "minecraft:iron_sword", "minecraft:iron_axe", "minecraft:iron_helmet", "minecraft:iron_chestplate");
    /**
     * The concrete mod's items in grid order.
     */
    private static final List<String> CEP = List.of("cep_mini:white_concrete_slab", "cep_mini:gray_concrete_slab",
            "cep_mini:black_concrete_slab", "cep_mini:white_concrete_stairs", "cep_mini:gray_concrete_stairs");

    @BeforeAll
    static void start() {
        Game.start();
        Game.frame(0, 539); // the game draws the screen before the player acts on it
    }

    @BeforeEach
    void reset() {
        Game.mc.openInventory();
        Game.key(F4);
    }

    /** What the search box shows (its text starts at 839,15). */
    private static String searchBox() {
        // Matched by exact position, so any other text on the screen is ignored.
        return Game.frame(0, 539).draws().stream().filter(d -> d.kind() == GuiGraphics.Kind.TEXT && d.x() == 839 && d.y() == 15)
                .map(GuiGraphics.Draw::text).findFirst().orElseThrow();
    }

    private static List<String> modRows() {
        // Each mod row's label is drawn at x 696.
        return Game.frame(0, 539).draws().stream().filter(d -> d.kind() == GuiGraphics.Kind.TEXT && d.x() == 696)
                .map(GuiGraphics.Draw::text).toList();
    }

    @Test
    void gridListsEveryItemButAirInRegistryOrderAndHoverShowsTheTooltip() {
        // Registry order, with air left out, is the grid's order.
        List<String> registered = BuiltInRegistries.ITEM.stream().filter(item -> item != Items.AIR)
                .map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).toList();
        assertEquals(registered, Game.grid());

        List<String> tooltip = Game.texts(830, 65); // drawn last
        // These are the tooltip's last four lines, and Custom Data reads none for a plain stack.
        assertEquals(List.of("Stone", "Count: 1", "Mod: Minecraft", "Custom Data: none"), tooltip.subList(tooltip.size() - 4, tooltip.size()));
        assertFalse(Game.texts(850, 295).contains("Count: 1")); // an empty slot
    }

    @Test
    void searchFiltersAsYouTypeAndBackspaceEscapeAndClearWork() {
        Game.click(870, 20);
        // A word with a leading minus removes matches, here the nugget.
        Game.type("iron -nugget");
        assertEquals(IRON.stream().filter(id -> !id.endsWith("nugget")).toList(), Game.grid());
        // Eight Backspaces delete " -nugget", leaving "iron".
        for (int i = 0; i < 8; i++) {
            Game.key(BACKSPACE);
        }
        assertEquals(IRON, Game.grid());

        // Escape takes the focus from the box, so the typed x is ignored, and the inventory stays
        // open.
        Game.key(ESCAPE);
        Game.type("x");
        assertEquals("iron", searchBox());
        assertInstanceOf(InventoryScreen.class, Game.mc.screen);

        Game.click(870, 20);
        Game.click(934, 18); // the clear button keeps the focus
        // The @, # and $ prefixes each match on something other than the item name; these three
        // queries fix what each must return.
        Game.type("@concrete");
        assertEquals(CEP, Game.grid());
        Game.click(934, 18);
        Game.type("#planks");
        assertEquals(List.of("minecraft:oak_planks", "minecraft:birch_planks"), Game.grid());
        Game.click(934, 18);
        Game.type("$durability -iron");
        assertEquals(List.of("minecraft:diamond_sword", "minecraft:netherite_sword"), Game.grid());
        Game.click(934, 18);
        Game.type("   ");
        // A blank query filters nothing, so all 43 items show.
        assertEquals(43, Game.grid().size());
    }

    @Test
    void enterStoresTheQueryAndUpDownRecallIt() {
        Game.click(870, 20);
        Game.type("iron");
        // Enter saves the query and drops the focus, so the x that follows is ignored.
        Game.key(ENTER);
        Game.type("x");
        assertEquals("iron", searchBox());
        for (String query : List.of("@cep", "iron", "  ")) {
            Game.click(934, 18);
            Game.type(query);
            Game.key(ENTER);
        }
        assertEquals("iron\u001f@cep", Game.config().getProperty("searchHistory"));

        Game.click(870, 20);
        // Up starts at the newest entry and stops at the oldest, and Down past the newest leaves
        // the box empty. A recalled query filters the grid.
        Game.key(UP);
        assertEquals("iron", searchBox());
        Game.key(UP);
        Game.key(UP);
        assertEquals("@cep", searchBox());
        assertEquals(CEP, Game.grid());
        Game.key(DOWN);
        Game.key(DOWN);
        assertEquals("Search...", searchBox());
    }

    @Test
    void unlockCodesShowTheMessageEmptyTheBoxAndSaveTheFlag() {
        assertTrue(Game.texts(10, 200).contains("Locked: type unlockweather"));
        Game.click(870, 20);
        // Case and a leading space are ignored; the code shows a chat message, clears the box and
        // saves the flag.
        Game.type(" UnlockWeather");
        assertEquals("Weather functions unlocked.", Game.messages().get(Game.messages().size() - 1));
        assertEquals("Search...", searchBox());
        assertEquals("true", Game.config().getProperty("weatherCheatUnlocked"));
        assertTrue(Game.texts(10, 200).contains("Weather Clear"));

        Game.type("unlocktime");
        assertEquals("Time functions unlocked.", Game.messages().get(Game.messages().size() - 1));
        assertEquals("true", Game.config().getProperty("timeCheatUnlocked"));

        int shown = Game.messages().size();
        Game.type("unlockweather"); // already unlocked: an ordinary search
        assertEquals("unlockweather", searchBox());
        // Treated as a search, the code matches no item.
        assertTrue(Game.texts(0, 539).contains("No items"));
        assertEquals(shown, Game.messages().size());
    }

    @Test
    void modListRowsFilterTheGrid() {
        // Long mod names are cut with "...", and the mod rows follow All in this order.
        assertEquals(List.of("All", "Concrete Expans...", "TEP Mini", "Minecraft"), modRows());
        Game.click(750, 60);
        assertEquals(CEP, Game.grid());
        Game.click(750, 250); // below the last row
        assertEquals(CEP, Game.grid());
        Game.click(750, 82);
        assertEquals(List.of("tepmini:casting_table"), Game.grid());
        // All brings back every item.
        Game.click(750, 40);
        assertEquals(43, Game.grid().size());
    }

    @Test
    void groupDropdownListsTheGroupsAndFiltersTheGrid() {
        Game.click(870, 40);
        assertTrue(Game.texts(0, 539).containsAll(List.of("None", "Concrete Slabs", "Concrete Stairs")));
        // Picks Concrete Slabs, and the button shows the name cut to fit.
        Game.click(870, 80);
        assertEquals(CEP.subList(0, 3), Game.grid());
        assertTrue(Game.texts(0, 539).contains("Group: Concrete..."));

        Game.click(870, 40);
        Game.click(900, 300); // elsewhere: closes it, changes nothing
        assertFalse(Game.texts(0, 539).contains("Concrete Stairs"));
        assertEquals(CEP.subList(0, 3), Game.grid());
    }

    @Test
    void tooltipLinesFollowTheirOptions() {
        // Hovers the iron pickaxe; its id appears only when advanced data is on.
        List<String> before = Game.texts(880, 170);
        assertTrue(before.containsAll(List.of("Iron Pickaxe", "Count: 1", "Mod: Minecraft", "+3 Attack Damage")));
        assertFalse(before.contains("minecraft:iron_pickaxe"));
        // An item's group is shown as a custom data line.
        assertTrue(Game.texts(908, 250).contains("jei_mini_group: Concrete Slabs"));

        Game.click(110, 230); // Actions: tooltip settings
        Game.click(300, 178); // stack count off
        Game.click(300, 254); // attributes off
        Game.click(300, 422); // advanced data on
        Game.click(655, 108); // Back
        List<String> after = Game.texts(880, 170);
        // Count and attributes are gone, and the item id now shows.
        assertTrue(after.containsAll(List.of("Iron Pickaxe", "Mod: Minecraft", "Durability: 250 / 250", "minecraft:iron_pickaxe")));
        assertFalse(after.contains("Count: 1") || after.contains("+3 Attack Damage"));
    }
}
