package com.ralriro.improvedgrindstone.handler;

import com.ralriro.improvedgrindstone.util.EnchantmentEntry;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

/**
 * Core handler class containing all the grindstone functionality logic.
 * Handles enchantment removal, cost calculation, and item damage.
 */
public class HandlerImprovedGrindstone {

    /**
     * Removes all enchantments from an item and returns a copy.
     *
     * @param source The source ItemStack to process
     * @return A copy of the item with all enchantments removed
     */
    public static ItemStack removeAllEnchantment(ItemStack source) {
        // Works on a copy, so the caller's stack keeps its enchantments. Only the ENCHANTMENTS
        // component is removed, so an enchanted book's stored enchantments stay.
        ItemStack copy = source.copy();
        copy.remove(DataComponents.ENCHANTMENTS);
        return copy;
    }

    /**
     * Determines if two items can be ground together on the grindstone.
     * Returns false if the first item is an enchanted book with a single enchantment,
     * otherwise returns true if the first item has enchantments and the second is a book.
     *
     * @param firstInput The first slot item
     * @param secondInput The second slot item
     * @return True if the combination is valid for grinding
     */
    public static boolean canGrind(ItemStack firstInput, ItemStack secondInput) {
        // A book holding a single enchantment has nothing left to split off, so it is rejected
        // before the general check.
        if (firstInput.is(Items.ENCHANTED_BOOK) && getEnchantments(firstInput).size() == 1) {
            return false;
        }
        // The second slot must be a plain book to receive the chosen enchantment.
        return hasEnchantments(firstInput) && secondInput.is(Items.BOOK);
    }

    /**
     * Damages the item based on the configured damage percentage when grinding.
     * If the item's damage exceeds its max durability or the percentage is 100%,
     * the item is destroyed (set to empty).
     *
     * @param source The slot containing the item to damage
     */
    public static void damageItem(Slot source) {
        // Get the damage percentage from config
        int damagePercent = HandlerConfig.COMMON.damagePercentageWhenGrind.getValue();
        ItemStack stack = source.getItem();

        // Check the config and exclude enchanted books from damage calculation
        if ((damagePercent > 0) && (!stack.is(Items.ENCHANTED_BOOK))) {
            // Example: max damage 250 at 10 percent adds 25.0, and 1561 at 10 percent adds 156.1,
            // truncated to 156 after adding to the current damage. Items whose max damage is 0
            // take no damage.
            double damage = (stack.getMaxDamage() / 100.0) * damagePercent;
            int newDamage = (int) (stack.getDamageValue() + damage);
            stack.setDamageValue(newDamage);
            // Check if the damage is greater than the maximum durability (the setter clamps the
            // stored value to it)
            if ((newDamage > stack.getMaxDamage()) || (damagePercent == 100)) {
                // The slot is emptied outright rather than the stack being shrunk.
                source.set(ItemStack.EMPTY);
            }
        }
    }

    /**
     * Calculates the experience cost to use an enchantment at the grindstone.
     * The cost depends on the configured cost type (NO_COST, SPECIFIC_COST, or VANILLA_COST).
     *
     * @param world The current world/level
     * @param source The input ItemStack containing enchantments
     * @param selected The index of the selected enchantment in the list
     * @return The experience points cost (0 if NO_COST is configured or the item has no enchantments)
     */
    public static int getCost(Level world, ItemStack source, int selected) {
        List<EnchantmentEntry> list = enchantmentList(world, source);

        if (!list.isEmpty()) {
            // selected indexes the list in the order enchantmentList returns, so callers must take
            // their index from that same list. An index outside it throws
            // IndexOutOfBoundsException.
            return getCost(list.get(selected));
        }

        return 0;
    }

    /**
     * Calculates the experience cost for a specific enchantment entry.
     * Cost calculation:
     * - VANILLA_COST: Based on enchantment level and anvil cost (similar to vanilla anvil mechanics)
     * - SPECIFIC_COST: Fixed cost defined in config
     * - NO_COST: Free (returns 0)
     *
     * @param entry The enchantment entry with holder and level
     * @return The calculated experience cost
     */
    public static int getCost(EnchantmentEntry entry) {
        int level = entry.level();
        int cost = entry.entry().value().getAnvilCost();
        // Half the anvil cost, never below 1. Example: anvil cost 4 at level 3 costs 2 * 3 = 6.
        // Anvil cost 1 gives max(1, 0) = 1 per level.
        cost = Math.max(1, cost / 2);

        return HandlerConfig.COMMON.xpCostType.getValue().equals(HandlerConfig.Common.costType.NO_COST) ? 0
            : HandlerConfig.COMMON.xpCostType.getValue().equals(HandlerConfig.Common.costType.SPECIFIC_COST)
                ? HandlerConfig.COMMON.specificCostValue.getValue()
                : cost * level;
    }

    /**
     * Reduces the repair cost of an item by half.
     * Only applies if the feature is enabled in config and the item has a repair cost component.
     *
     * @param source The ItemStack to modify
     */
    public static void reduceRepairCost(ItemStack source) {
        // The null check keeps an item without the component from being given one.
        if (HandlerConfig.COMMON.allowReduceRepairCost.getValue() && source.get(DataComponents.REPAIR_COST) != null) {
            int repairCost = source.getOrDefault(DataComponents.REPAIR_COST, 0);
            // Subtracts half rounded up, leaving half rounded down. Example: 7 becomes 7 - 4 = 3,
            // 1 becomes 0, 0 stays 0.
            source.set(DataComponents.REPAIR_COST, repairCost - (repairCost + 1) / 2);
        }
    }

    /**
     * Generates a list of all enchantments on the given item.
     * The list is ordered by enchantment tooltip order (if available) and then by remaining enchantments.
     *
     * @param world The current world/level
     * @param stack The item whose enchantments are listed
     * @return List of enchantment entries, each containing the enchantment holder and level
     */
    public static List<EnchantmentEntry> enchantmentList(Level world, ItemStack stack) {
        List<EnchantmentEntry> list = new ArrayList<>();
        HolderLookup.Provider wrapperLookup = world.registryAccess();
        ItemEnchantments originalEnchantments = getEnchantments(stack);
        // The tooltip-order tag gives a stable listing order, matching the order the game shows
        // enchantments in tooltips.
        HolderSet<Enchantment> holderList = getTagOrEmpty(wrapperLookup);
        Object2IntOpenHashMap<Holder<Enchantment>> map = new Object2IntOpenHashMap<>();

        // fastutil's getInt returns 0 for an absent key, so the first loop can use 0 to mean "not
        // on this item".
        originalEnchantments.keySet().forEach(holder -> map.put(holder, originalEnchantments.getLevel(holder)));

        for (Holder<Enchantment> entry : holderList) {
            if (map.getInt(entry) != 0) {
                list.add(new EnchantmentEntry(entry, map.getInt(entry)));
            }
        }

        // Enchantments outside the tag are appended in hash-map iteration order, which has no
        // defined order.
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : map.object2IntEntrySet()) {
            var holder = entry.getKey();
            if (!holderList.contains(holder)) {
                list.add(new EnchantmentEntry(entry.getKey(), entry.getIntValue()));
            }
        }

        return list;
    }

    /**
     * Gets the enchantment tooltip order tag from the registry.
     * This defines the display order of enchantments in tooltips.
     *
     * @param registries The registry access
     * @return The holder set of enchantments in the defined order, or empty if not available
     */
    private static HolderSet<Enchantment> getTagOrEmpty(HolderLookup.Provider registries) {
        if (registries != null) {
            // lookupOrThrow throws if the registry access has no enchantment registry. The tag
            // itself may be absent, which is handled below.
            Optional<HolderSet.Named<Enchantment>> optional = registries.lookupOrThrow(Registries.ENCHANTMENT)
                .get(EnchantmentTags.TOOLTIP_ORDER);
            if (optional.isPresent()) {
                return optional.get();
            }
        }
        // With an empty set, every enchantment goes through the second pass of enchantmentList.
        return HolderSet.empty();
    }

    public static boolean hasEnchantments(ItemStack stack) {
        return EnchantmentHelper.hasAnyEnchantments(stack);
    }

    public static ItemEnchantments getEnchantments(ItemStack stack) {
        // For enchanted books this returns the stored enchantments, and for other items the
        // regular ones. This is why canGrind and enchantmentList treat books and gear alike.
        return EnchantmentHelper.getEnchantmentsForCrafting(stack);
    }
}
