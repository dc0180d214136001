// Stand-in for Fabric API's ClientPlayNetworking: encodes a payload with its registered codec into a
// buffer, which the server side decodes and hands to its receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    @SuppressWarnings("unchecked")
    public static void send(CustomPacketPayload payload) {
        StreamCodec<ByteBuf, CustomPacketPayload> codec = (StreamCodec<ByteBuf, CustomPacketPayload>) PayloadTypeRegistry.playC2S().codec(payload.type());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        ServerPlayNetworking.receive(codec.decode(buffer), Minecraft.getInstance().serverPlayer);
    }
}
