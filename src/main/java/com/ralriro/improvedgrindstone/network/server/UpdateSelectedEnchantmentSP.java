/*
 * Carries the player's chosen enchantment index from the grindstone screen to the server as a
 * var-int. The server handler copies the index onto the menu the player has open, but only when
 * that menu implements SelectedEnchantment; otherwise it does nothing. Any change to the result is
 * left to the menu and to UpdateEnchantmentSP, which the tests send next. In GrindstoneTest, index
 * 1 sent after Sharpness was taken selects Mending, the last remaining entry.
 */
package com.ralriro.improvedgrindstone.network.server;

import com.ralriro.improvedgrindstone.handler.HandlerBase;
import com.ralriro.improvedgrindstone.util.SelectedEnchantment;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client to server: the index of the enchantment the player selected on the screen.
 */
public record UpdateSelectedEnchantmentSP(int selected) implements CustomPacketPayload {
    public static final Type<UpdateSelectedEnchantmentSP> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(HandlerBase.ID, "update_selected_enchantment"));
    /**
     * The composite codec has one field, so the record's single int is the whole payload.
     */
    public static final StreamCodec<ByteBuf, UpdateSelectedEnchantmentSP> CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, UpdateSelectedEnchantmentSP::selected, UpdateSelectedEnchantmentSP::new);

    public static void send(int selected) {
        ClientPlayNetworking.send(new UpdateSelectedEnchantmentSP(selected));
    }

    /**
     * Sets the same selection on the menu the player has open on the server.
     */
    public static void receive(UpdateSelectedEnchantmentSP payload, ServerPlayNetworking.Context context) {
        // The handler reads the menu from the player on each packet, so a selection sent after the
        // grindstone was closed goes nowhere.
        if (context.player().containerMenu instanceof SelectedEnchantment menu) {
            menu.setSelectedEnchantment(payload.selected());
        }
    }

    @Override
    public Type<UpdateSelectedEnchantmentSP> type() {
        return TYPE;
    }
}
