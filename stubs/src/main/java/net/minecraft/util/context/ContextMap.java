// Stand-in for Minecraft's ContextMap: the values a recipe display may draw on; the mod only ever builds it empty.
package net.minecraft.util.context;

public final class ContextMap {
    private ContextMap() {
    }

    public static class Builder {
        public ContextMap create() {
            return new ContextMap();
        }
    }
}
