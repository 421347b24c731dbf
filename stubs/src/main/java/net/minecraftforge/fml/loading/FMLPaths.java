// Stand-in for Forge's FMLPaths: the game directory (system property jei_mini.gameDir, default "run") and its config folder.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR("config");

    /** The system property that holds the game directory. */
    public static final String GAME_DIR_PROPERTY = "jei_mini.gameDir";

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** The directory, created if missing. */
    public Path get() {
        Path dir = Paths.get(System.getProperty(GAME_DIR_PROPERTY, "run")).toAbsolutePath().resolve(relative).normalize();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }
}
