/*
 * Writes a config file that mixes valid settings with bad values before the game starts. The tests
 * then check that the valid settings take effect, that the bad ones give way to defaults, and that
 * any later change writes every key back. Both tests run against one game started once, so state
 * left by one test is seen by the other.
 */
package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Properties;

import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A previous session's config file, with harmless mistakes in it (an unknown theme, bad numbers), read at start and
 * written back in full on a change.
 */
class ConfigJobsTest {
    @BeforeAll
    static void startWithAPreviousSessionsConfig() {
        // The arguments are key and value pairs. "purple" is no theme, "wide" and "1.5" are not
        // whole numbers, and "-5" is a negative height; the other values are valid and must
        // survive.
        Game.startWithConfig("overlayTheme", "purple", "panelWidth", "wide", "panelHeight", "-5", "panelY", "30",
                "gameTimeHudX", "100", "gameTimeHudY", "1.5", "quickAccessGroup", "Redstone",
                "quickAccessItems.general", "minecraft:apple,minecraft:bread", "quickAccessItems.redstone", "minecraft:iron_ingot",
                "searchHistory", "iron\u001fstone", "calendarPanelEnabled", "false", "weatherCheatUnlocked", "true");
    }

    @Test
    void previousSessionIsReadBackAndMistakesFallBack() {
        GuiGraphics frame = Game.frame(14, 200);
        List<String> texts = frame.texts();
        assertTrue(texts.containsAll(List.of("Redstone", "Weather Clear", "Game Time")));
        assertFalse(texts.contains("Calendar"));
        // The quick access bar shows the saved Redstone group's list, not the General one.
        assertEquals(List.of("minecraft:iron_ingot"), Game.items(0, 0, 196, 160));
        assertTrue(frame.draws().stream().anyMatch(d -> "jei_mini:textures/gui/theme/jei_mini_inventory.png".equals(d.id())));
        // The grid strip holds five items, as it does with the default panel size, so the bad
        // width and height were dropped.
        assertEquals(5, Game.items(818, 77, 960, 103).size(), "default panel size");
        // The title sits 9 px below the panel top, so the saved panelY gives 30 + 9 = 39.
        assertEquals(39, Game.titleY(), "panelY 30");

        Game.click(870, 48);
        Game.key(265);
        // The first Up recalls the first entry stored in searchHistory.
        assertTrue(Game.texts(0, 539).contains("iron"));
        // Down after one Up steps out of the history to the empty box again.
        Game.key(264);
    }

    @Test
    void aChangeWritesEveryKey() {
        Game.click(140, 230);
        Properties config = Game.config();
        for (String key : List.of("weatherCheatUnlocked", "timeCheatUnlocked", "overlayTheme", "panelX", "panelY", "panelWidth",
                "panelHeight", "gameTimeHudX", "gameTimeHudY", "quickAccessGroup", "quickAccessItems.general",
                "quickAccessItems.building", "quickAccessItems.redstone", "searchHistory", "tooltipShowName", "tooltipShowCount",
                "tooltipShowModName", "tooltipShowVanillaDetails", "tooltipShowEnchantments", "tooltipShowAttributes",
                "tooltipShowAdventureTags", "tooltipShowDurability", "tooltipShowCustomData", "quickAccessPanelEnabled",
                "calendarPanelEnabled", "gameTimePanelEnabled", "gameTimeHudEnabled", "windowMoveEnabled", "tooltipShowAdvanced")) {
            // Keys absent from the starting file must be present too, so defaults are written out
            // with the rest.
            assertTrue(config.containsKey(key), key);
        }
        // Bad entries come back as defaults (theme minecraft, width 272, HUD y 8). The good
        // entries are kept unchanged, including the General group's list, which is not on screen.
        assertEquals(List.of("minecraft", "272", "8", "minecraft:apple,minecraft:bread", "iron\u001fstone", "false", "true"),
                List.of(config.getProperty("overlayTheme"), config.getProperty("panelWidth"), config.getProperty("gameTimeHudY"),
                        config.getProperty("quickAccessItems.general"), config.getProperty("searchHistory"),
                        config.getProperty("calendarPanelEnabled"), config.getProperty("weatherCheatUnlocked")));
        Game.click(140, 230);
        Game.click(140, 230);
    }
}
