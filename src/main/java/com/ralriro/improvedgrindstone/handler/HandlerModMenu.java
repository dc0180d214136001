package com.ralriro.improvedgrindstone.handler;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu entrypoint: opens the Cloth Config screen from the mods list.
 */
public class HandlerModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new HandlerClothConfig().getConfigScreen(parent);
    }
}
