// Stand-in for the game's Items: the few the grindstone is used with here.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item("air", 64, 0);
    public static final Item BOOK = new Item("book", 64, 0);
    public static final Item ENCHANTED_BOOK = new Item("enchanted_book", 1, 0);
    public static final Item DIAMOND_SWORD = new Item("diamond_sword", 1, 1561);
    public static final Item IRON_SWORD = new Item("iron_sword", 1, 250);
}
