/*
 * Sets the mod up at startup. It reads the config from the loader's config folder, then registers
 * both client-to-server payload types with their codecs. It also registers the server handlers
 * that apply each payload to the player's open menu.
 */
package com.ralriro.improvedgrindstone;

import com.ralriro.improvedgrindstone.handler.HandlerConfig;
import com.ralriro.improvedgrindstone.network.server.UpdateEnchantmentSP;
import com.ralriro.improvedgrindstone.network.server.UpdateSelectedEnchantmentSP;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Main entrypoint: loads the config and registers the two packets the screen sends to the server.
 */
public class ImprovedGrindstone implements ModInitializer {

    @Override
    public void onInitialize() {
        // The config is loaded first so its values are in place before any packet is handled;
        // ConfigTest calls this entrypoint again to reread a rewritten file.
        HandlerConfig.load(FabricLoader.getInstance().getConfigDir().toFile());

        // Each payload type is registered with its codec before a receiver is registered for it,
        // since Fabric rejects a receiver for an unregistered type.
        PayloadTypeRegistry.playC2S().register(UpdateSelectedEnchantmentSP.TYPE, UpdateSelectedEnchantmentSP.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateEnchantmentSP.TYPE, UpdateEnchantmentSP.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(UpdateSelectedEnchantmentSP.TYPE, UpdateSelectedEnchantmentSP::receive);
        ServerPlayNetworking.registerGlobalReceiver(UpdateEnchantmentSP.TYPE, UpdateEnchantmentSP::receive);
    }
}
