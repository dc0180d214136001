// Stand-in for the game's SimpleContainer: a fixed number of slots.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        setChanged();
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = items[slot].copyWithCount(Math.min(count, items[slot].getCount()));
        if (!taken.isEmpty()) {
            items[slot].shrink(taken.getCount());
            setChanged();
        }
        return taken;
    }

    /**
     * Empty here; the game's SimpleContainer tells its listeners, and this stub keeps none.
     */
    @Override
    public void setChanged() {}
}
