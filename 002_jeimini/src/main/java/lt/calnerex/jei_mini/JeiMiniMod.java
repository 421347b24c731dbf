package lt.calnerex.jei_mini;

import lt.calnerex.jei_mini.client.InventoryOverlay;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-side entry point for JEI MINI.
 * Registers the inventory overlay on the game event bus.
 */
@Mod(value = JeiMiniMod.MOD_ID, dist = Dist.CLIENT)
public class JeiMiniMod {
    /**
     * Must match the mod id in the mod metadata. The dist restriction means this constructor runs
     * only on the client.
     */
    public static final String MOD_ID = "jei_mini";

    public JeiMiniMod(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(new InventoryOverlay(modEventBus));
    }
}
