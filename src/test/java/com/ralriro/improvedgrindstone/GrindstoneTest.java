/*
 * Exercises the server-side grindstone with the mod's behaviour in place. The tests cover the
 * result preview, which items get split, what taking a book costs and does to the source item, and
 * creative players. They also cover players with too few levels, curses, shift-clicks, destroyed
 * items and the TaxFreeLevels option. Each test builds its own player and menu through
 * TestWorld.grindstone. The config is reset before and after each test, so options changed inside
 * one test don't carry into the next.
 */
package com.ralriro.improvedgrindstone;

import static com.ralriro.improvedgrindstone.TestWorld.enchanted;
import static com.ralriro.improvedgrindstone.TestWorld.enchantments;
import static com.ralriro.improvedgrindstone.TestWorld.grindstone;
import static net.minecraft.world.item.enchantment.Enchantments.MENDING;
import static net.minecraft.world.item.enchantment.Enchantments.SHARPNESS;
import static net.minecraft.world.item.enchantment.Enchantments.UNBREAKING;
import static net.minecraft.world.item.enchantment.Enchantments.VANISHING_CURSE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralriro.improvedgrindstone.handler.HandlerConfig;
import com.ralriro.improvedgrindstone.network.server.UpdateEnchantmentSP;
import com.ralriro.improvedgrindstone.network.server.UpdateSelectedEnchantmentSP;
import com.ralriro.improvedgrindstone.util.SelectedEnchantment;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GrindstoneTest {

    /**
     * The reset runs both before and after, so a failing test that changed options can't affect
     * the next one.
     */
    @BeforeEach
    @AfterEach
    void resetConfig() {
        TestWorld.resetConfig();
    }

    @Test
    void previewShowsTheFirstEnchantmentInEitherSlotOrder() {
        ItemStack sword = enchanted(Items.DIAMOND_SWORD, MENDING, 1, SHARPNESS, 3);
        for (ServerPlayer player : List.of(grindstone(0, sword, new ItemStack(Items.BOOK, 2)), grindstone(0, new ItemStack(Items.BOOK), sword.copy()))) {
            ItemStack result = player.containerMenu.getSlot(2).getItem();
            assertEquals(Items.ENCHANTED_BOOK, result.getItem());
            assertEquals("{sharpness=3}", enchantments(result));
        }
    }

    @Test
    void onlyBooksWithTwoOrMoreEnchantmentsAreSplit() {
        // An enchanted book with two enchantments is split down to one, and a book with a single
        // enchantment gives no result. Two enchanted swords are left to the game's own grindstone,
        // whose result is a bare iron sword.
        ItemStack twoBook = enchanted(Items.ENCHANTED_BOOK, UNBREAKING, 1, MENDING, 1);
        assertEquals("{unbreaking=1}", enchantments(grindstone(0, twoBook, new ItemStack(Items.BOOK)).containerMenu.getSlot(2).getItem()));
        ItemStack oneBook = enchanted(Items.ENCHANTED_BOOK, MENDING, 1);
        assertTrue(grindstone(0, oneBook, new ItemStack(Items.BOOK)).containerMenu.getSlot(2).getItem().isEmpty());
        ItemStack gameResult = grindstone(0, enchanted(Items.IRON_SWORD, SHARPNESS, 1), enchanted(Items.IRON_SWORD, MENDING, 1)).containerMenu.getSlot(2).getItem();
        assertEquals("1 iron_sword", gameResult.toString());
    }

    @Test
    void takingTheBookChargesDamagesAndRefills() {
        // Worked numbers: Sharpness III costs 3, so 10 levels become 7, and 3 books become 2. The
        // sword loses 10% (the default) of the diamond sword's 1561 durability, giving 156 damage,
        // and its repair cost drops from 7 to 3. The menu then refills the preview with the next
        // entry, Unbreaking II, and the sound plays at the menu's origin.
        ItemStack sword = enchanted(Items.DIAMOND_SWORD, MENDING, 1, SHARPNESS, 3, UNBREAKING, 2);
        sword.set(DataComponents.REPAIR_COST, 7);
        ServerPlayer player = grindstone(10, sword, new ItemStack(Items.BOOK, 3));
        AbstractContainerMenu menu = player.containerMenu;

        menu.clicked(2, 0, ClickType.PICKUP, player);

        assertEquals("{sharpness=3}", enchantments(menu.getCarried()));
        assertEquals(7, player.experienceLevel);
        assertEquals(2, menu.getSlot(1).getItem().getCount());
        ItemStack left = menu.getSlot(0).getItem();
        assertEquals("{mending=1, unbreaking=2}", enchantments(left));
        assertEquals(156, left.getDamageValue());
        assertEquals(3, left.get(DataComponents.REPAIR_COST));
        assertEquals("{unbreaking=2}", enchantments(menu.getSlot(2).getItem()));
        assertEquals(List.of("block.grindstone.use at BlockPos[x=0, y=0, z=0]"), player.level().sounds);

        // Mending, the last entry, costs max(1, 4 / 2) x I; the selection then moves back into range.
        UpdateSelectedEnchantmentSP.receive(new UpdateSelectedEnchantmentSP(1), () -> player);
        // Rebuilding from slot 0 after selecting index 1 of the remaining Unbreaking and Mending
        // puts Mending in the result.
        UpdateEnchantmentSP.receive(new UpdateEnchantmentSP(0), () -> player);
        // The cursor still holds the Sharpness book, so it is emptied before the next pickup;
        // afterwards getCarried holds only the Mending book.
        menu.setCarried(ItemStack.EMPTY);
        menu.clicked(2, 0, ClickType.PICKUP, player);
        assertEquals("{mending=1}", enchantments(menu.getCarried()));
        // Mending costs 2, so 7 levels become 5.
        assertEquals(5, player.experienceLevel);
        assertEquals(0, ((SelectedEnchantment) menu).getSelectedEnchantment());
        assertEquals("{unbreaking=2}", enchantments(menu.getSlot(2).getItem()));
    }

    @Test
    void costFollowsTheCostTypeAndRepairCostOption() {
        // A specific cost of 5 takes 10 levels to 5. With repair-cost reduction off, the sword
        // keeps its repair cost of 7.
        HandlerConfig.COMMON.xpCostType.setValue(HandlerConfig.Common.costType.SPECIFIC_COST);
        HandlerConfig.COMMON.specificCostValue.setValue(5);
        HandlerConfig.COMMON.allowReduceRepairCost.setValue(false);
        ItemStack sword = enchanted(Items.DIAMOND_SWORD, SHARPNESS, 1, MENDING, 1);
        sword.set(DataComponents.REPAIR_COST, 7);
        ServerPlayer player = grindstone(10, sword, new ItemStack(Items.BOOK, 2));
        player.containerMenu.clicked(2, 0, ClickType.PICKUP, player);
        assertEquals(5, player.experienceLevel);
        assertEquals(7, player.containerMenu.getSlot(0).getItem().get(DataComponents.REPAIR_COST));

        // With NO_COST, a player with 0 levels still gets the book and stays at 0.
        HandlerConfig.COMMON.xpCostType.setValue(HandlerConfig.Common.costType.NO_COST);
        player = grindstone(0, enchanted(Items.DIAMOND_SWORD, SHARPNESS, 1, MENDING, 1), new ItemStack(Items.BOOK, 2));
        player.containerMenu.clicked(2, 0, ClickType.PICKUP, player);
        assertEquals("{sharpness=1}", enchantments(player.containerMenu.getCarried()));
        assertEquals(0, player.experienceLevel);
    }

    @Test
    void creativePlayersKeepBooksAndDurability() {
        // In creative mode the book is given, the 2 books stay 2, and the sword keeps Mending with
        // no damage added.
        ServerPlayer player = grindstone(0, enchanted(Items.DIAMOND_SWORD, SHARPNESS, 3, MENDING, 1), new ItemStack(Items.BOOK, 2));
        player.setCreative(true);
        player.containerMenu.clicked(2, 0, ClickType.PICKUP, player);
        assertEquals("{sharpness=3}", enchantments(player.containerMenu.getCarried()));
        assertEquals(2, player.containerMenu.getSlot(1).getItem().getCount());
        assertEquals("{mending=1}", enchantments(player.containerMenu.getSlot(0).getItem()));
        assertEquals(0, player.containerMenu.getSlot(0).getItem().getDamageValue());
    }

    @Test
    void tooFewLevelsOrAForbiddenCurseTakeNothing() {
        // The poor player has 2 levels against Sharpness III's cost of 3. The cursed sword holds
        // only Curse of Vanishing and yields nothing even at 30 levels. In both cases the cursor
        // stays empty and the levels and enchantments are unchanged.
        ServerPlayer poor = grindstone(2, enchanted(Items.DIAMOND_SWORD, SHARPNESS, 3, MENDING, 1), new ItemStack(Items.BOOK));
        ServerPlayer cursed = grindstone(30, enchanted(Items.DIAMOND_SWORD, VANISHING_CURSE, 1), new ItemStack(Items.BOOK));
        for (ServerPlayer player : List.of(poor, cursed)) {
            int levels = player.experienceLevel;
            String before = enchantments(player.containerMenu.getSlot(0).getItem());
            player.containerMenu.clicked(2, 0, ClickType.PICKUP, player);
            assertTrue(player.containerMenu.getCarried().isEmpty());
            assertEquals(levels, player.experienceLevel);
            assertEquals(before, enchantments(player.containerMenu.getSlot(0).getItem()));
        }
    }

    @Test
    void shiftClickMovesTheBookIntoTheInventoryAndCharges() {
        ServerPlayer player = grindstone(10, enchanted(Items.DIAMOND_SWORD, SHARPNESS, 3, MENDING, 1), new ItemStack(Items.BOOK, 2));
        // A quick move lands the book in inventory slot 35. Levels go 10 − 3 = 7, books go 2 to 1,
        // and the preview moves on to Mending.
        player.containerMenu.clicked(2, 0, ClickType.QUICK_MOVE, player);
        assertEquals("{sharpness=3}", enchantments(player.getInventory().getItem(35)));
        assertEquals(7, player.experienceLevel);
        assertEquals(1, player.containerMenu.getSlot(1).getItem().getCount());
        assertEquals("{mending=1}", enchantments(player.containerMenu.getSlot(2).getItem()));
    }

    @Test
    void plainBooksGoIntoEitherInputSlot() {
        // Both inputs start empty, and a plain book placed from the cursor must be accepted in
        // slot 0 as well as in slot 1.
        ServerPlayer player = grindstone(0, ItemStack.EMPTY, ItemStack.EMPTY);
        for (int slot = 0; slot < 2; slot++) {
            player.containerMenu.setCarried(new ItemStack(Items.BOOK));
            player.containerMenu.clicked(slot, 0, ClickType.PICKUP, player);
            assertEquals(Items.BOOK, player.containerMenu.getSlot(slot).getItem().getItem());
        }
    }

    @Test
    void aDestroyedItemIsGoneAndMakesNoFurtherBook() {
        // Damage 1500 plus 10% of 1561 (156) reaches 1656, past the maximum. With the percentage
        // at 100, a new sword gains all 1561. Either way the sword is destroyed, slot 0 and the
        // preview are empty, and only one of the 3 books is used.
        ItemStack worn = enchanted(Items.DIAMOND_SWORD, SHARPNESS, 3, MENDING, 1);
        worn.setDamageValue(1500);
        ServerPlayer pastMaximum = grindstone(10, worn, new ItemStack(Items.BOOK, 3));
        pastMaximum.containerMenu.clicked(2, 0, ClickType.PICKUP, pastMaximum);

        HandlerConfig.COMMON.damagePercentageWhenGrind.setValue(100);
        ServerPlayer fullDamage = grindstone(10, enchanted(Items.DIAMOND_SWORD, SHARPNESS, 3, MENDING, 1), new ItemStack(Items.BOOK, 3));
        fullDamage.containerMenu.clicked(2, 0, ClickType.PICKUP, fullDamage);

        for (ServerPlayer player : List.of(pastMaximum, fullDamage)) {
            assertEquals("{sharpness=3}", enchantments(player.containerMenu.getCarried()));
            assertTrue(player.containerMenu.getSlot(0).getItem().isEmpty());
            assertTrue(player.containerMenu.getSlot(2).getItem().isEmpty());
            assertEquals(2, player.containerMenu.getSlot(1).getItem().getCount());
        }
    }

    @Test
    void taxFreeLevelsChargesThePointsTheLevelsAreWorth() {
        // A specific cost of 6 takes whole levels from 30 to 24.
        HandlerConfig.COMMON.xpCostType.setValue(HandlerConfig.Common.costType.SPECIFIC_COST);
        HandlerConfig.COMMON.specificCostValue.setValue(6);
        ServerPlayer whole = grindstone(30, enchanted(Items.DIAMOND_SWORD, SHARPNESS, 3, MENDING, 1), new ItemStack(Items.BOOK));
        whole.containerMenu.clicked(2, 0, ClickType.PICKUP, whole);
        assertEquals(24, whole.experienceLevel);

        // With the option on, 6 levels are worth 7+9+11+13+15+17 = 72 points. A player at exactly
        // level 30 drops to level 29, which spans 5·29 − 38 = 107 points, and keeps 107 − 72 = 35
        // of them as progress.
        HandlerConfig.COMMON.taxFreeLevelsCompatibility.setValue(true);
        ServerPlayer points = grindstone(30, enchanted(Items.DIAMOND_SWORD, SHARPNESS, 3, MENDING, 1), new ItemStack(Items.BOOK));
        points.containerMenu.clicked(2, 0, ClickType.PICKUP, points);
        assertEquals(29, points.experienceLevel);
        assertEquals(107 - 72, Math.round(points.experienceProgress * 107));
    }
}
