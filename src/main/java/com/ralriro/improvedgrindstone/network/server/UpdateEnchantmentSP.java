/*
 * Carries one input slot index from the client to the server. On arrival, if the player's open
 * menu implements SelectedEnchantment, the handler asks that menu for the result built from the
 * item in that slot. It then puts that result in output slot 2. The tests send it right after
 * UpdateSelectedEnchantmentSP, so the server rebuilds the result for the selection just chosen.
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
 * Client to server: rebuild the result from the enchanted item in the given input slot (0 or 1) for
 * the current selection, as the screen does on its side.
 */
public record UpdateEnchantmentSP(int slot) implements CustomPacketPayload {
    public static final Type<UpdateEnchantmentSP> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(HandlerBase.ID, "update_enchantment"));
    /**
     * The slot is written as a var-int, so the small indexes 0 and 1 take one byte each.
     */
    public static final StreamCodec<ByteBuf, UpdateEnchantmentSP> CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, UpdateEnchantmentSP::slot, UpdateEnchantmentSP::new);

    public static void send(int slot) {
        ClientPlayNetworking.send(new UpdateEnchantmentSP(slot));
    }

    public static void receive(UpdateEnchantmentSP payload, ServerPlayNetworking.Context context) {
        var player = context.player();
        // If the player has since switched to a menu that doesn't implement SelectedEnchantment,
        // the packet has no effect.
        if (player.containerMenu instanceof SelectedEnchantment menu) {
            // The player's level is passed along with the input item because getEnchantment needs
            // it to build the result; slot 2 is overwritten even if it already held a preview.
            player.containerMenu.getSlot(2).set(menu.getEnchantment(player.level(), player.containerMenu.getSlot(payload.slot()).getItem()));
        }
    }

    @Override
    public Type<UpdateEnchantmentSP> type() {
        return TYPE;
    }
}
