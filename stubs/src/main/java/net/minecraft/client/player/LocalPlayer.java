// Stand-in for Minecraft's LocalPlayer: the player on this client; messages shown to it are printed and recorded.
package net.minecraft.client.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public ClientPacketListener connection;
    private final List<String> messages = new CopyOnWriteArrayList<>();

    public LocalPlayer(ClientLevel level, ClientPacketListener connection) {
        super(level);
        this.connection = connection;
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        String text = message.getString();
        messages.add(text);
        System.out.println("[message] " + text);
    }

    /** Every message shown so far (chat and action bar), oldest first. */
    public List<String> getMessages() {
        return List.copyOf(messages);
    }
}
