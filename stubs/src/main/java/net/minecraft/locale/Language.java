// Stand-in for Minecraft's Language: the English names of translation keys.
package net.minecraft.locale;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
    /**
     * One fixed instance filled through put, unlike Minecraft, whose current language is replaced
     * on inject.
     */
    private static final Language INSTANCE = new Language();
    private final Map<String, String> names = new ConcurrentHashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public void put(String key, String name) {
        names.put(key, name);
    }

    public String getOrDefault(String key) {
        return names.getOrDefault(key, key);
    }
}
