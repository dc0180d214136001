/*
 * Lets the result slot reach the menu's selected enchantment index, along with the cost, pickup
 * and book computations that depend on it.
 */
package com.ralriro.improvedgrindstone.util;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface SelectedEnchantment {
    boolean canPickup(Player player, Level world, ItemStack source);
    int getCost(Level world, ItemStack source);
    ItemStack getEnchantment(Level world, ItemStack source);
    int getSelectedEnchantment();
    void setSelectedEnchantment(int value);
}
