package lt.calnerex.jei_mini.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

class ItemSearchEngineTest {
    private static final Item LANTERN = register("searchtest", "iron_lantern", "Iron Lantern");
    private static final Item CRATE = register("crates", "oak_crate", "Oak Crate");

    static {
        BuiltInRegistries.ITEM.bindTag(Identifier.fromNamespaceAndPath("searchtest", "lights"), LANTERN);
    }

    private static Item register(String namespace, String path, String name) {
        Language.getInstance().put("item." + namespace + "." + path, name);
        return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath(namespace, path), new Item(new Item.Properties()));
    }

    private static boolean matches(Item item, String query, String modLabel, String tooltip) {
        return ItemSearchEngine.matches(item, ItemSearchEngine.compile(query), modLabel, tooltip);
    }

    @Test
    void plainTokenMatchesIdOrDisplayName() {
        assertTrue(matches(LANTERN, "iron_lan", "Search Test", ""));
        assertTrue(matches(LANTERN, "LANTERN", "Search Test", ""));
        assertTrue(matches(CRATE, "oak crate", "Crates", ""));
        assertFalse(matches(CRATE, "lantern", "Crates", ""));
    }

    @Test
    void prefixesMatchModTagAndTooltip() {
        assertTrue(matches(CRATE, "@crates", "Crates", ""));
        assertTrue(matches(LANTERN, "@light", "Light Mod", ""));
        assertFalse(matches(LANTERN, "@crates", "Search Test", ""));
        assertTrue(matches(LANTERN, "#lights", "", ""));
        assertFalse(matches(CRATE, "#lights", "", ""));
        assertTrue(matches(CRATE, "$sturdy", "", "A Sturdy box"));
        assertFalse(matches(LANTERN, "$sturdy", "", "Gives light"));
    }

    @Test
    void negationExcludesAndEveryTokenMustHold() {
        assertFalse(matches(LANTERN, "-iron", "", ""));
        assertTrue(matches(CRATE, "-iron", "", ""));
        assertFalse(matches(LANTERN, "-#lights", "", ""));
        assertTrue(matches(LANTERN, "iron #lights", "", ""));
        assertFalse(matches(LANTERN, "iron @crates", "Search Test", ""));
    }

    @Test
    void blankQueryMatchesEverything() {
        assertTrue(matches(LANTERN, "   ", "", ""));
        assertTrue(matches(CRATE, null, "", ""));
    }
}
