// Stand-in for Minecraft's ClientPacketListener: the client's connection; commands sent are printed and recorded, not run.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientPacketListener {
    private final List<String> sentCommands = new CopyOnWriteArrayList<>();

    /** Sends a command (without its leading slash) to the server. */
    public void sendCommand(String command) {
        sentCommands.add(command);
        System.out.println("[command] " + command);
    }

    /** Every command sent so far, oldest first. */
    public List<String> getSentCommands() {
        return List.copyOf(sentCommands);
    }
}
