// Stand-in for the game's EnchantmentTags: the two tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

public class EnchantmentTags {
    public static final TagKey<Enchantment> TOOLTIP_ORDER = new TagKey<>(Identifier.withDefaultNamespace("tooltip_order"));
    public static final TagKey<Enchantment> CURSE = new TagKey<>(Identifier.withDefaultNamespace("curse"));
}
