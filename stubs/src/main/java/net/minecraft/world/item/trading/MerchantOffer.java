// Stand-in for Minecraft's MerchantOffer: one trade: what the trader wants (one or two stacks) and what it gives.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
    }

    public MerchantOffer(ItemStack baseCostA, ItemStack result) {
        this(baseCostA, ItemStack.EMPTY, result);
    }

    public ItemStack getBaseCostA() {
        return baseCostA;
    }

    /** The second cost, EMPTY when the trade has none. */
    public ItemStack getCostB() {
        return costB;
    }

    public ItemStack getResult() {
        return result;
    }
}
