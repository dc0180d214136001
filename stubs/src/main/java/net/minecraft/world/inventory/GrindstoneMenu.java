// Stand-in for the game's grindstone menu. javac numbers its anonymous classes as the game's are:
// $1 the input container, $2 and $3 the input slots, $4 the result slot; menu slots 3-38 are the
// player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class GrindstoneMenu extends AbstractContainerMenu {
    private final Container resultSlots = new SimpleContainer(1);
    final Container repairSlots = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            slotsChanged(this);
        }
    };
    private final ContainerLevelAccess access;

    public GrindstoneMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public GrindstoneMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.GRINDSTONE, containerId);
        this.access = access;
        addSlot(new Slot(repairSlots, 0, 49, 19) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getMaxDamage() > 0 || EnchantmentHelper.hasAnyEnchantments(stack);
            }
        });
        addSlot(new Slot(repairSlots, 1, 49, 40) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getMaxDamage() > 0 || EnchantmentHelper.hasAnyEnchantments(stack);
            }
        });
        addSlot(new Slot(resultSlots, 0, 129, 34) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                // Drops no experience orbs, which the game's result slot gives for the
                // enchantments taken off.
                access.execute((level, pos) -> level.playSound(null, pos, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 1.0f, 1.0f));
                repairSlots.setItem(0, ItemStack.EMPTY);
                repairSlots.setItem(1, ItemStack.EMPTY);
            }
        });
        for (int i = 0; i < 36; i++) {
            addSlot(new Slot(inventory, i, 8 + i % 9 * 18, 84 + i / 9 * 18));
        }
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        if (container == repairSlots) createResult();
    }

    private void createResult() {
        resultSlots.setItem(0, computeResult(repairSlots.getItem(0), repairSlots.getItem(1)));
        broadcastChanges();
    }

    /** The game's own result: a lone enchanted input, or two of the same item, without enchantments. */
    private ItemStack computeResult(ItemStack first, ItemStack second) {
        ItemStack input = first.isEmpty() ? second : first;
        boolean both = !first.isEmpty() && !second.isEmpty();
        // Needs an enchantment on some input, so two damaged plain items give nothing here, though
        // the game's grindstone repairs them.
        if (input.getCount() != 1 || both && (!first.is(second.getItem()) || second.getCount() != 1)
                || !EnchantmentHelper.hasAnyEnchantments(first) && !EnchantmentHelper.hasAnyEnchantments(second)) {
            return ItemStack.EMPTY;
        }
        ItemStack result = input.is(Items.ENCHANTED_BOOK) ? new ItemStack(Items.BOOK) : input.copy();
        // Unlike the game's grindstone, this also strips curses, merges no durability from two
        // inputs, and leaves the repair cost as it was.
        result.remove(DataComponents.ENCHANTMENTS);
        return result;
    }

    /** Shift-clicks other than the mod's on the result are not part of this stand-in. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
