/*
 * Filters items against a typed search query. compile lower-cases the query and splits it on
 * whitespace into tokens. A leading "-" negates a token, and "@", "#" or "$" switch it to mod, tag
 * or tooltip matching. matches then requires every plain token to hit and every negated token to
 * miss. Each item's id, name, namespace and tags are built once and kept in a shared
 * identity-keyed cache until clearCache empties it.
 */
package lt.calnerex.jei_mini.client;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

final class ItemSearchEngine {
    /**
     * Filled lazily by matches and emptied only by clearCache, so cached names and tags stay as
     * first built until then.
     */
    private static final Map<Item, SearchDocument> DOCUMENT_CACHE = new IdentityHashMap<>();

    private ItemSearchEngine() {
    }

    static CompiledQuery compile(String query) {
        if (query == null || query.isBlank()) {
            return CompiledQuery.EMPTY;
        }

        List<SearchToken> tokens = new ArrayList<>();
        boolean needsTooltip = false;
        for (String rawToken : query.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (rawToken.isBlank()) {
                continue;
            }

            // A lone "-" is kept as a literal DEFAULT token rather than an empty negation.
            boolean negative = rawToken.startsWith("-") && rawToken.length() > 1;
            String token = negative ? rawToken.substring(1) : rawToken;
            TokenType type = TokenType.DEFAULT;

            if (token.startsWith("@")) {
                type = TokenType.MOD;
                token = token.substring(1);
            } else if (token.startsWith("#")) {
                type = TokenType.TAG;
                token = token.substring(1);
            } else if (token.startsWith("$")) {
                type = TokenType.TOOLTIP;
                token = token.substring(1);
                needsTooltip = true;
            }

            tokens.add(new SearchToken(type, token, negative));
        }

        return tokens.isEmpty() ? CompiledQuery.EMPTY : new CompiledQuery(List.copyOf(tokens), needsTooltip);
    }

    static boolean matches(Item item, CompiledQuery query, String modLabel, String tooltip) {
        if (query == null || query.isEmpty()) {
            return true;
        }

        // Built once per item; later calls reuse the cached lower-cased strings.
        SearchDocument document = DOCUMENT_CACHE.computeIfAbsent(item, ItemSearchEngine::buildDocument);
        String normalizedModLabel = normalize(modLabel);
        // The tooltip is only lower-cased when a "$" token exists; otherwise no TOOLTIP token can
        // read it.
        String normalizedTooltip = query.needsTooltip() ? normalize(tooltip) : "";

        for (SearchToken token : query.tokens()) {
            boolean matches = matchesToken(document, token, normalizedModLabel, normalizedTooltip);
            // A plain token must match and a negated token must not. The first violation ends the
            // scan, so all tokens are combined with AND.
            if (token.negative() ? matches : !matches) {
                return false;
            }
        }
        return true;
    }

    static void clearCache() {
        DOCUMENT_CACHE.clear();
    }

    /**
     * Everything is lower-cased with Locale.ROOT to line up with the lower-cased query tokens. The
     * name is the hover name of a fresh one-item stack.
     */
    private static SearchDocument buildDocument(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        List<String> tags = BuiltInRegistries.ITEM.wrapAsHolder(item).tags()
                .map(tag -> tag.location().toString().toLowerCase(Locale.ROOT))
                .toList();
        return new SearchDocument(
                id.toString().toLowerCase(Locale.ROOT),
                new ItemStack(item).getHoverName().getString().toLowerCase(Locale.ROOT),
                id.getNamespace().toLowerCase(Locale.ROOT),
                tags);
    }

    private static boolean matchesToken(SearchDocument document, SearchToken token, String modLabel, String tooltip) {
        // An empty value, left by a bare prefix such as "#", matches every item here.
        if (token.value().isBlank()) {
            return true;
        }

        // All checks are substring tests, so "@mine" matches namespace "minecraft" and "#log"
        // matches a tag like "minecraft:logs".
        return switch (token.type()) {
            case DEFAULT -> document.id().contains(token.value()) || document.name().contains(token.value());
            case MOD -> document.namespace().contains(token.value()) || modLabel.contains(token.value());
            case TAG -> document.tags().stream().anyMatch(tag -> tag.contains(token.value()));
            case TOOLTIP -> tooltip.contains(token.value());
        };
    }

    private static String normalize(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    record CompiledQuery(List<SearchToken> tokens, boolean needsTooltip) {
        private static final CompiledQuery EMPTY = new CompiledQuery(List.of(), false);

        boolean isEmpty() {
            return tokens.isEmpty();
        }
    }

    private enum TokenType {
        DEFAULT,
        MOD,
        TAG,
        TOOLTIP
    }

    private record SearchToken(TokenType type, String value, boolean negative) {
    }

    private record SearchDocument(String id, String name, String namespace, List<String> tags) {
    }
}
