/*
 * Starts the game with a config that a previous session could have saved, and checks that quick
 * access reads it back. The saved group is selected and its item list is parsed. The old single
 * quickAccessItems key becomes the General group's list, and the cleaned lists are written back.
 */
package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Quick access as a previous session saved it comes back on the next start. */
class QuickAccessRestartTest {
    @Test
    void savedGroupAndItemsComeBackOnTheNextStart() {
        // The Building list has spaces, a duplicate stick, text that is not an id and an
        // unregistered id. Only one stick and the stone remain, and the list is saved back in that
        // cleaned form.
        Game.startWithConfig("quickAccessGroup", "Building",
                "quickAccessItems.building", "minecraft:stick, minecraft:stick,Not An Id,nomod:nothing,minecraft:stone",
                "quickAccessItems", "minecraft:apple");

        assertTrue(Game.texts(0, 539).contains("Building"));
        assertEquals(List.of("minecraft:stick", "minecraft:stone"), Game.items(0, 0, 196, 160));
        // 14,14 selects General.
        Game.click(14, 14);
        assertEquals(List.of("minecraft:apple"), Game.items(0, 0, 196, 160), "the old single list is General's");
        assertEquals("General", Game.config().getProperty("quickAccessGroup"));
        assertEquals("minecraft:apple", Game.config().getProperty("quickAccessItems.general"));
        assertEquals("minecraft:stick,minecraft:stone", Game.config().getProperty("quickAccessItems.building"));
    }
}
