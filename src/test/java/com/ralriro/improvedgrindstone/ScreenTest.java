/*
 * Drives the grindstone screen against a server menu. open() builds a client player and menu
 * linked to the given server player, copies the server's slots across with broadcastChanges, then
 * initialises the screen. draw() renders into a GuiGraphicsExtractor and joins the recorded lines
 * so tests can search them as text. The tests check that arrow clicks change the selection on both
 * sides, and that the cost, tooltip and arrow textures appear. They also check that a player with
 * too few levels sees the red cost and the error mark, and that a single enchantment shows no
 * arrows.
 */
package com.ralriro.improvedgrindstone;

import static com.ralriro.improvedgrindstone.TestWorld.enchanted;
import static com.ralriro.improvedgrindstone.TestWorld.enchantments;
import static com.ralriro.improvedgrindstone.TestWorld.grindstone;
import static net.minecraft.world.item.enchantment.Enchantments.MENDING;
import static net.minecraft.world.item.enchantment.Enchantments.SHARPNESS;
import static net.minecraft.world.item.enchantment.Enchantments.UNBREAKING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralriro.improvedgrindstone.util.SelectedEnchantment;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreenTest {

    @BeforeEach
    @AfterEach
    void resetConfig() {
        TestWorld.resetConfig();
    }

    /** The client, connected as the server's player, opens its own grindstone menu and the screen. */
    private static GrindstoneScreen open(ServerPlayer server) {
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level);
        // The client player's levels are copied from the server player, so the screen judges
        // affordability the same way the server charges.
        client.player.experienceLevel = server.experienceLevel;
        client.player.containerMenu = new GrindstoneMenu(1, client.player.getInventory());
        // Linking the client to the server player is what lets the screen's clicks reach the
        // server menu that tests read with selected().
        client.serverPlayer = server;
        // broadcastChanges runs only after the client menu exists, so the slot contents arrive at
        // it before the screen is built.
        server.containerMenu.broadcastChanges();
        GrindstoneScreen screen = new GrindstoneScreen((GrindstoneMenu) client.player.containerMenu, client.player.getInventory(), Component.empty());
        screen.init(client, 176, 166);
        return screen;
    }

    private static String draw(GrindstoneScreen screen, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The partial tick is 0; only the mouse position changes what gets recorded.
        screen.render(graphics, mouseX, mouseY, 0);
        return String.join("\n", graphics.lines);
    }

    private static int selected(ServerPlayer server) {
        return ((SelectedEnchantment) server.containerMenu).getSelectedEnchantment();
    }

    @Test
    void arrowsChooseTheEnchantmentOnBothSides() {
        // The server selection is set to 2 before the screen opens, yet it reads 0 right after
        // open(), so opening starts again from the first entry.
        ServerPlayer server = grindstone(10, enchanted(Items.DIAMOND_SWORD, MENDING, 1, SHARPNESS, 3, UNBREAKING, 2), new ItemStack(Items.BOOK, 2));
        ((SelectedEnchantment) server.containerMenu).setSelectedEnchantment(2);
        GrindstoneScreen screen = open(server);
        assertEquals(0, selected(server));
        draw(screen, 0, 0);

        // The down arrow moves the selection from 0 to 1. The order is Sharpness, Unbreaking,
        // Mending, so both the client's and the server's previews become Unbreaking II.
        screen.mouseClicked(130, 55, 0);
        assertEquals("{unbreaking=2}", enchantments(Minecraft.getInstance().player.containerMenu.getSlot(2).getItem()));
        assertEquals(1, selected(server));
        assertEquals("{unbreaking=2}", enchantments(server.containerMenu.getSlot(2).getItem()));

        // Two up-arrow clicks starting at index 1 end at index 2, Mending, which is the book the
        // server then hands over.
        screen.mouseClicked(130, 20, 0);
        screen.mouseClicked(130, 20, 0);
        assertEquals(2, selected(server));
        server.containerMenu.clicked(2, 0, ClickType.PICKUP, server);
        assertEquals("{mending=1}", enchantments(server.containerMenu.getCarried()));
    }

    @Test
    void screenShowsCostArrowsAndTooltip() {
        GrindstoneScreen screen = open(grindstone(10, enchanted(Items.DIAMOND_SWORD, MENDING, 1, SHARPNESS, 3, UNBREAKING, 2), new ItemStack(Items.BOOK, 2)));
        String overUp = draw(screen, 130, 20);
        // With 10 levels against a cost of 3, the cost text uses the colour ff80ff20 rather than
        // the ffff6060 used when it can't be paid.
        assertTrue(overUp.contains("text \"Enchantment Cost: 3\" at 52,69 colour ff80ff20"), overUp);
        // The tooltip lists every entry with its cost, and the selected entry uses different
        // formatting codes from the others.
        assertTrue(overUp.contains("tooltip at 130,20 [§eEnchantment to move:, §e→ §a3⏺ §eSharpness III, §8→ §a2⏺ §7Unbreaking II, §8→ §a2⏺ §7Mending]"), overUp);
        // Two renders are joined, one over each arrow, so both plain and highlighted textures
        // appear; no missing texture and no error mark may appear.
        String drawn = overUp + draw(screen, 130, 55);
        for (String texture : List.of("button_up", "button_up_highlighted", "button_down", "button_down_highlighted")) {
            assertTrue(drawn.contains("blit improvedgrindstone:textures/gui/" + texture + ".png at"), texture);
        }
        assertFalse(drawn.contains("missing") || drawn.contains("grindstone/error"), drawn);
    }

    @Test
    void withTooFewLevelsTheCostIsRedAndTheErrorMarkShows() {
        // A player with 1 level can't pay a cost of 3.
        String drawn = draw(open(grindstone(1, enchanted(Items.DIAMOND_SWORD, SHARPNESS, 3, MENDING, 1), new ItemStack(Items.BOOK))), 0, 0);
        assertTrue(drawn.contains("text \"Enchantment Cost: 3\" at 52,69 colour ffff6060"), drawn);
        assertTrue(drawn.contains("blit minecraft:container/grindstone/error"), drawn);
    }

    @Test
    void oneEnchantmentShowsNoArrows() {
        ServerPlayer server = grindstone(10, enchanted(Items.DIAMOND_SWORD, SHARPNESS, 3), new ItemStack(Items.BOOK));
        GrindstoneScreen screen = open(server);
        // With only one enchantment no arrow texture is drawn, and a click where the down arrow
        // would be is not handled.
        assertFalse(draw(screen, 130, 20).contains("button"));
        assertFalse(screen.mouseClicked(130, 55, 0));
    }
}
