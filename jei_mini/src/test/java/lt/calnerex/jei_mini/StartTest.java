/*
 * Starts the game, finds the panel title among the drawn texts, then closes the screen and finds
 * the HUD's day label.
 */
package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loaderConstructsTheModWhichDrawsThePanelAndItsHudLayer() {
        Game.start();

        assertTrue(Game.texts(0, 539).contains("JEI MINI"));
        Game.mc.setScreen(null);
        assertTrue(Game.texts(0, 0).contains("Day: 1"));
    }
}
