package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The search history a previous session saved comes back on the next start. */
class SearchHistoryRestartTest {
    @Test
    void savedHistoryIsRecalledWithUpWithoutBlanksOrRepeats() {
        Game.startWithConfig("searchHistory", "#planks\u001f@cep\u001f#planks\u001f ");
        Game.frame(0, 539);
        Game.click(870, 20);
        Game.key(265); // Up
        assertEquals(List.of("minecraft:oak_planks", "minecraft:birch_planks"), Game.grid());
        Game.key(265);
        assertEquals(5, Game.grid().size()); // @cep
        Game.key(265); // the oldest stays
        assertEquals(5, Game.grid().size());
    }
}
