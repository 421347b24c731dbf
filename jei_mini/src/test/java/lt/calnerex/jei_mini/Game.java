package lt.calnerex.jei_mini;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Starts the game stand-in with the mod loaded as the launcher does (once per test JVM; each test class runs in its
 * own fork), and makes the user's gestures through the client, which posts them on the Forge bus.
 */
final class Game {
    static final Path DIR;
    static final Path CONFIG;
    static Minecraft mc;

    static {
        try {
            DIR = Files.createTempDirectory("jei_mini-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty(FMLPaths.GAME_DIR_PROPERTY, DIR.toString());
        CONFIG = DIR.resolve("config/jei_mini-client.properties");
    }

    private Game() {
    }

    /** Starts the world and the mods, and opens the player inventory (960x540 GUI pixels). */
    static Minecraft start() {
        if (mc == null) {
            mc = Minecraft.startSingleplayer(960, 540);
            ModLoader.loadMods();
            mc.addHudLayers();
            mc.openInventory();
        }
        return mc;
    }

    /** Starts with this config file already written, as a previous session left it. */
    static Minecraft startWithConfig(String... keyValues) {
        Properties properties = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.setProperty(keyValues[i], keyValues[i + 1]);
        }
        try {
            Files.createDirectories(CONFIG.getParent());
            try (OutputStream out = Files.newOutputStream(CONFIG)) {
                properties.store(out, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return start();
    }

    static Properties config() {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(CONFIG)) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    static GuiGraphics frame(int mouseX, int mouseY) {
        return mc.renderFrame(mouseX, mouseY);
    }

    static List<String> texts(int mouseX, int mouseY) {
        return frame(mouseX, mouseY).texts();
    }

    /** The ids of the items drawn in a frame, with the mouse away from everything. */
    static List<String> items(int x1, int y1, int x2, int y2) {
        return frame(0, 539).draws().stream()
                .filter(d -> d.kind() == GuiGraphics.Kind.ITEM && d.x() >= x1 && d.x() < x2 && d.y() >= y1 && d.y() < y2)
                .map(GuiGraphics.Draw::id).toList();
    }

    /** Where the main panel's title "JEI MINI" is drawn (9 px below the panel's top). */
    static int titleY() {
        return frame(0, 539).draws().stream().filter(d -> "JEI MINI".equals(d.text())).findFirst().orElseThrow().y();
    }

    /** The item ids shown in the overlay's grid. */
    static List<String> grid() {
        return items(818, 53, 946, 312);
    }

    static void click(int x, int y) {
        click(x, y, 0);
    }

    static void click(int x, int y, int button) {
        mc.mouseClicked(x, y, button);
        mc.mouseReleased(x, y, button);
    }

    static void type(String text) {
        text.chars().forEach(c -> mc.charTyped((char) c));
    }

    static void key(int keyCode) {
        mc.keyPressed(keyCode);
    }

    static List<String> commands() {
        return mc.player.connection.getSentCommands();
    }

    static List<String> messages() {
        return mc.player.getMessages();
    }
}
