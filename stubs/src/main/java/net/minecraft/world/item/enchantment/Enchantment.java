// Stand-in for the game's Enchantment: its name, anvil cost and maximum level.
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.EnchantmentTags;

public record Enchantment(String name, int anvilCost, int maxLevel) {
    public int getAnvilCost() {
        return anvilCost;
    }

    public static MutableComponent getFullname(Holder<Enchantment> enchantment, int level) {
        // Builds a translation key from the name, unlike the game, which copies the enchantment's
        // stored description.
        MutableComponent name = Component.translatable("enchantment.minecraft." + enchantment.value().name());
        if (level != 1 || enchantment.value().maxLevel() != 1) {
            name.append(Component.literal(" ")).append(Component.translatable("enchantment.level." + level));
        }
        return name.withStyle(enchantment.is(EnchantmentTags.CURSE) ? ChatFormatting.RED : ChatFormatting.GRAY);
    }

    @Override
    public String toString() {
        return name;
    }
}
