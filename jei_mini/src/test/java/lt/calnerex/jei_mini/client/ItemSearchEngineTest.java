/*
 * Registers two items with display names in the language table and checks single queries against
 * them through ItemSearchEngine's compile and matches: case-insensitive names, a lone dash, a bare
 * @ and a negated mod filter.
 */
package lt.calnerex.jei_mini.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

/** The search rules that the item list's search test (ItemListJobsTest) does not reach. */
class ItemSearchEngineTest {
    /**
     * The id path lamp holds neither "lantern" nor a dash, so those queries can match this item
     * only through its display name.
     */
    private static final Item LAMP = register("searchtest", "lamp", "Jack-o-Lantern");
    private static final Item CRATE = register("crates", "oak_crate", "Oak Crate");

    private static Item register(String namespace, String path, String name) {
        Language.getInstance().put("item." + namespace + "." + path, name);
        return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath(namespace, path), new Item(new Item.Properties()));
    }

    /**
     * Compiles the query afresh for each check, passing the mod label as given and an empty last
     * argument.
     */
    private static boolean matches(Item item, String query, String modLabel) {
        return ItemSearchEngine.matches(item, ItemSearchEngine.compile(query), modLabel, "");
    }

    @Test
    void nameIgnoresCaseLoneDashIsLiteralBarePrefixMatchesAllAndNegationTakesPrefixes() {
        assertTrue(matches(LAMP, "LANTERN", "Search Test"), "by display name only, any case");
        // A lone dash is taken as literal text: it matches the dash in Jack-o-Lantern but nothing
        // in Oak Crate.
        assertTrue(matches(LAMP, "-", "Search Test"));
        assertFalse(matches(CRATE, "-", "Crates"));
        assertTrue(matches(CRATE, "@", "Crates"));
        // Negating @crates drops the item whose mod label is Crates and keeps the one labelled
        // Search Test.
        assertFalse(matches(CRATE, "-@crates", "Crates"));
        assertTrue(matches(LAMP, "-@crates", "Search Test"));
    }
}
