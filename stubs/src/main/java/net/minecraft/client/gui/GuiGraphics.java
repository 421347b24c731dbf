// Stand-in for Minecraft's GuiGraphics: records every draw call (fills, text, items, textures) instead of rendering.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Records each draw call as a Draw, in order, instead of rendering it, unlike Minecraft's
 * GuiGraphics, which draws to the screen; the shadow flag, the texture coordinates and the texture
 * size passed in are ignored.
 */
public class GuiGraphics {
    /** Whether each non-vanilla texture resource exists on the classpath; shared, so each is reported once. */
    private static final Map<String, Boolean> TEXTURE_EXISTS = new ConcurrentHashMap<>();

    private final List<Draw> draws = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2);
        int top = Math.min(y1, y2);
        add(new Draw(Kind.FILL, left, top, Math.abs(x2 - x1), Math.abs(y2 - y1), color, null, null, 0, false));
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        add(new Draw(Kind.TEXT, x, y, font.width(text), font.lineHeight, color, text, null, 0, false));
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    /** Draws part of a texture; {@code texture} is the full resource id, as ns:textures/....png. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        add(new Draw(Kind.TEXTURE, x, y, width, height, 0, null, texture.toString(), 0, isMissing(path)));
    }

    /** Draws a GUI sprite; {@code sprite} ns:name lives at assets/ns/textures/gui/sprites/name.png. */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        String path = "assets/" + sprite.getNamespace() + "/textures/gui/sprites/" + sprite.getPath() + ".png";
        add(new Draw(Kind.SPRITE, x, y, width, height, 0, null, sprite.toString(), 0, isMissing(path)));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            add(new Draw(Kind.ITEM, x, y, 16, 16, 0, null, itemId(stack), stack.getCount(), false));
        }
    }

    /** The stack-size label (shown when the count is not 1). */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count label is recorded here; Minecraft also draws the durability bar and the
        // cooldown overlay.
        if (!stack.isEmpty() && stack.getCount() != 1) {
            String label = String.valueOf(stack.getCount());
            add(new Draw(Kind.ITEM_COUNT, x + 17 - font.width(label), y + 9, font.width(label), font.lineHeight, 0xFFFFFFFF,
                    label, itemId(stack), stack.getCount(), false));
        }
    }

    /** A living entity drawn into the box (the inventory's player model). */
    public void renderEntity(LivingEntity entity, int x1, int y1, int x2, int y2) {
        add(new Draw(Kind.ENTITY, x1, y1, x2 - x1, y2 - y1, 0, entity.getClass().getSimpleName(), null, 0, false));
    }

    /** Everything drawn so far, in order. */
    public synchronized List<Draw> draws() {
        return Collections.unmodifiableList(new ArrayList<>(draws));
    }

    /** The strings drawn, in order. */
    public List<String> texts() {
        return draws().stream().filter(d -> d.kind() == Kind.TEXT).map(Draw::text).toList();
    }

    private synchronized void add(Draw draw) {
        draws.add(draw);
    }

    private static String itemId(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id == null ? "?" : id.toString();
    }

    /**
     * Textures in the minecraft namespace always count as present; any other texture is looked up
     * on the classpath once and, if absent, is logged to stderr and marked missing, where
     * Minecraft would draw its missing-texture pattern.
     */
    private static boolean isMissing(String resource) {
        if (resource.startsWith("assets/minecraft/")) {
            return false;
        }
        boolean exists = TEXTURE_EXISTS.computeIfAbsent(resource, r -> {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            boolean found = (loader != null ? loader : GuiGraphics.class.getClassLoader()).getResource(r) != null;
            if (!found) {
                System.err.println("[missing texture] " + r);
            }
            return found;
        });
        return !exists;
    }

    public enum Kind {
        FILL, TEXT, ITEM, ITEM_COUNT, TEXTURE, SPRITE, ENTITY
    }

    /** One recorded draw call; {@code id} is the item, texture or sprite id. */
    public record Draw(Kind kind, int x, int y, int width, int height, int color, String text, String id, int count,
            boolean missing) {
        @Override
        public String toString() {
            String at = x + "," + y;
            String size = width + "x" + height;
            return switch (kind) {
                case FILL -> "fill " + at + " " + size + String.format(" #%08X", color);
                case TEXT -> "text " + at + " \"" + text + "\"";
                case ITEM -> "item " + at + " " + id + " x" + count;
                case ITEM_COUNT -> "count " + at + " " + text;
                case TEXTURE, SPRITE -> kind.name().toLowerCase() + " " + at + " " + size + " " + id + (missing ? " (MISSING)" : "");
                case ENTITY -> "entity " + at + " " + size + " " + text;
            };
        }
    }
}
