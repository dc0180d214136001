// Stand-in for the game's AbstractContainerMenu: slots, the carried stack, clicks, and the server's
// sync of changed slots to the client's menu of the player that Minecraft is connected as.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    /**
     * Ignores both arguments; the game's menu keeps them as its type and container id.
     */
    protected AbstractContainerMenu(MenuType<?> type, int containerId) {}

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void slotsChanged(Container container) {}

    public abstract ItemStack quickMoveStack(Player player, int index);

    /**
     * Ignores the button: a pickup takes the whole stack, and a carried stack goes only into an
     * empty slot, with no merging or swapping as in the game's.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            if (slot.mayPickup(player)) quickMoveStack(player, slotId);
        } else if (carried.isEmpty()) {
            if (slot.hasItem() && slot.mayPickup(player)) {
                carried = slot.remove(slot.getItem().getCount());
                slot.onTake(player, carried);
            }
        } else if (!slot.hasItem() && slot.mayPlace(carried)) {
            slot.set(carried);
            carried = ItemStack.EMPTY;
        }
        broadcastChanges();
    }

    /**
     * Copies changed slots straight into the client's menu, and only for the menu Minecraft's
     * server player has open; the carried stack is not synced, unlike in the game.
     */
    public void broadcastChanges() {
        Minecraft client = Minecraft.getInstance();
        if (client.serverPlayer == null || client.serverPlayer.containerMenu != this) return;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), stack)) {
                remoteSlots.set(i, stack.copy());
                client.player.containerMenu.getSlot(i).set(stack.copy());
            }
        }
    }

    /** Moves the stack into the slots from start to end, first onto equal stacks; it shrinks by what moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverse ? end - 1 - i : start + i);
                ItemStack here = slot.getItem();
                if (pass == 0 ? !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack) : here.isEmpty() && slot.mayPlace(stack)) {
                    int amount = Math.min(stack.getCount(), stack.getMaxStackSize() - here.getCount());
                    if (amount <= 0) continue;
                    slot.set(stack.copyWithCount(here.getCount() + amount));
                    stack.shrink(amount);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
