/*
 * Builds the fixtures the tests share. It gives a server player a set number of levels and a
 * grindstone menu on a fresh level with both inputs filled. It also makes enchanted stacks from
 * enchantment and level pairs and gives a text form of a stack's enchantments for comparison.
 * Finally it resets the config to its defaults with the TaxFreeLevels option off.
 */
package com.ralriro.improvedgrindstone;

import com.ralriro.improvedgrindstone.handler.HandlerConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * Opens a grindstone on the server as the game does, and makes enchanted items. The test resources
 * hold a taxfreelevels mod, so the default config is reset with that compatibility off.
 */
final class TestWorld {

    static ServerPlayer grindstone(int levels, ItemStack first, ItemStack second) {
        ServerPlayer player = new ServerPlayer(new Level(false));
        player.experienceLevel = levels;
        // The level access at the origin lets the menu act on the world, which is where
        // GrindstoneTest expects the grindstone sound.
        player.containerMenu = new GrindstoneMenu(1, player.getInventory(), ContainerLevelAccess.create(player.level(), BlockPos.ZERO));
        player.containerMenu.getSlot(0).set(first);
        player.containerMenu.getSlot(1).set(second);
        return player;
    }

    @SuppressWarnings("unchecked")
    static ItemStack enchanted(Item item, Object... enchantmentsAndLevels) {
        ItemStack stack = new ItemStack(item);
        for (int i = 0; i < enchantmentsAndLevels.length; i += 2) {
            stack.enchant((Holder<Enchantment>) enchantmentsAndLevels[i], (int) enchantmentsAndLevels[i + 1]);
        }
        return stack;
    }

    static String enchantments(ItemStack stack) {
        // The map's text reads like "{sharpness=3}". Because this helper reads stored enchantments
        // on enchanted books as well, books and swords compare the same way.
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).toString();
    }

    static void resetConfig() {
        HandlerConfig.COMMON = new HandlerConfig.Common();
        // Starting from a fresh Common keeps every other option at its default.
        HandlerConfig.COMMON.taxFreeLevelsCompatibility.setValue(false);
    }
}
