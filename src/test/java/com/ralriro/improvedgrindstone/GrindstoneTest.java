package com.ralriro.improvedgrindstone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class GrindstoneTest {

    @Test
    void previewShowsTheFirstEnchantmentInEitherSlotOrder() {
        for (int itemSlot = 0; itemSlot < 2; itemSlot++) {
            ServerPlayer player = new ServerPlayer(new Level(false));
            GrindstoneMenu menu = new GrindstoneMenu(1, player.getInventory(), ContainerLevelAccess.create(player.level(), BlockPos.ZERO));
            ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
            sword.enchant(Enchantments.MENDING, 1);
            sword.enchant(Enchantments.SHARPNESS, 3);
            menu.getSlot(itemSlot).set(sword);
            menu.getSlot(1 - itemSlot).set(new ItemStack(Items.BOOK, 2));

            ItemStack result = menu.getSlot(2).getItem();
            assertEquals(Items.ENCHANTED_BOOK, result.getItem());
            assertEquals("{sharpness=3}", EnchantmentHelper.getEnchantmentsForCrafting(result).toString());
        }
    }
}
