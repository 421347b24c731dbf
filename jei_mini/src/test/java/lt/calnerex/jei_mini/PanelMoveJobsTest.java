package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The title click puts the main panel on top; a saved panelY that would push it off the window is pulled back. */
class PanelMoveJobsTest {
    @Test
    void savedPanelYIsClampedAndATitleClickPutsThePanelOnTop() {
        Game.startWithConfig("panelY", "9999");
        assertEquals(53, Game.titleY(), "540 - 490 (panel height) - 6");

        Game.click(700, 55);
        assertEquals(15, Game.titleY());
        assertEquals("6", Game.config().getProperty("panelY"));
    }
}
