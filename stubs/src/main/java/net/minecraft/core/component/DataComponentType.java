// Stand-in for Minecraft's DataComponentType: the key of one kind of item data (registered by id).
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
