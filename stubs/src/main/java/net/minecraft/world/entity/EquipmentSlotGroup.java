// Stand-in for Minecraft's EquipmentSlotGroup: where an item must be worn or held for its modifiers to apply.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    MAINHAND("mainhand", "When in Main Hand:"),
    HEAD("head", "When on Head:"),
    CHEST("chest", "When on Body:");

    private final String name;
    private final String tooltipHeader;

    EquipmentSlotGroup(String name, String tooltipHeader) {
        this.name = name;
        this.tooltipHeader = tooltipHeader;
    }

    public String getSerializedName() {
        return name;
    }

    /** The tooltip line above this group's modifiers. */
    public String tooltipHeader() {
        return tooltipHeader;
    }
}
