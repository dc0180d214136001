// Stand-in for the game's SoundEvents: the sound the grindstone plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final String GRINDSTONE_USE = "block.grindstone.use";
}
