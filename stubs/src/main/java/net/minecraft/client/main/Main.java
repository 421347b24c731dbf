// Stand-in for Minecraft's client Main: the launcher that does the host's part for the loaded mods, driven by typed commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("ESCAPE", 256), Map.entry("ENTER", 257),
            Map.entry("TAB", 258), Map.entry("BACKSPACE", 259), Map.entry("RIGHT", 262), Map.entry("LEFT", 263),
            Map.entry("DOWN", 264), Map.entry("UP", 265), Map.entry("F4", 293), Map.entry("KP_ENTER", 335));

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // Fixed at 960 by 540; Minecraft's Main takes --width and --height options that default to
        // 854 by 480.
        int width = 960;
        int height = 540;
        // Only --gameDir is accepted and any other option throws, while Minecraft's launcher
        // ignores options it does not know; a trailing option without a value is skipped.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> System.setProperty(FMLPaths.GAME_DIR_PROPERTY, args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Minecraft mc = Minecraft.startSingleplayer(width, height);
        for (ModContainer mod : ModLoader.loadMods()) {
            System.out.println("[loaded] " + mod.getModId() + " (" + mod.getModInfo().getDisplayName() + ")");
        }
        mc.addHudLayers();
        mc.openInventory();
        System.out.println("Singleplayer world ready, " + width + "x" + height + ", screen: " + screenName(mc));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Minecraft's Main enters the render loop; here each stdin line is one command, run until
        // a line reading quit or end of input, and a runtime error only prints.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) {
                try {
                    run(mc, line.stripLeading()); // trailing spaces are typed text
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
        }
    }

    private static void run(Minecraft mc, String line) {
        String[] w = line.split("\\s+");
        if (List.of("press", "release", "click", "drag", "scroll").contains(w[0])) {
            mc.renderFrame(num(w[1]), num(w[2])); // the game draws frames as the pointer moves, before the input
        }
        switch (w[0]) {
            case "open" -> {
                switch (w[1]) {
                    case "inventory" -> mc.openInventory();
                    case "crafting" -> mc.openCrafting();
                    case "furnace" -> mc.openFurnace();
                    case "blast_furnace" -> mc.openBlastFurnace();
                    default -> throw new IllegalArgumentException("open inventory|crafting|furnace|blast_furnace");
                }
                System.out.println("screen: " + screenName(mc));
            }
            case "frame" -> print(mc.renderFrame(w.length > 2 ? num(w[1]) : 0, w.length > 2 ? num(w[2]) : 0));
            case "press" -> mc.mouseClicked(num(w[1]), num(w[2]), button(w));
            case "release" -> mc.mouseReleased(num(w[1]), num(w[2]), button(w));
            case "click" -> {
                mc.mouseClicked(num(w[1]), num(w[2]), button(w));
                mc.mouseReleased(num(w[1]), num(w[2]), button(w));
            }
            case "drag" -> mc.mouseDragged(num(w[1]), num(w[2]), button(w));
            case "scroll" -> mc.mouseScrolled(num(w[1]), num(w[2]), 0, Double.parseDouble(w[3]));
            case "type" -> line.substring(5).chars().forEach(c -> mc.charTyped((char) c));
            case "key" -> mc.keyPressed(key(w[1]));
            case "give" -> give(mc, item(w[1]), w.length > 2 ? num(w[2]) : 1);
            case "carry" -> carry(mc, new ItemStack(item(w[1]), w.length > 2 ? num(w[2]) : 1));
            case "hud" -> {
                mc.setScreen(null);
                print(mc.renderFrame(0, 0));
            }
            case "slots" -> slots(mc);
            default -> System.out.println("commands: open, frame, press, release, click, drag, scroll, type, key, give, carry, hud, slots, quit");
        }
    }

    private static void print(GuiGraphics graphics) {
        System.out.println("--- frame: " + screenName(Minecraft.getInstance()));
        Map<String, Integer> textures = new LinkedHashMap<>();
        for (GuiGraphics.Draw draw : graphics.draws()) {
            switch (draw.kind()) {
                case FILL -> {
                }
                case TEXTURE, SPRITE -> textures.merge(draw.id() + (draw.missing() ? " (MISSING)" : ""), 1, Integer::sum);
                default -> System.out.println(draw);
            }
        }
        textures.forEach((id, count) -> System.out.println("texture " + id + (count > 1 ? " x" + count : "")));
        System.out.println("--- end");
    }

    private static void give(Minecraft mc, Item item, int count) {
        mc.player.getInventory().add(new ItemStack(item, count));
        ServerPlayer serverPlayer = mc.getServerPlayer();
        if (serverPlayer != null) {
            serverPlayer.getInventory().add(new ItemStack(item, count));
        }
    }

    private static void carry(Minecraft mc, ItemStack stack) {
        mc.player.containerMenu.setCarried(stack.copy());
        ServerPlayer serverPlayer = mc.getServerPlayer();
        if (serverPlayer != null) {
            serverPlayer.containerMenu.setCarried(stack.copy());
        }
    }

    private static void slots(Minecraft mc) {
        AbstractContainerMenu menu = mc.player.containerMenu;
        List<Slot> slots = menu.slots;
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).hasItem()) {
                System.out.println("slot " + i + ": " + slots.get(i).getItem());
            }
        }
        System.out.println("carried: " + (menu.getCarried().isEmpty() ? "nothing" : menu.getCarried()));
        ServerPlayer serverPlayer = mc.getServerPlayer();
        if (serverPlayer != null) {
            ItemStack carried = serverPlayer.containerMenu.getCarried();
            System.out.println("server carried: " + (carried.isEmpty() ? "nothing" : carried));
        }
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.tryParse(id));
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("No item " + id);
        }
        return item;
    }

    private static int key(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (KEYS.containsKey(upper)) {
            return KEYS.get(upper);
        }
        return upper.length() == 1 ? upper.charAt(0) : Integer.parseInt(name);
    }

    private static int button(String[] words) {
        return words.length > 3 ? num(words[3]) : 0;
    }

    private static int num(String text) {
        return (int) Math.round(Double.parseDouble(text));
    }

    private static String screenName(Minecraft mc) {
        if (mc.screen == null) {
            return "none";
        }
        String name = mc.screen.getClass().getSimpleName();
        return mc.screen instanceof AbstractContainerScreen<?> container ? name + " (guiLeft " + container.getGuiLeft()
                + ", guiTop " + container.getGuiTop() + ")" : name;
    }
}
