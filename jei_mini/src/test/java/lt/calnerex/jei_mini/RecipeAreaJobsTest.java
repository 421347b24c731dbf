package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The recipe area below the grid, at 960x540 with the player inventory open. */
class RecipeAreaJobsTest {
    private static final String IRON = "minecraft:iron_ingot";
    /**
     * Screen positions of the variant arrows and history buttons in the default layout.
     */
    private static final int NEXT_VARIANT_X = 849;
    private static final int PREVIOUS_VARIANT_X = 787;
    private static final int VARIANT_Y = 441;
    private static final int HISTORY_BACK_X = 825;
    private static final int HISTORY_FORWARD_X = 842;
    private static final int HISTORY_Y = 329;
    /**
     * ARGB colours the planner draws on a slot's top edge: green when the materials are there, red
     * when they are missing.
     */
    private static final int GREEN = 0xFF38C95A;
    private static final int RED = 0xFFE24A4A;

    @BeforeEach
    void resetWithF4() {
        Game.start();
        Game.key(293);
    }

    @Test
    void clickOnGridItemShowsItsRecipeForEveryDisplayKind() {
        select("minecraft:furnace");
        // The furnace recipe lists its eight cobblestone and then the output, which comes last in
        // every expected list.
        List<String> furnace = new ArrayList<>(Collections.nCopies(8, "minecraft:cobblestone"));
        furnace.add("minecraft:furnace");
        assertEquals(furnace, recipe());
        assertTrue(texts().containsAll(List.of("Recipe", "U: Uses | I: Info")));

        select("minecraft:oak_planks");
        assertEquals(List.of("minecraft:oak_log", "minecraft:oak_planks"), recipe());

        // Charcoal's smelting lists oak log, then oak planks, then the output, and adds a line
        // with time and XP.
        select("minecraft:charcoal");
        assertEquals(List.of("minecraft:oak_log", "minecraft:oak_planks", "minecraft:charcoal"), recipe());
        assertTrue(texts().contains("Furnace | 10.0s | XP 0.2"));

        select("minecraft:netherite_sword");
        // Smithing lists template, base and addition, then the result.
        assertEquals(List.of("minecraft:netherite_upgrade_smithing_template", "minecraft:diamond_sword",
                "minecraft:netherite_ingot", "minecraft:netherite_sword"), recipe());
        assertTrue(texts().contains("Smithing Table"));

        select("tepmini:casting_table");
        assertEquals(List.of(IRON, "minecraft:smooth_stone", "minecraft:smooth_stone", "minecraft:smooth_stone",
                "tepmini:casting_table"), recipe());
        select("minecraft:blast_furnace");
        // Nine inputs in grid order with the furnace among them, then the output.
        assertEquals(List.of(IRON, IRON, IRON, IRON, "minecraft:furnace", IRON, "minecraft:smooth_stone",
                "minecraft:smooth_stone", "minecraft:smooth_stone", "minecraft:blast_furnace"), recipe());

        select("minecraft:apple");
        assertEquals(List.of(), recipe());
        assertTrue(texts().contains("No recipe"));
    }

    @Test
    void uTogglesUsesButIsTypedWhileTheSearchBoxIsFocused() {
        select(IRON);
        // U switches to uses, where the iron ingot has 10. U again returns to the recipe view with
        // its 3 variants.
        Game.key(85);
        assertTrue(texts().containsAll(List.of("Uses", "1 / 10")));
        assertTrue(recipe().contains("minecraft:blast_furnace"));
        Game.key(85);
        assertTrue(texts().containsAll(List.of("Recipe", "1 / 3")));

        select("minecraft:coal");
        Game.key(85);
        assertTrue(texts().contains("No uses"));

        select(IRON);
        // With the search box focused, U goes into the box as a letter and the view does not
        // switch.
        Game.click(870, 20);
        Game.key(85);
        assertTrue(texts().contains("Recipe"));
        assertFalse(texts().contains("Uses"));
        Game.type("u");
        assertTrue(texts().contains("u"));
    }

    @Test
    void iShowsTheItemsFactsAndIAgainReturnsToTheRecipe() {
        select("minecraft:iron_pickaxe");
        Game.key(73);
        List<String> texts = texts();
        assertTrue(texts.containsAll(List.of("Info", "I: Recipe", "ID: minecraft:iron_pickaxe", "Mod: Minecraft",
                "Max stack: 1", "Rarity: common", "Durability: 250", "Mining speed: 1.0", "Tool rules: 2",
                "Attack Damage: +3.00 (mainhand)")), texts::toString);
        // The info view shows no planner line.
        assertFalse(texts.contains("Plan: 1"));
        Game.key(73);
        assertTrue(texts().contains("Recipe"));

        select("minecraft:coal");
        Game.key(73);
        // 1600 ticks at 20 ticks per second is 80.0s.
        assertTrue(texts().containsAll(List.of("Fuel: 1600 ticks / 80.0s", "Tags: 1", "#minecraft:coals")));
        select("minecraft:apple");
        Game.key(73);
        assertTrue(texts().containsAll(List.of("Food: 4 hunger / 2.4 saturation", "Always edible: no")));

        select("minecraft:coal");
        Game.click(870, 20);
        Game.key(73);
        assertFalse(texts().contains("Info"));
    }

    @Test
    void arrowsPageThroughSeveralRecipesAndWrapBothWays() {
        select(IRON);
        // The iron ingot's first variant is nine nuggets, then the ingot.
        List<String> nuggets = new ArrayList<>(Collections.nCopies(9, "minecraft:iron_nugget"));
        nuggets.add(IRON);
        assertEquals(nuggets, recipe());
        assertTrue(texts().contains("1 / 3"));
        clickAt(NEXT_VARIANT_X, VARIANT_Y);
        assertTrue(texts().containsAll(List.of("2 / 3", "Furnace | 10.0s | XP 0.7")));
        assertEquals(List.of("minecraft:raw_iron", "minecraft:oak_planks", IRON), recipe());
        clickAt(NEXT_VARIANT_X, VARIANT_Y);
        assertTrue(texts().containsAll(List.of("3 / 3", "Blast Furnace | 5.0s | XP 0.7")));
        // Next from 3 / 3 wraps to 1 / 3, and Previous from 1 / 3 wraps to 3 / 3.
        clickAt(NEXT_VARIANT_X, VARIANT_Y);
        assertTrue(texts().contains("1 / 3"));
        clickAt(PREVIOUS_VARIANT_X, VARIANT_Y);
        assertTrue(texts().contains("3 / 3"));

        select("minecraft:stone_bricks");
        clickAt(NEXT_VARIANT_X, VARIANT_Y);
        assertTrue(texts().containsAll(List.of("2 / 2", "Stonecutter")));
        assertEquals(List.of("minecraft:stone", "minecraft:stone_bricks"), recipe());

        select("minecraft:stick");
        // Stick has one recipe, so there is no "n / n" label and Next changes nothing.
        clickAt(NEXT_VARIANT_X, VARIANT_Y);
        assertTrue(texts().stream().noneMatch(text -> text.matches("\\d+ / \\d+")));
        assertEquals(List.of("minecraft:oak_planks", "minecraft:oak_planks", "minecraft:stick"), recipe());
    }

    @Test
    void ingredientClickOpensItsRecipeAndHistoryGoesBackAndForward() {
        select(IRON);
        Game.key(85);
        clickAt(NEXT_VARIANT_X, VARIANT_Y);
        assertTrue(texts().contains("2 / 10"));
        // In uses 2 / 10, 804,381 is a stick slot, so its recipe opens; 778,355 is then a planks
        // slot.
        clickAt(804, 381);
        assertEquals(List.of("minecraft:oak_planks", "minecraft:oak_planks", "minecraft:stick"), recipe());
        clickAt(778, 355);
        assertEquals(List.of("minecraft:oak_log", "minecraft:oak_planks"), recipe());
        // 866,381 in the planks recipe leaves the same recipe, adding no history step.
        clickAt(866, 381);
        assertEquals(List.of("minecraft:oak_log", "minecraft:oak_planks"), recipe());

        clickAt(HISTORY_BACK_X, HISTORY_Y);
        assertEquals("minecraft:stick", recipe().get(2));
        clickAt(HISTORY_BACK_X, HISTORY_Y);
        assertTrue(texts().containsAll(List.of("Uses", "2 / 10")));
        assertTrue(recipe().contains("minecraft:iron_pickaxe"));
        // Back at the start of history leaves the view as it is.
        clickAt(HISTORY_BACK_X, HISTORY_Y);
        assertTrue(texts().contains("2 / 10"));
        clickAt(HISTORY_FORWARD_X, HISTORY_Y);
        assertEquals("minecraft:stick", recipe().get(2));

        clickAt(HISTORY_BACK_X, HISTORY_Y);
        // After going back, 866,381 in the uses view opens a recipe view. That new step drops the
        // forward history, so Forward stays put and its hover text no longer offers Forward.
        clickAt(866, 381);
        assertTrue(texts().contains("Recipe"));
        clickAt(HISTORY_FORWARD_X, HISTORY_Y);
        assertEquals("minecraft:iron_pickaxe", recipe().get(5));
        assertFalse(Game.texts(HISTORY_FORWARD_X, HISTORY_Y).contains("Forward"));
    }

    @Test
    void plannerTintsSlotsCountsNeedsAndSumsMissingBaseMaterials() {
        // One crafting table needs 4 planks against 32 held, so the slot edge is green.
        select("minecraft:crafting_table");
        assertEquals(GREEN, edgeColor(762, 339));
        assertTrue(Game.texts(770, 350).contains("Have 32 / Need 4"));

        // 39 clicks on plus take the plan from 1 to 40, so the need becomes 4 × 40 = 160 planks
        // against 32, and the edge turns red.
        for (int i = 0; i < 39; i++) {
            clickAt(859, 459);
        }
        List<String> texts = Game.texts(770, 350);
        assertTrue(texts.containsAll(List.of("Plan: 40", "Have 32 / Need 160", "Base materials: 1 types / 16 missing")));
        assertEquals(RED, edgeColor(762, 339));
        assertTrue(Game.texts(800, 427).contains("Missing: Oak Log x16"));

        // 50 clicks on minus stop at 1.
        for (int i = 0; i < 50; i++) {
            Game.click(777, 459);
        }
        assertTrue(texts().containsAll(List.of("Plan: 1", "Base materials: ready")));
        assertTrue(Game.texts(800, 427).contains("All base materials are available"));
        // 10000 clicks on plus stop at 9999.
        for (int i = 0; i < 10000; i++) {
            Game.click(859, 459);
        }
        assertTrue(texts().contains("Plan: 9999"));
    }

    /** Clicks the item in the grid, as drawn in a frame with the mouse away. */
    private static void select(String id) {
        GuiGraphics.Draw item = Game.frame(0, 539).draws().stream()
                .filter(d -> d.kind() == GuiGraphics.Kind.ITEM && id.equals(d.id()) && d.x() >= 818 && d.y() >= 53 && d.y() < 312)
                .findFirst().orElseThrow();
        Game.click(item.x() + 8, item.y() + 8);
    }

    /** Moves the mouse there (a frame is drawn) and clicks. */
    private static void clickAt(int x, int y) {
        Game.frame(x, y);
        Game.click(x, y);
    }

    private static List<String> recipe() {
        // The rectangle 690,319 to 946,470 holds the recipe box.
        return Game.items(690, 319, 946, 470);
    }

    private static List<String> texts() {
        return Game.texts(0, 539);
    }

    /** The colour of the 1-pixel top edge drawn over the recipe slot at x,y. */
    private static int edgeColor(int x, int y) {
        return Game.frame(0, 539).draws().stream()
                .filter(d -> d.kind() == GuiGraphics.Kind.FILL && d.x() == x && d.y() == y && d.height() == 1 && d.width() == 24)
                .reduce((first, last) -> last).orElseThrow().color();
    }
}
