// Stand-in for Minecraft's Level: one dimension of a world, with its registries and day time.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private final RegistryAccess registryAccess;
    private final ResourceKey<Level> dimension;
    /**
     * Fixed to one flag set in this stub, whatever the world; in the game, a level reports the
     * feature flags enabled for its own world.
     */
    private final FeatureFlagSet enabledFeatures = FeatureFlagSet.of("vanilla");
    private volatile long dayTime;

    public Level(RegistryAccess registryAccess, ResourceKey<Level> dimension) {
        this.registryAccess = registryAccess;
        this.dimension = dimension;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public FeatureFlagSet enabledFeatures() {
        return enabledFeatures;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }
}
