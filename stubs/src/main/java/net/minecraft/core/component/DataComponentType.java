// Stand-in for the game's DataComponentType: the name of a kind of data an item stack holds.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
    @Override
    public String toString() {
        return name;
    }
}
