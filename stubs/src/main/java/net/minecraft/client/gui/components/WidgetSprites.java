// Stand-in for Minecraft's WidgetSprites: a widget's sprite ids for enabled/disabled, plain/focused.
package net.minecraft.client.gui.components;

import net.minecraft.resources.Identifier;

public record WidgetSprites(Identifier enabled, Identifier disabled, Identifier enabledFocused, Identifier disabledFocused) {
    public Identifier get(boolean isEnabled, boolean isFocused) {
        if (isEnabled) {
            return isFocused ? enabledFocused : enabled;
        }
        return isFocused ? disabledFocused : disabled;
    }
}
