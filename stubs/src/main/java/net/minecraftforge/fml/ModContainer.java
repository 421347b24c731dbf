// Stand-in for Forge's ModContainer: one mods.toml entry, where it was found, and the mod object once constructed.
package net.minecraftforge.fml;

import java.net.URL;

import net.minecraftforge.forgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;
    private final URL modsToml;
    private volatile Object mod;

    public ModContainer(String modId, String displayName, URL modsToml) {
        this.info = new IModInfo() {
            @Override
            public String getModId() {
                return modId;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }
        };
        this.modsToml = modsToml;
    }

    public String getModId() {
        return info.getModId();
    }

    public IModInfo getModInfo() {
        return info;
    }

    /** The META-INF/mods.toml this mod was declared in. */
    public URL getModsToml() {
        return modsToml;
    }

    /** The constructed {@code @Mod} object, or null (not loaded yet, or a mod without one). */
    public Object getMod() {
        return mod;
    }

    void setMod(Object mod) {
        this.mod = mod;
    }
}
