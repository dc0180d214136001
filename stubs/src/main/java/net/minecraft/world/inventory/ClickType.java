// Stand-in for the game's ClickType: the two clicks the grindstone's result is taken with.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
