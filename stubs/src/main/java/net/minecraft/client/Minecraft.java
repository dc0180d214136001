// Stand-in for the game's Minecraft client: its level, player and font, and the server player it is
// connected as, which stands for its connection.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public ServerPlayer serverPlayer;
    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
