package lt.calnerex.jei_mini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loaderConstructsTheModWhichDrawsThePanelAndAddsHudLayers() {
        Game.start();

        assertInstanceOf(JeiMiniMod.class, ModList.get().getModContainerById("jei_mini").orElseThrow().getMod());
        assertTrue(Game.texts(0, 539).contains("JEI MINI"));
        List<Identifier> layers = Game.mc.getHudLayers().getLayerIds();
        assertEquals(List.of("jei_mini:game_time_hud", "jei_mini:donut_hotbar"),
                layers.stream().map(Identifier::toString).filter(id -> id.startsWith("jei_mini:")).toList());
    }
}
