// Stand-in for Minecraft's Tool: how fast an item mines, and its mining rules.
package net.minecraft.world.item.component;

import java.util.List;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    /** One mining rule; it carries no data, as only the number of a tool's rules is read. */
    public record Rule() {
    }
}
