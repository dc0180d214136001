// Stand-in for the game's Item: its name, stack size and durability.
package net.minecraft.world.item;

public record Item(String name, int maxStackSize, int maxDamage) {
    @Override
    public String toString() {
        return name;
    }
}
