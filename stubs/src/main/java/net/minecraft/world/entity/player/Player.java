// Stand-in for the game's Player: experience by the game's rule, game mode, inventory and open menu.
package net.minecraft.world.entity.player;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player {
    public int experienceLevel;
    public float experienceProgress;
    public AbstractContainerMenu containerMenu;
    private final Level level;
    private final Inventory inventory = new Inventory();
    private boolean creative;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isCreative() {
        return creative;
    }

    /** Stands for the game mode: true for creative, false for survival. */
    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0;
        }
    }

    /**
     * Keeps only level and progress; the game's also adds to total experience and score.
     */
    public void giveExperiencePoints(int points) {
        float pointsInLevel = experienceProgress * getXpNeededForNextLevel() + points;
        while (pointsInLevel < 0 && experienceLevel > 0) {
            experienceLevel--;
            pointsInLevel += getXpNeededForNextLevel();
        }
        while (pointsInLevel >= getXpNeededForNextLevel()) {
            pointsInLevel -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        experienceProgress = Math.max(0, pointsInLevel) / getXpNeededForNextLevel();
    }

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 9 * experienceLevel - 158 : experienceLevel >= 15 ? 5 * experienceLevel - 38 : 2 * experienceLevel + 7;
    }
}
