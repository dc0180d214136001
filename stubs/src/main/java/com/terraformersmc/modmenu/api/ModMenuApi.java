// Stand-in for Mod Menu's ModMenuApi: the type of a mod's "modmenu" entrypoint, which Mod Menu finds
// through the loader and asks for the mod's config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
