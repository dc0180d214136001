// Stand-in for the game's Level: its registries, its side, and the sounds played in it, recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Unlike Minecraft's Level, playSound plays nothing; it only appends the sound and position to
 * sounds.
 */
public class Level {
    public final List<String> sounds = new ArrayList<>();
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public HolderLookup.Provider registryAccess() {
        return Enchantments.REGISTRIES;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public void playSound(Player player, BlockPos pos, String sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound + " at " + pos);
    }
}
