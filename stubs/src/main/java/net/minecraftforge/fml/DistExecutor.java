// Stand-in for Forge's DistExecutor: runs side-specific code; this stand-in is always the client.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /** The side this game runs on. */
    public static final Dist DIST = Dist.CLIENT;

    private DistExecutor() {
    }

    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (dist == DIST) {
            toRun.get().run();
        }
    }

    public interface SafeRunnable {
        void run();
    }
}
