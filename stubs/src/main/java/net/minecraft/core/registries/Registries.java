// Stand-in for the game's Registries: the key of the enchantment registry.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public class Registries {
    public static final ResourceKey<Enchantment> ENCHANTMENT = new ResourceKey<>(Identifier.withDefaultNamespace("enchantment"));
}
