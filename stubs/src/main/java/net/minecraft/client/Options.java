// Stand-in for Minecraft's Options: the client settings the GUI reads.
package net.minecraft.client;

public class Options {
    /** F1: hide the HUD. */
    public boolean hideGui;
}
