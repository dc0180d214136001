/*
 * Hooks the grindstone menu so that an enchanted item paired with a book gives an enchanted book
 * carrying one enchantment, picked by a stored index. The result computation is intercepted to
 * fill the result slot. Shift-clicking the result is intercepted to move it into the player
 * inventory. Taking the result is intercepted to charge experience, use up a book, damage the
 * item, strip the chosen enchantment and refill the result. The menu holds the selected index, and
 * the nested slot mixins reach it through the SelectedEnchantment interface. Both input slots are
 * widened to accept plain books.
 */
package com.ralriro.improvedgrindstone.mixin;

import com.ralriro.improvedgrindstone.handler.HandlerConfig;
import com.ralriro.improvedgrindstone.handler.HandlerImprovedGrindstone;
import com.ralriro.improvedgrindstone.handler.HandlerTaxFreeLevels;
import com.ralriro.improvedgrindstone.util.SelectedEnchantment;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the grindstone move a single selected enchantment from an item onto a book
 */
@Mixin(GrindstoneMenu.class)
public abstract class MixGrindstoneScreenHandler extends AbstractContainerMenu implements SelectedEnchantment {

    /**
     * Output container, whose slot 0 holds the computed book.
     */
    @Shadow @Final private Container resultSlots;

    @Shadow @Final private ContainerLevelAccess access;

    /**
     * Index into the list that enchantmentList returns for the current source item; readers must
     * bound it, because that list shrinks as enchantments are removed.
     */
    @Unique
    private int selectedEnchantment = 0;

    protected MixGrindstoneScreenHandler(@Nullable MenuType<?> type, int syncId) {
        super(type, syncId);
    }

    /**
     * Runs before the vanilla result logic and cancels it only when canGrind accepts a pairing;
     * otherwise the vanilla disenchant result is used.
     */
    @Inject(method = "createResult", at = @At("HEAD"), cancellable = true)
    private void updateResult(CallbackInfo info) {
        // Slots 0 and 1 are the two inputs; both orders are tried below, so the player may put the
        // book in either slot.
        var first = this.slots.get(0).getItem();
        var second = this.slots.get(1).getItem();

        if (HandlerImprovedGrindstone.canGrind(first, second)) {
            info.cancel();
            // A blank enchanted book is set first so the slot is filled even when access runs no
            // lambda; where a level is available, the lambda replaces it with the real book.
            this.resultSlots.setItem(0,  new ItemStack(Items.ENCHANTED_BOOK));
            this.access.execute((world, pos) -> {
                this.resultSlots.setItem(0, getEnchantment(world, first));
            });
            this.broadcastChanges();
        }

        // Both checks run, so if both orders qualify, the second one's result overwrites the
        // first.
        if (HandlerImprovedGrindstone.canGrind(second, first)) {
            info.cancel();
            this.resultSlots.setItem(0,  new ItemStack(Items.ENCHANTED_BOOK));
            this.access.execute((world, pos) -> {
                this.resultSlots.setItem(0, getEnchantment(world, second));
            });
            this.broadcastChanges();
        }
    }

    @Override
    public ItemStack getEnchantment(Level world, ItemStack source) {
        // A null world or an empty source yields an empty result instead of a book.
        if (world == null || source.isEmpty()) return ItemStack.EMPTY;
        var output = new ItemStack(Items.ENCHANTED_BOOK);
        var list = HandlerImprovedGrindstone.enchantmentList(world, source);

        if (list.isEmpty()) {
            return ItemStack.EMPTY;
        }
        else {
            // Clamps the stored index to the last entry; for example, index 4 with a 3-entry list
            // picks entry 2.
            var index = Math.min(this.getSelectedEnchantment(), list.size() - 1);
            var selected = list.get(index);

            // upgrade writes the selected enchantment, at its level on the source, onto the fresh
            // book.
            EnchantmentHelper.updateEnchantments(output, (builder) -> {
                    builder.upgrade(selected.entry(), selected.level());
            });

            return output;
        }
    }

    /**
     * Index 2 is the result slot; shift-clicks on any other slot fall through to vanilla.
     */
    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void quickMove(Player player, int index, CallbackInfoReturnable<ItemStack> info) {
        if (index == 2) {
            var result = this.slots.get(2);
            if (result.hasItem()) {
                var resultStack = result.getItem();
                var oneResult = resultStack.copy();
                // Slots 3 to 38 are the player inventory (the end index 39 is exclusive), filled
                // from the end. A copy is moved, and on success onTake applies the grind side
                // effects.
                if (this.moveItemStackTo(oneResult, 3, 39, true)) {
                    result.onTake(player, oneResult);
                    info.setReturnValue(oneResult);
                    return;
                }
            }
            // Returning EMPTY when nothing moved stops the shift-click loop from retrying.
            info.setReturnValue(ItemStack.EMPTY);
        }
    }

    @Override
    public int getSelectedEnchantment() {
        return this.selectedEnchantment;
    }

    @Override
    public void setSelectedEnchantment(int value) {
        this.selectedEnchantment = value;
    }

    @Override
    public int getCost(Level world, ItemStack source) {
        var list = HandlerImprovedGrindstone.enchantmentList(world, source);

        // Unlike getEnchantment, this does not clamp: an index past the end costs 0.
        if (!list.isEmpty() && this.selectedEnchantment < list.size()) {
            return HandlerImprovedGrindstone.getCost(list.get(this.selectedEnchantment));
        }
        else {
            return 0;
        }
    }

    @Override
    public boolean canPickup(Player player, Level world, ItemStack source) {
        var list = HandlerImprovedGrindstone.enchantmentList(world, source);
        // Creative players can always take the result, whatever the cost or curse status.
        if (player.isCreative()) {
            return true;
        }
        if (this.selectedEnchantment >= 0 && this.selectedEnchantment < list.size()){
            // Requires enough levels for the selected entry's cost and, unless allowGrindCurses is
            // on, that the entry is not tagged as a curse.
            return player.experienceLevel >= this.getCost(world, source) && (HandlerConfig.COMMON.allowGrindCurses.getValue() || !list.get(this.selectedEnchantment).entry().is(EnchantmentTags.CURSE));
        }
        return false;
    }

    /**
     * Targets the menu's first input slot class, which now also accepts plain books besides what
     * it already allowed.
     */
    @Mixin(targets = "net/minecraft/world/inventory/GrindstoneMenu$2")
    public static abstract class FirstInput extends Slot {

        public FirstInput(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return stack.is(Items.BOOK) || super.mayPlace(stack);
        }
    }

    @Mixin(targets = "net/minecraft/world/inventory/GrindstoneMenu$3")
    public static abstract class SecondInput extends Slot {

        public SecondInput(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return  stack.is(Items.BOOK) || super.mayPlace(stack);
        }
    }

    /**
     * Targets the result slot class; the constructor injection stores the menu and access so the
     * slot can read the selection and run level-bound work.
     */
    @Mixin(targets = "net/minecraft/world/inventory/GrindstoneMenu$4")
    public static abstract class Result extends Slot {
        @Unique
        private GrindstoneMenu menu;
        @Unique
        private ContainerLevelAccess context;

        public Result(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Inject(method = "<init>", at = @At("TAIL"))
        public void init(GrindstoneMenu menu, Container container, int slot, int x, int y, ContainerLevelAccess access, CallbackInfo info) {
            this.menu = menu;
            this.context = access;
        }

        /**
         * Cancels the vanilla take logic only when a grind pairing is present, and resets the slot
         * to a blank book before the level-bound work runs.
         */
        @Inject(method = "onTake", at = @At("HEAD"), cancellable = true)
        public void onTakeItem(Player player, ItemStack stack, CallbackInfo info) {
            var first = player.containerMenu.getSlot(0);
            var second = player.containerMenu.getSlot(1);
            var result = player.containerMenu.getSlot(2);

            if (HandlerImprovedGrindstone.canGrind(first.getItem(), second.getItem()) || HandlerImprovedGrindstone.canGrind(second.getItem(), first.getItem())) {
                info.cancel();
                result.set(new ItemStack(Items.ENCHANTED_BOOK));
                // Passes the enchanted-item slot as first and the book slot as second, choosing
                // whichever order canGrind accepts.
                this.context.execute((world, blockPos) -> this.onTakeItem(player, stack, world, blockPos,
                        HandlerImprovedGrindstone.canGrind(first.getItem(), second.getItem()) ? first : second,
                        HandlerImprovedGrindstone.canGrind(first.getItem(), second.getItem()) ? second : first
                        , result));
            }
        }

        @Unique
        private void onTakeItem(Player player, ItemStack stack, Level world, BlockPos blockPos, Slot first, Slot second, Slot result) {
            var inputStack = first.getItem();

            // The sound plays only on the server; a null player means every nearby player hears
            // it, including the one grinding.
            if (!world.isClientSide()) {
                world.playSound(null, blockPos, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 1.0f, 1.0f);
            }

            // The repair cost is lowered before removal, and because removeEnchantment copies
            // inputStack, the lowered cost carries over to the new stack.
            HandlerImprovedGrindstone.reduceRepairCost(inputStack);

            if (!player.isCreative()) {
                second.getItem().shrink(1);
                HandlerImprovedGrindstone.damageItem(first);
                // The cost is read from inputStack while it still holds the selected enchantment,
                // because removal happens only afterwards.
                this.subExperience(player, world, inputStack);
            }
            // If damageItem emptied the input slot, nothing is left to strip and the input becomes
            // empty.
            var nextInput = first.hasItem() ? this.removeEnchantment(world, inputStack) : ItemStack.EMPTY;
            first.set(nextInput);
            // The list is now shorter, so the selection resets to 0 when it is empty or moves to
            // the last entry when it is past the end; for example, index 3 with 3 entries left
            // becomes 2.
            var newList = HandlerImprovedGrindstone.enchantmentList(world, nextInput);
            if (newList.isEmpty()) {
                ((SelectedEnchantment)this.menu).setSelectedEnchantment(0);
            }
            else if (((SelectedEnchantment)this.menu).getSelectedEnchantment() >= newList.size()) {
                ((SelectedEnchantment)this.menu).setSelectedEnchantment(Math.max(0, newList.size() - 1));
            }
            // Stops refilling when the remaining input is an enchanted book with one entry or no
            // book is left; otherwise the book for the current selection goes into the result
            // slot.
            if ((nextInput.is(Items.ENCHANTED_BOOK) && newList.size() == 1) || second.getItem().isEmpty()) {
                super.onTake(player, stack);
                return;
            }
            result.set(((SelectedEnchantment)this.menu).getEnchantment(world, nextInput));
        }

        @Unique
        private ItemStack removeEnchantment(Level world, ItemStack source) {
            var list = HandlerImprovedGrindstone.enchantmentList(world, source);
            var stack = source.copy();
            var sel = ((SelectedEnchantment)this.menu).getSelectedEnchantment();
            if (sel >= 0 && sel < list.size()) {
                EnchantmentHelper.updateEnchantments(stack, (b) -> {
                    b.removeIf((e) -> e.equals(list.get(sel).entry()));
                });
            }
            return stack;
        }

        @Unique
        private void subExperience(Player player, Level world, ItemStack source) {
            // With the TaxFreeLevels mod loaded and compatibility on, the level cost is converted
            // to points before subtraction; otherwise whole levels are removed by passing a
            // negative value.
            var cost = ((SelectedEnchantment)this.menu).getCost(world, source);
            if (!HandlerConfig.COMMON.xpCostType.getValue().equals(HandlerConfig.Common.costType.NO_COST)){
                if (HandlerTaxFreeLevels.isModLoaded() && HandlerConfig.COMMON.taxFreeLevelsCompatibility.getValue()) {
                    player.giveExperiencePoints(-HandlerTaxFreeLevels.getPointsFromLevel(cost));
                } else {
                    player.giveExperienceLevels(-cost);
                }
            }
        }

        /**
         * Uses the same pairing checks as the result computation and falls back to vanilla when
         * neither order qualifies.
         */
        @Override
        public boolean mayPickup(Player player) {
            var first = player.containerMenu.getSlot(0).getItem();
            var second = player.containerMenu.getSlot(1).getItem();

            if (HandlerImprovedGrindstone.canGrind(first, second)) {
                return ((SelectedEnchantment)this.menu).canPickup(player, player.level(), first);
            }

            if(HandlerImprovedGrindstone.canGrind(second, first)) {
                return ((SelectedEnchantment)this.menu).canPickup(player, player.level(), second);
            }

            return super.mayPickup(player);
        }
    }
}
