// Stand-in for the game's MenuType.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<GrindstoneMenu> GRINDSTONE = new MenuType<>();
}
