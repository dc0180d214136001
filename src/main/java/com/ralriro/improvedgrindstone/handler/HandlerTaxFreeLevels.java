package com.ralriro.improvedgrindstone.handler;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Compatibility with the TaxFreeLevels mod, which charges experience points instead of whole levels.
 */
public class HandlerTaxFreeLevels {

    public static boolean isModLoaded() {
        return FabricLoader.getInstance().isModLoaded("taxfreelevels");
    }

    /**
     * The experience points that the given number of levels is worth, counted from level 0 by the
     * game's rule for the points each level needs.
     *
     * @param levels The number of levels
     * @return The points those levels are worth
     */
    public static int getPointsFromLevel(int levels) {
        int points = 0;
        for (int level = 0; level < levels; level++) {
            points += level >= 30 ? 9 * level - 158 : level >= 15 ? 5 * level - 38 : 2 * level + 7;
        }
        return points;
    }
}
