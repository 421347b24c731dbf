// Stand-in for Forge's ModLoader: constructs each mod's @Mod class, found beside its META-INF/mods.toml.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    /** The annotation's descriptor, looked for in class files before a class is loaded. */
    private static final byte[] MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static boolean loaded;

    private ModLoader() {
    }

    /**
     * Constructs the {@code @Mod(modId)} class of every mod in {@link ModList}, in classpath order, once per JVM.
     * A mod without such a class (a data-only mod) is listed but constructs nothing.
     */
    public static synchronized List<ModContainer> loadMods() {
        List<ModContainer> constructed = new ArrayList<>();
        for (ModContainer container : ModList.get().getMods()) {
            if (loaded) {
                if (container.getMod() != null) {
                    constructed.add(container);
                }
                continue;
            }
            Class<?> modClass = findModClass(container);
            if (modClass != null) {
                try {
                    // Only a no-argument constructor is called here; Forge can also hand the @Mod
                    // constructor its loading context.
                    container.setMod(modClass.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed to construct mod " + container.getModId(), e);
                }
                constructed.add(container);
            }
        }
        // Construction is all that happens here; Forge goes on to post lifecycle events such as
        // FMLCommonSetupEvent to each mod.
        loaded = true;
        return constructed;
    }

    private static Class<?> findModClass(ModContainer container) {
        ClassLoader loader = ModList.classLoader();
        try {
            for (String className : candidateClasses(container.getModsToml())) {
                Class<?> type = Class.forName(className, false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(container.getModId())) {
                    return type;
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Failed to scan mod " + container.getModId(), e);
        }
        return null;
    }

    /** Classes in the classpath entry (directory or jar) holding the mods.toml whose bytes mention @Mod. */
    private static List<String> candidateClasses(URL modsToml) throws IOException, URISyntaxException {
        // Forge finds @Mod classes from parsed annotation data; this stub matches the raw
        // descriptor bytes and then confirms each hit by loading the class and reading its
        // annotation.
        List<String> names = new ArrayList<>();
        String url = modsToml.toString();
        if (url.startsWith("jar:")) {
            String jarPath = url.substring("jar:".length(), url.indexOf("!/"));
            try (JarFile jar = new JarFile(Paths.get(new URL(jarPath).toURI()).toFile())) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            addIfMarked(names, entry.getName(), in.readAllBytes());
                        }
                    }
                }
            }
        } else {
            Path root = Paths.get(modsToml.toURI()).getParent().getParent();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
            }
            for (Path file : files) {
                addIfMarked(names, root.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
            }
        }
        return names;
    }

    private static void addIfMarked(List<String> names, String path, byte[] bytes) {
        outer:
        for (int i = 0; i <= bytes.length - MOD_DESCRIPTOR.length; i++) {
            for (int j = 0; j < MOD_DESCRIPTOR.length; j++) {
                if (bytes[i + j] != MOD_DESCRIPTOR[j]) {
                    continue outer;
                }
            }
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
            return;
        }
    }
}
