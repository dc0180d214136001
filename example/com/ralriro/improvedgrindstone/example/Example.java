/*
 * Runs the grindstone flow from start to finish for one player. It opens a grindstone menu on the
 * server, then builds a client player, menu and screen linked to that server player. It loads a
 * sword with three enchantments and two books, then drives one arrow click on the screen and two
 * takes on the server, printing the slots and levels after each step. It ends by opening the
 * config screen through the "modmenu" entrypoint, changing the cost type, saving, and printing the
 * JSON file that the save wrote.
 */
package com.ralriro.improvedgrindstone.example;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/**
 * The README's example. It plays the host's part, as the game and Mod Menu would, started by the
 * loader stand-in so that the mod's mixins and entrypoints are in place.
 */
public class Example {

    /**
     * The client is fully wired to the server player before the screen is built, because the
     * screen's clicks act on the server menu through that link.
     */
    public static void main(String[] args) throws Exception {
        // The server and the client each open the player's grindstone.
        Level level = new Level(false);
        ServerPlayer server = new ServerPlayer(level);
        server.containerMenu = new GrindstoneMenu(1, server.getInventory(), ContainerLevelAccess.create(level, BlockPos.ZERO));
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level);
        client.player.containerMenu = new GrindstoneMenu(1, client.player.getInventory());
        client.serverPlayer = server;
        // Both sides start at 10 levels so the cost the screen shows as affordable matches what
        // the server will charge.
        server.experienceLevel = client.player.experienceLevel = 10;

        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.enchant(Enchantments.MENDING, 1);
        sword.enchant(Enchantments.SHARPNESS, 3);
        sword.enchant(Enchantments.UNBREAKING, 2);
        server.containerMenu.getSlot(0).set(sword);
        server.containerMenu.getSlot(1).set(new ItemStack(Items.BOOK, 2));
        // Pushes the server's slot contents to the menus watching it, so the client screen sees
        // the same sword and books.
        server.containerMenu.broadcastChanges();
        print("Put in a sword and two books", server);

        Screen screen = new GrindstoneScreen((GrindstoneMenu) client.player.containerMenu, client.player.getInventory(), Component.literal("Grindstone"));
        screen.init(client, 176, 166);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The mouse position (130, 20) is over the up arrow, so the render also records the
        // enchantment tooltip.
        screen.render(graphics, 130, 20, 0);
        System.out.println("The screen, with the mouse over the up arrow:");
        graphics.lines.forEach(line -> System.out.println("    " + line));

        // (130, 55) is the down arrow: the selection moves from the first listed enchantment to
        // the next, and the server's result follows.
        screen.mouseClicked(130, 55, 0);
        print("Clicked the down arrow", server);
        // A pickup click on output slot 2 puts the selected book on the cursor and charges its
        // cost in levels.
        server.containerMenu.clicked(2, 0, ClickType.PICKUP, server);
        print("Took the result (now carried: " + server.containerMenu.getCarried() + ")", server);
        // A quick move sends the next book straight into the inventory instead of onto the cursor.
        server.containerMenu.clicked(2, 0, ClickType.QUICK_MOVE, server);
        print("Shift-clicked the next one", server);

        // Takes the first "modmenu" entrypoint and passes the grindstone screen as the parent the
        // config screen returns to.
        ConfigBuilder.ConfigScreen config = (ConfigBuilder.ConfigScreen) FabricLoader.getInstance()
                .getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory().create(screen);
        config.init(client, 400, 300);
        graphics = new GuiGraphicsExtractor();
        config.render(graphics, 0, 0, 0);
        System.out.println("The config screen from Mod Menu:");
        graphics.lines.forEach(line -> System.out.println("    " + line));
        // The edit changes only the screen's entry; the save on the next line writes it to
        // improved_grindstone_common.json, which is then printed.
        config.edit("Cost type", "SPECIFIC_COST");
        config.save();
        System.out.println("Set the cost type to SPECIFIC_COST and saved; the file reads:");
        System.out.println(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("improved_grindstone_common.json")));
    }

    /**
     * Prints the result slot (2), the player's levels, the item slot (0) and the book slot (1), in
     * that order, under the step's label.
     */
    private static void print(String step, ServerPlayer server) {
        System.out.println(step + ":\n    result " + server.containerMenu.getSlot(2).getItem() + "\n    levels " + server.experienceLevel
                + "\n    item " + server.containerMenu.getSlot(0).getItem() + "\n    books " + server.containerMenu.getSlot(1).getItem());
    }
}
