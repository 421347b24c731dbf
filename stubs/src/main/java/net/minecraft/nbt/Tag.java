// Stand-in for Minecraft's Tag: one value of named binary data; toString gives its text form.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
