// Stand-in for Minecraft's Attributes: the attributes the game's items change, with their English names.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = register("armor", "Armor");
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", "Attack Damage");
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", "Attack Speed");

    private Attributes() {
    }

    private static Holder<Attribute> register(String path, String name) {
        String key = "attribute.name." + path;
        // Puts the English name into Language itself; the game reads names from its language
        // files.
        Language.getInstance().put(key, name);
        Attribute attribute = BuiltInRegistries.ATTRIBUTE.register(Identifier.withDefaultNamespace(path), new Attribute(key));
        return BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute);
    }
}
