// Stand-in for Minecraft's Minecraft: the client; holds the world, player, screen and HUD, and routes input and frames.
package net.minecraft.client;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BlastFurnaceMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    /** The day time a new world starts at. */
    public static final long START_DAY_TIME = 1000L;

    private static volatile Minecraft instance;

    public volatile ClientLevel level;
    public volatile LocalPlayer player;
    public volatile MultiPlayerGameMode gameMode;
    public volatile Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();

    private final Window window;
    private final ForgeLayeredDraw hudLayers = new ForgeLayeredDraw();
    private volatile IntegratedServer singleplayerServer;
    private boolean hudLayersAdded;
    private int containerCounter;

    /** A client with no world yet, whose window is {@code guiWidth}x{@code guiHeight} GUI-scaled pixels. */
    public Minecraft(int guiWidth, int guiHeight) {
        this.window = new Window(guiWidth, guiHeight);
        hudLayers.add(Identifier.withDefaultNamespace("hotbar"), (graphics, delta) -> renderHotbar(graphics));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Creates the client and makes it the instance, boots the game data, and joins a new singleplayer world: an
     * integrated server with an overworld, a client level at {@link #START_DAY_TIME}, and a player (client and server
     * side, one UUID) holding {@link #startingStacks()}.
     */
    public static Minecraft startSingleplayer(int guiWidth, int guiHeight) {
        Bootstrap.bootStrap();
        Minecraft minecraft = new Minecraft(guiWidth, guiHeight);
        IntegratedServer server = new IntegratedServer(Bootstrap.registryAccess(), Bootstrap.recipeManager());
        ServerLevel overworld = new ServerLevel(server, server.registryAccess(), Level.OVERWORLD);
        overworld.setDayTime(START_DAY_TIME);
        server.addLevel(overworld);
        ClientLevel level = new ClientLevel(server.registryAccess(), Level.OVERWORLD);
        level.setDayTime(START_DAY_TIME);
        LocalPlayer player = new LocalPlayer(level, new ClientPacketListener());
        player.setPos(8.5, 64.0, -3.5);
        ServerPlayer serverPlayer = new ServerPlayer(overworld);
        serverPlayer.setUUID(player.getUUID());
        serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
        for (ItemStack stack : startingStacks()) {
            player.getInventory().add(stack.copy());
            serverPlayer.getInventory().add(stack.copy());
        }
        server.getPlayerList().add(serverPlayer);
        minecraft.singleplayerServer = server;
        minecraft.level = level;
        minecraft.player = player;
        minecraft.gameMode = new MultiPlayerGameMode(minecraft);
        instance = minecraft;
        return minecraft;
    }

    /** What a new player holds. */
    public static List<ItemStack> startingStacks() {
        return List.of(new ItemStack(Items.OAK_LOG, 16), new ItemStack(Items.OAK_PLANKS, 32),
                new ItemStack(Items.COBBLESTONE, 64), new ItemStack(Items.IRON_INGOT, 12), new ItemStack(Items.STICK, 16),
                new ItemStack(Items.COAL, 8), new ItemStack(Items.RAW_IRON, 9));
    }

    /** Fires {@link AddGuiOverlayLayersEvent} once (after the mods are loaded), so mods add their HUD layers. */
    public void addHudLayers() {
        if (!hudLayersAdded) {
            hudLayersAdded = true;
            AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(hudLayers));
        }
    }

    public Window getWindow() {
        return window;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** The server's copy of the local player, or null. */
    public ServerPlayer getServerPlayer() {
        IntegratedServer server = singleplayerServer;
        return server == null || player == null ? null : server.getPlayerList().getPlayer(player.getUUID());
    }

    /** Posts Closing for the old screen, then shows the new one; null closes the screen and any open container. */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old != null) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.removed();
        }
        screen = newScreen;
        if (newScreen == null) {
            closeContainer();
        } else {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Changes the window's GUI-scaled size and lays the screen out again. */
    public void resize(int guiWidth, int guiHeight) {
        window.setGuiScaledSize(guiWidth, guiHeight);
        Screen current = screen;
        if (current != null) {
            current.init(this, guiWidth, guiHeight);
        }
    }

    public void openInventory() {
        closeContainer();
        setScreen(new InventoryScreen(player));
    }

    public void openCrafting() {
        int id = nextContainerId();
        CraftingScreen opened = new CraftingScreen(openMenu(new CraftingMenu(id, player.getInventory(), level),
                p -> new CraftingMenu(id, p.getInventory(), p.level())), player.getInventory(), Component.literal("Crafting"));
        setScreen(opened);
    }

    public void openFurnace() {
        int id = nextContainerId();
        setScreen(new FurnaceScreen(openMenu(new FurnaceMenu(id, player.getInventory()),
                p -> new FurnaceMenu(id, p.getInventory())), player.getInventory(), Component.literal("Furnace")));
    }

    public void openBlastFurnace() {
        int id = nextContainerId();
        setScreen(new BlastFurnaceScreen(openMenu(new BlastFurnaceMenu(id, player.getInventory()),
                p -> new BlastFurnaceMenu(id, p.getInventory())), player.getInventory(), Component.literal("Blast Furnace")));
    }

    private int nextContainerId() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** Makes the menu the client player's open container, and the server's copy the server player's. */
    private <M extends AbstractContainerMenu> M openMenu(M clientMenu, Function<Player, AbstractContainerMenu> serverMenu) {
        closeContainer();
        player.containerMenu = clientMenu;
        ServerPlayer serverPlayer = getServerPlayer();
        if (serverPlayer != null) {
            serverPlayer.containerMenu = serverMenu.apply(serverPlayer);
        }
        return clientMenu;
    }

    private void closeContainer() {
        if (player != null) {
            player.containerMenu.removed(player);
            player.containerMenu = player.inventoryMenu;
        }
        ServerPlayer serverPlayer = getServerPlayer();
        if (serverPlayer != null) {
            serverPlayer.containerMenu.removed(serverPlayer);
            serverPlayer.containerMenu = serverPlayer.inventoryMenu;
        }
    }

    /**
     * Draws one frame with the mouse at (mouseX, mouseY): the HUD layers (each checks {@code options.hideGui} itself),
     * then the screen between ScreenEvent.Render.Pre and .Post. Returns what was drawn.
     */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        float partialTick = DeltaTracker.ONE.getGameTimeDeltaPartialTick(false);
        if (level != null) {
            hudLayers.render(graphics, DeltaTracker.ONE);
        }
        Screen current = screen;
        if (current != null
                && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(current, graphics, mouseX, mouseY))) {
            current.render(graphics, mouseX, mouseY, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(current, graphics, mouseX, mouseY));
        }
        return graphics;
    }

    private void renderHotbar(GuiGraphics graphics) {
        if (player == null || options.hideGui) {
            return;
        }
        int left = window.getGuiScaledWidth() / 2 - 91;
        int top = window.getGuiScaledHeight() - 22;
        Inventory inventory = player.getInventory();
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/hotbar"), left, top, 182, 22);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/hotbar_selection"),
                left - 1 + inventory.getSelectedSlot() * 20, top - 1, 24, 23);
        for (int i = 0; i < 9; i++) {
            graphics.renderItem(inventory.getItem(i), left + 3 + i * 20, top + 3);
            graphics.renderItemDecorations(font, inventory.getItem(i), left + 3 + i * 20, top + 3);
        }
    }

    // Input: each posts the screen's Pre event; if no listener cancels it, the screen handles it. Each returns true if
    // the input was consumed (cancelled or handled). With no screen, nothing happens.

    public boolean mouseClicked(double x, double y, int button) {
        return dispatch(new ScreenEvent.MouseButtonPressed.Pre(screen, new MouseButtonEvent(x, y, button)),
                s -> s.mouseClicked(x, y, button));
    }

    public boolean mouseReleased(double x, double y, int button) {
        return dispatch(new ScreenEvent.MouseButtonReleased.Pre(screen, x, y, button), s -> s.mouseReleased(x, y, button));
    }

    /** A drag to (x, y) with the button held; no screen of the stand-in acts on drags itself. */
    public boolean mouseDragged(double x, double y, int button) {
        return dispatch(new ScreenEvent.MouseDragged.Pre(screen, x, y, button), s -> false);
    }

    public boolean mouseScrolled(double x, double y, double deltaX, double deltaY) {
        return dispatch(new ScreenEvent.MouseScrolled.Pre(screen, x, y, deltaX, deltaY), s -> s.mouseScrolled(x, y, deltaX, deltaY));
    }

    public boolean keyPressed(int keyCode) {
        return dispatch(new ScreenEvent.KeyPressed.Pre(screen, keyCode), s -> s.keyPressed(keyCode));
    }

    public boolean charTyped(char codePoint) {
        return dispatch(new ScreenEvent.CharacterTyped.Pre(screen, codePoint), s -> s.charTyped(codePoint));
    }

    private static boolean dispatch(ScreenEvent pre, Predicate<Screen> handler) {
        Screen current = pre.getScreen();
        return current != null && (MinecraftForge.EVENT_BUS.post(pre) || handler.test(current));
    }
}
