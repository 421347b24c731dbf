/*
 * Drives the Villager trades screen through loading, listing, profession and search filters,
 * scrolling and closing. rows() turns a frame into one string per row by putting text and item
 * draws into 22-pixel bands below y 113, so a row reads like "L1 minecraft:coal x15 ->
 * minecraft:emerald x1 Armorer". The test holds back the background build for its first frame,
 * then polls frames until the loading text is gone. It then clicks the profession list on the left
 * and types into the search box.
 */
package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import lt.calnerex.jei_mini.client.VillagerTradesScreen;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import org.junit.jupiter.api.Test;

/** Villager trades (its own JVM: the trade cache is built once, on the first frame or screen). */
class ModScreensVillagerTradesJobsTest {
    private static final String LOADING = "Loading villager trades...";

    /** The drawn trade rows (22 px from y 113, right of x 261), each as its texts and items ("id xN") left to right. */
    private static List<String> rows(GuiGraphics g) {
        // The TreeMap is keyed by band index, so rows come out top to bottom.
        Map<Integer, List<GuiGraphics.Draw>> byRow = new TreeMap<>();
        for (GuiGraphics.Draw d : g.draws()) {
            if ((d.kind() == GuiGraphics.Kind.TEXT || d.kind() == GuiGraphics.Kind.ITEM) && d.x() >= 261 && d.y() >= 113 && d.y() < 465) {
                // Integer division picks the band: y 113 to 134 is row 0 and y 135 starts row 1.
                // The y < 465 limit allows 352 / 22 = 16 bands.
                byRow.computeIfAbsent((d.y() - 113) / 22, r -> new ArrayList<>()).add(d);
            }
        }
        // Within a row, draws are sorted by x and joined with spaces; an item prints as its id and
        // count, a text as it is.
        return byRow.values().stream().map(row -> row.stream().sorted(Comparator.comparingInt(GuiGraphics.Draw::x))
                .map(d -> d.kind() == GuiGraphics.Kind.ITEM ? d.id() + " x" + d.count() : d.text())
                .collect(Collectors.joining(" "))).toList();
    }

    private static List<String> rows() {
        return rows(Game.frame(0, 0));
    }

    private static void backspaces(int n) {
        for (int i = 0; i < n; i++) {
            // Each call removes one typed character from the search box.
            Game.key(259);
        }
    }

    @Test
    void tradesLoadThenListPerProfessionFilterByProfessionOrItemScrollAndNameTheHoveredItem() throws InterruptedException {
        Game.start();
        GuiGraphics first;
        // The build publishes its result under this lock, so the first frame comes before it.
        synchronized (VillagerTradesScreen.class) {
            Game.click(56, 230);
            first = Game.frame(0, 0);
        }
        assertTrue(first.texts().containsAll(List.of("All professions", LOADING)));
        // Polls at most 500 times, 20 ms apart (about ten seconds); if loading never ends, the
        // next assertion fails.
        for (int i = 0; i < 500 && Game.texts(0, 0).contains(LOADING); i++) {
            Thread.sleep(20);
        }
        assertTrue(Game.texts(0, 0).containsAll(List.of("All professions", "Armorer", "Farmer", "Librarian", "Toolsmith",
                "Wandering Trader")));
        List<String> all = rows();
        // There are more trades than the 16 bands, so the view is full.
        assertEquals(16, all.size(), "16 rows fit");
        assertEquals("L1 minecraft:coal x15 -> minecraft:emerald x1 Armorer", all.get(0));
        assertTrue(all.contains("L3 minecraft:paper x3 + minecraft:emerald x1 -> minecraft:book x1 Librarian"));

        // 150,150 is Farmer in the profession list; once filtered, rows no longer end with the
        // profession name.
        Game.click(150, 150);
        assertEquals(List.of("L1 minecraft:emerald x1 -> minecraft:bread x6", "L1 minecraft:wheat x20 -> minecraft:emerald x1",
                "L2 minecraft:emerald x1 -> minecraft:apple x4", "L3 minecraft:apple x10 -> minecraft:emerald x1"), rows());
        // 335,122 is the first row's result slot.
        assertTrue(Game.texts(335, 122).contains("Bread"), "hovered result slot");
        Game.click(150, 190);
        List<String> wandering = rows();
        assertEquals(List.of(5, "L1 minecraft:emerald x1 -> minecraft:birch_log x8",
                "L2 minecraft:emerald x24 -> minecraft:netherite_upgrade_smithing_template x1"),
                List.of(wandering.size(), wandering.get(0), wandering.get(4)), "the wandering trader's level-keyed trades");

        // 150,120 returns to All professions, and 400,84 focuses the search box.
        Game.click(150, 120);
        Game.click(400, 84);
        Game.type("librarian");
        // Searching for a profession name keeps only that profession's four trades.
        assertEquals(4, rows().stream().filter(r -> r.endsWith(" Librarian")).count());
        assertEquals(4, rows().size());
        backspaces(9);
        // "book" matches trades that take or give a book.
        Game.type("book");
        assertEquals(List.of("L2 minecraft:book x4 -> minecraft:emerald x1 Librarian",
                "L3 minecraft:paper x3 + minecraft:emerald x1 -> minecraft:book x1 Librarian"), rows());
        backspaces(4);
        // A single event with delta -5 moves one row, so the top 15 rows are the unfiltered list
        // shifted by one.
        Game.mc.mouseScrolled(400, 300, 0, -5);
        assertEquals(all.subList(1, 16), rows().subList(0, 15), "one row per notch");

        Game.type("zzz");
        assertEquals(List.of("No trades match current filter"), rows());
        // Escape returns to the inventory, the screen that was open when the action button was
        // clicked.
        Game.key(256);
        assertInstanceOf(InventoryScreen.class, Game.mc.screen);
    }
}
