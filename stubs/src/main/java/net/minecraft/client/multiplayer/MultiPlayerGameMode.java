// Stand-in for Minecraft's MultiPlayerGameMode: applies the player's container clicks on the client and on the server's player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Clicks the slot of the player's open menu, if it is that container, then the same on the server side. */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId != containerId) {
            System.err.println("[game mode] ignored click in container " + containerId + ", open is " + menu.containerId);
            return;
        }
        menu.clicked(slotId, mouseButton, clickType, player);
        IntegratedServer server = minecraft.getSingleplayerServer();
        ServerPlayer serverPlayer = server == null ? null : server.getPlayerList().getPlayer(player.getUUID());
        if (serverPlayer != null && serverPlayer.containerMenu.containerId == containerId) {
            serverPlayer.containerMenu.clicked(slotId, mouseButton, clickType, serverPlayer);
            serverPlayer.containerMenu.broadcastChanges();
        }
    }
}
