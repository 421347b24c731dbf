// Stand-in for Forge's ModList: every mod declared in a META-INF/mods.toml on the classpath.
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModList {
    /**
     * Matches only a key whose quoted string value starts on that line, so unquoted or multi-line
     * values are not read as Forge's full TOML parser reads them.
     */
    private static final Pattern KEY_VALUE = Pattern.compile("^\\s*(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
    private static volatile ModList instance;

    private final Map<String, ModContainer> mods;

    private ModList(Map<String, ModContainer> mods) {
        this.mods = Collections.unmodifiableMap(mods);
    }

    public static ModList get() {
        ModList list = instance;
        if (list == null) {
            synchronized (ModList.class) {
                if (instance == null) {
                    instance = scan(classLoader());
                }
                list = instance;
            }
        }
        return list;
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public List<ModContainer> getMods() {
        return List.copyOf(mods.values());
    }

    static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : ModList.class.getClassLoader();
    }

    private static ModList scan(ClassLoader loader) {
        Map<String, ModContainer> mods = new LinkedHashMap<>();
        try {
            Enumeration<URL> files = loader.getResources("META-INF/mods.toml");
            while (files.hasMoreElements()) {
                URL url = files.nextElement();
                for (String[] entry : readModEntries(url)) {
                    // A repeated mod id keeps its first entry in classpath order; Forge's loader
                    // reports duplicate mods as an error instead.
                    mods.putIfAbsent(entry[0], new ModContainer(entry[0], entry[1], url));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new ModList(mods);
    }

    /** The [[mods]] entries of one mods.toml as {modId, displayName}; the display name defaults to the id. */
    private static List<String[]> readModEntries(URL url) throws IOException {
        List<String[]> entries = new ArrayList<>();
        String[] current = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String trimmed = line.trim();
                if (trimmed.startsWith("[")) {
                    addEntry(entries, current);
                    current = trimmed.equals("[[mods]]") ? new String[2] : null;
                    continue;
                }
                Matcher m = KEY_VALUE.matcher(line);
                if (current != null && m.find()) {
                    String value = m.group(2) != null ? m.group(2) : m.group(3);
                    if (m.group(1).equals("modId")) {
                        current[0] = value;
                    } else if (m.group(1).equals("displayName")) {
                        current[1] = value;
                    }
                }
            }
        }
        addEntry(entries, current);
        return entries;
    }

    private static void addEntry(List<String[]> entries, String[] entry) {
        if (entry != null && entry[0] != null && !entry[0].isEmpty()) {
            entries.add(new String[] {entry[0], entry[1] != null ? entry[1] : entry[0]});
        }
    }
}
