/*
 * Pairs an enchantment holder with the level it has on an item.
 */
package com.ralriro.improvedgrindstone.util;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

public record EnchantmentEntry(Holder<Enchantment> entry, int level) {}
