/*
 * Entry point of the jei_mini mod: on the client only, its constructor registers a new
 * InventoryOverlay on the Forge event bus so it receives game events. On a dedicated server it
 * registers nothing.
 */
package lt.calnerex.jei_mini;

import java.io.Serializable;

import lt.calnerex.jei_mini.client.InventoryOverlay;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

@Mod(JeiMiniMod.MOD_ID)
public class JeiMiniMod {
    public static final String MOD_ID = "jei_mini";

    public JeiMiniMod() {
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeRunnable & Serializable) () -> {
            MinecraftForge.EVENT_BUS.register(new InventoryOverlay());
        });
    }
}
