// Stand-in for Minecraft's AbstractFurnaceMenu: 0 input, 1 fuel, 2 result, 3-29 main inventory, 30-38 hotbar.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.FuelValues;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    private final FuelValues fuel = FuelValues.vanillaBurnTimes(new RegistryAccess(BuiltInRegistries.ITEM), FeatureFlagSet.of("vanilla"));

    protected AbstractFurnaceMenu(int containerId, Inventory inventory) {
        super(containerId);
        SimpleContainer furnace = new SimpleContainer(3, () -> { });
        addSlot(new Slot(furnace, 0, 56, 17));
        addSlot(new Slot(furnace, 1, 56, 53) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only fuel is accepted here, while Minecraft's furnace fuel slot also takes an
                // empty bucket.
                return fuel.isFuel(stack);
            }
        });
        addSlot(new Slot(furnace, 2, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        addInventorySlots(inventory, 8, 84);
    }
}
