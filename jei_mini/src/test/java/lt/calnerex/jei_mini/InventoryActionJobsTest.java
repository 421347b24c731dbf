/*
 * Exercises the overlay's inventory actions: filling a crafting grid with a selected recipe,
 * giving an item by dragging it onto a slot, the quick access bar with its groups, and the trash
 * slot. Items are found where the overlay's grid draws them and are selected by clicking there.
 * Slot 0 of the open menu holds the result, and the slots from 1 onward hold the crafting grid row
 * by row. Stacks are given and carried on both the client and the server player, so checks on
 * either side see the same state.
 */
package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Add to table, give, quick access and the trash slot, at 960x540. */
class InventoryActionJobsTest {
    /**
     * The point clicked for the Add to table button.
     */
    private static final int CRAFT_X = 900;
    private static final int CRAFT_Y = 333;
    /**
     * The point of the trash slot, whose tooltip reads Trash item.
     */
    private static final int TRASH_X = 552;
    private static final int TRASH_Y = 370;

    @BeforeEach
    void freshInventoryScreen() {
        // Starts the game only on the first call; later calls reuse it.
        Game.start();
        Game.mc.openInventory();
        Game.key(293);
        // Clears the cursor on both sides so a stack carried in one test cannot reach the next.
        carry(ItemStack.EMPTY);
    }

    @Test
    void addToTableOnCraftingTableClearsGridThenPlacesPattern() {
        give(Items.IRON_INGOT, 3);
        give(Items.STICK, 2);
        Game.mc.openCrafting();
        // Counted before the furnace pattern takes cobblestone from the inventory.
        int cobblestone = count(Items.COBBLESTONE);
        select("minecraft:furnace");
        Game.click(CRAFT_X, CRAFT_Y);
        assertEquals("minecraft:furnace", id(slot(0)));
        select("minecraft:iron_pickaxe");
        Game.mc.mouseClicked(CRAFT_X, CRAFT_Y, 0);
        // Pressed on the button but released at 700,400, so nothing changes: the action needs the
        // release to land on the button too.
        Game.mc.mouseReleased(700, 400, 0);
        assertEquals("minecraft:furnace", id(slot(0)), "released off the button");

        // A second pattern on a filled table first returns the old ingredients, then places the
        // new ones.
        Game.click(CRAFT_X, CRAFT_Y);

        // Slots 1 to 9 read row by row: three iron ingots across the top and sticks down the
        // middle column.
        assertEquals(List.of("minecraft:iron_ingot", "minecraft:iron_ingot", "minecraft:iron_ingot", "", "minecraft:stick", "",
                "", "minecraft:stick", ""), grid(9));
        assertEquals("minecraft:iron_pickaxe", id(slot(0)));
        assertEquals(cobblestone, count(Items.COBBLESTONE), "the furnace's cobblestone went back into the inventory");
    }

    @Test
    void addToTableInInventoryTakesTwoByTwoRecipesOnly() {
        give(Items.PAPER, 3);
        give(Items.LEATHER, 1);
        select("minecraft:oak_planks");
        Game.click(CRAFT_X, CRAFT_Y);
        // One oak log makes the planks, and slot 0 shows a result of 4.
        assertEquals(List.of("minecraft:oak_log", "", "", ""), grid(4));
        assertEquals(4, slot(0).getCount());

        select("minecraft:book");
        Game.click(CRAFT_X, CRAFT_Y);
        assertEquals(List.of("minecraft:paper", "minecraft:paper", "minecraft:paper", "minecraft:leather"), grid(4));
        assertEquals("minecraft:book", id(slot(0)));

        // A recipe too large for the 2x2 grid hides the button, and a click there leaves the book
        // pattern as it was.
        select("minecraft:iron_pickaxe");
        assertFalse(Game.texts(0, 539).contains("Add to table"));
        Game.click(CRAFT_X, CRAFT_Y);
        assertEquals("minecraft:book", id(slot(0)));
    }

    @Test
    void addToTableUsesFixedLayoutsAndLeavesMissingIngredientsOut() {
        give(Items.IRON_INGOT, 6);
        Game.mc.openCrafting();
        select("minecraft:blast_furnace");
        Game.click(CRAFT_X, CRAFT_Y);
        String iron = "minecraft:iron_ingot";
        // Each ingredient has a fixed place; with only iron in the inventory, the other places
        // stay empty.
        assertEquals(List.of(iron, iron, iron, iron, "", iron, "", "", ""), grid(9), "no furnace, no smooth stone");

        give(Items.SMOOTH_STONE, 3);
        select("tepmini:casting_table");
        Game.click(CRAFT_X, CRAFT_Y);
        String stone = "minecraft:smooth_stone";
        // A recipe from another mod is placed the same way.
        assertEquals(List.of("", iron, "", stone, stone, stone, "", "", ""), grid(9));
        assertEquals("tepmini:casting_table", id(slot(0)));
    }

    @Test
    void giveIsSentOnlyWhenReleasedOverAContainerSlot() {
        // Only commands sent from here on are compared.
        int before = Game.commands().size();
        int[] stone = spot("minecraft:stone");
        Game.mc.mouseClicked(stone[0], stone[1], 0);
        Game.mc.mouseDragged(600, 300, 0);
        Game.mc.mouseReleased(404, 333, 0);
        int[] nugget = spot("minecraft:iron_nugget");
        Game.mc.mouseClicked(nugget[0], nugget[1], 0);
        Game.mc.mouseReleased(300, 100, 0);
        Game.mc.openCrafting();
        int[] stick = spot("minecraft:stick");
        Game.mc.mouseClicked(stick[0], stick[1], 0);
        Game.mc.mouseReleased(465, 228, 0);

        // Stone, released over a slot, and stick, released over a crafting table slot, are each
        // given with a count of 1. The nugget, released at 300,100, sends nothing.
        assertEquals(List.of("give @s minecraft:stone 1", "give @s minecraft:stick 1"),
                Game.commands().subList(before, Game.commands().size()));
    }

    @Test
    void quickAccessAddReorderRemoveAndOpenAreSaved() {
        for (String id : List.of("minecraft:stone", "minecraft:iron_ingot", "minecraft:book", "minecraft:stone")) {
            int[] at = spot(id);
            // A right press adds the item to quick access; stone, pressed a second time, is not
            // added again.
            Game.mc.mouseClicked(at[0], at[1], 1);
            Game.mc.mouseReleased(400, 400, 1);
        }
        assertEquals(List.of("minecraft:stone", "minecraft:iron_ingot", "minecraft:book"), quickAccess());

        // Entries sit 26 px apart (20, 46, 72), so dragging the first entry to 72 moves stone from
        // first to last place.
        Game.mc.mouseClicked(20, 34, 0);
        Game.mc.mouseDragged(46, 34, 0);
        Game.mc.mouseDragged(72, 34, 0);
        Game.mc.mouseReleased(72, 34, 0);
        assertEquals(List.of("minecraft:iron_ingot", "minecraft:book", "minecraft:stone"), quickAccess());
        // A right click removes the entry under it, here book.
        Game.click(46, 34, 1);
        assertEquals(List.of("minecraft:iron_ingot", "minecraft:stone"), quickAccess());
        // The change is saved at once, comma-separated, under the current group's key.
        assertEquals("minecraft:iron_ingot,minecraft:stone", Game.config().getProperty("quickAccessItems.general"));

        Game.click(870, 20);
        Game.type("book");
        assertFalse(Game.grid().contains("minecraft:stone"));
        // Left-clicking an entry selects it and clears the search so the grid shows it.
        Game.click(46, 34);
        assertTrue(Game.grid().contains("minecraft:stone"), "the search is cleared to show it");
        assertEquals(List.of("minecraft:stone"), Game.items(846, 361, 880, 395), "its recipe's output");
    }

    @Test
    void quickAccessKeepsTheTwentyFiveNewest() {
        List<String> shown = Game.grid();
        // Adding 26 items drops the oldest, and the newest entries are shown last, so the bar
        // holds items 1 to 25.
        for (String id : shown.subList(0, 26)) {
            int[] at = spot(id);
            Game.click(at[0], at[1], 1);
        }
        assertEquals(shown.subList(1, 26), quickAccess());
    }

    @Test
    void quickAccessGroupsSwitchWithTheirOwnItems() {
        int[] stone = spot("minecraft:stone");
        Game.click(stone[0], stone[1], 1);
        // Each click at 180,14 moves to the next group, and each group keeps its own list, so
        // Building starts empty.
        Game.click(180, 14);
        assertTrue(Game.texts(0, 539).contains("Building"));
        assertEquals(List.of(), quickAccess());
        int[] stick = spot("minecraft:stick");
        Game.click(stick[0], stick[1], 1);
        Game.click(180, 14);
        // Two more clicks pass Redstone and come back round to General.
        Game.click(180, 14);
        assertTrue(Game.texts(0, 539).contains("General"));
        assertEquals(List.of("minecraft:stone"), quickAccess());
        // The click at 14,14 goes the other way, from General round to Redstone.
        Game.click(14, 14);

        assertTrue(Game.texts(0, 539).contains("Redstone"));
        assertEquals("Redstone", Game.config().getProperty("quickAccessGroup"));
        assertEquals("minecraft:stick", Game.config().getProperty("quickAccessItems.building"));
        assertEquals("minecraft:stone", Game.config().getProperty("quickAccessItems.general"));
    }

    @Test
    void trashSlotEmptiesTheCursorOnClientAndServerInInventoryOnly() {
        carry(new ItemStack(Items.DIAMOND, 5));
        // The carried stack is removed from both the client and the server menus.
        Game.click(TRASH_X, TRASH_Y);
        assertTrue(Game.mc.player.containerMenu.getCarried().isEmpty());
        assertTrue(Game.mc.getServerPlayer().containerMenu.getCarried().isEmpty());
        // Turns the overlay off; the trash slot still works without it.
        Game.click(942, 484);
        carry(new ItemStack(Items.IRON_SWORD));
        Game.click(TRASH_X, TRASH_Y);
        assertTrue(Game.mc.getServerPlayer().containerMenu.getCarried().isEmpty(), "with the overlay off too");

        assertTrue(Game.texts(TRASH_X, TRASH_Y).contains("Trash item"));
        // The click on the trash slot is reported as handled.
        assertTrue(Game.mc.mouseClicked(TRASH_X, TRASH_Y, 0));

        Game.mc.openCrafting();
        carry(new ItemStack(Items.STONE, 3));
        Game.click(TRASH_X, TRASH_Y);
        // On the crafting table screen the trash slot removes nothing, so the server still holds
        // all three.
        assertEquals(3, Game.mc.getServerPlayer().containerMenu.getCarried().getCount());
    }

    /** Clicks the item in the overlay's grid (selects it, gives nothing), then a frame draws its recipe. */
    private static void select(String id) {
        int[] at = spot(id);
        Game.click(at[0], at[1]);
        Game.frame(0, 539);
    }

    /** The centre of the item as drawn in the overlay's grid. */
    private static int[] spot(String id) {
        for (GuiGraphics.Draw d : Game.frame(0, 539).draws()) {
            // Limited to the grid's area, so a copy drawn in quick access or in a recipe is not
            // picked.
            if (d.kind() == GuiGraphics.Kind.ITEM && id.equals(d.id()) && d.x() >= 818 && d.x() < 946 && d.y() >= 53 && d.y() < 312) {
                // Item icons are 16 px, so +8 on each axis hits the centre.
                return new int[] {d.x() + 8, d.y() + 8};
            }
        }
        throw new AssertionError(id + " not in the grid");
    }

    private static List<String> quickAccess() {
        return Game.items(0, 0, 196, 160);
    }

    private static ItemStack slot(int index) {
        return Game.mc.player.containerMenu.getSlot(index).getItem();
    }

    private static String id(ItemStack stack) {
        // An empty slot becomes an empty string, so the grid lists keep one place for each slot.
        return stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private static List<String> grid(int size) {
        List<String> ids = new ArrayList<>();
        // Starts at 1 because slot 0 is the result.
        for (int i = 1; i <= size; i++) {
            ids.add(id(slot(i)));
        }
        return ids;
    }

    private static int count(Item item) {
        AbstractContainerMenu menu = Game.mc.player.containerMenu;
        // Skips slot 0 and the nine crafting grid slots of the table screen, so only inventory
        // stacks are counted.
        return menu.slots.stream().skip(10).filter(s -> s.getItem().is(item)).mapToInt(s -> s.getItem().getCount()).sum();
    }

    /** As the launcher's "give": the stack goes into the client's and the server's inventory. */
    private static void give(Item item, int count) {
        Game.mc.player.getInventory().add(new ItemStack(item, count));
        // Each side gets its own new stack.
        Game.mc.getServerPlayer().getInventory().add(new ItemStack(item, count));
    }

    /** As the launcher's "carry": the stack is on the cursor of both sides' open menu. */
    private static void carry(ItemStack stack) {
        // Copies are used so the two sides never share one stack object.
        Game.mc.player.containerMenu.setCarried(stack.copy());
        Game.mc.getServerPlayer().containerMenu.setCarried(stack.copy());
    }
}
