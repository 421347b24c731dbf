// Stand-in for Minecraft's Tool: how fast an item mines, per block tag.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    /** Blocks of the tag {@code blocks} are mined at {@code speed}; {@code correctForDrops} says whether they drop. */
    public record Rule(Identifier blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
    }
}
