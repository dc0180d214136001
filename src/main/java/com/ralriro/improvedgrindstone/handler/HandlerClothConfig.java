package com.ralriro.improvedgrindstone.handler;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Cloth Config API integration handler.
 * This class builds the in-game configuration GUI using Cloth Config API,
 * allowing players to modify mod settings through an interactive interface.
 */
public class HandlerClothConfig {

    /**
     * Builds and returns the configuration screen.
     * Creates a GUI with organized categories and entries for each config option.
     *
     * @param parent The parent screen to return to when done
     * @return The configured Screen instance
     */
    public Screen getConfigScreen(Screen parent) {
        // Get the common config instance
        HandlerConfig.Common config = HandlerConfig.COMMON;

        // Build the config screen with title
        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(Component.translatable("improvedgrindstone.config.title"));

        // Set what happens when the config is saved
        builder.setSavingRunnable(() -> HandlerConfig.save(FabricLoader.getInstance().getConfigDir().toFile()));

        // Every entry below starts from the values held when the screen is built, and its save
        // consumer writes into the Common instance captured in config at that moment. The saving
        // runnable serializes HandlerConfig.COMMON, which Cloth Config runs after the entries'
        // consumers, so the file gets the new values only while that field still refers to the
        // same instance. The enum selector takes its type from getDeclaringClass, which gives the
        // enum itself even for a constant with its own body, so xpCostType must hold a non-null
        // value here or building the screen throws. The int fields set no minimum or maximum, so
        // any int typed in reaches the config; damageItem skips percentages of zero or below, and
        // SPECIFIC_COST returns the stored number unchanged.
        ConfigEntryBuilder configEntryBuilder = builder.entryBuilder();

        // Create the general category
        ConfigCategory general = builder.getOrCreateCategory(Component.translatable("improvedgrindstone.config.general.category"));

        // Cost Type dropdown
        general.addEntry(configEntryBuilder.startEnumSelector(Component.translatable("improvedgrindstone.config.general.xp_cost_type"),
                config.xpCostType.getValue().getDeclaringClass(), config.xpCostType.getValue())
            .setTooltip(Component.translatable("improvedgrindstone.config.general.xp_cost_type.tooltip"))
            .setDefaultValue(config.xpCostType.getDefaultValue())
            .setSaveConsumer(newValue -> config.xpCostType.setValue(newValue))
            .build()
        );

        // Specific Cost Value number field
        general.addEntry(configEntryBuilder.startIntField(Component.translatable("improvedgrindstone.config.general.specific_cost_Value"),
                config.specificCostValue.getValue())
            .setTooltip(Component.translatable("improvedgrindstone.config.general.specific_cost_Value.tooltip"))
            .setDefaultValue(config.specificCostValue.getDefaultValue())
            .setSaveConsumer(newValue -> config.specificCostValue.setValue(newValue))
            .build()
        );

        // Damage percentage number field
        general.addEntry(configEntryBuilder.startIntField(Component.translatable("improvedgrindstone.config.general.damage_percentage_when_grind"),
                config.damagePercentageWhenGrind.getValue())
            .setTooltip(Component.translatable("improvedgrindstone.config.general.damage_percentage_when_grind.tooltip"))
            .setDefaultValue(config.damagePercentageWhenGrind.getDefaultValue())
            .setSaveConsumer(newValue -> config.damagePercentageWhenGrind.setValue(newValue))
            .build()
        );

        // Allow grind curses toggle
        general.addEntry(configEntryBuilder.startBooleanToggle(Component.translatable("improvedgrindstone.config.general.allow_grind_curses"),
                config.allowGrindCurses.getValue())
            .setTooltip(Component.translatable("improvedgrindstone.config.general.allow_grind_curses.tooltip"))
            .setDefaultValue(config.allowGrindCurses.getDefaultValue())
            .setSaveConsumer(newValue -> config.allowGrindCurses.setValue(newValue))
            .build()
        );

        // Allow reduce repair cost toggle
        general.addEntry(configEntryBuilder.startBooleanToggle(Component.translatable("improvedgrindstone.config.general.allow_reduce_repair_cost"),
                config.allowReduceRepairCost.getValue())
            .setTooltip(Component.translatable("improvedgrindstone.config.general.allow_reduce_repair_cost.tooltip"))
            .setDefaultValue(config.allowReduceRepairCost.getDefaultValue())
            .setSaveConsumer(newValue -> config.allowReduceRepairCost.setValue(newValue))
            .build()
        );

        // Show experience cost tooltip toggle
        general.addEntry(configEntryBuilder.startBooleanToggle(Component.translatable("improvedgrindstone.config.general.show_experience_cost_tooltip"),
                config.showExperienceCostTooltip.getValue())
            .setTooltip(Component.translatable("improvedgrindstone.config.general.show_experience_cost_tooltip.tooltip"))
            .setDefaultValue(config.showExperienceCostTooltip.getDefaultValue())
            .setSaveConsumer(newValue -> config.showExperienceCostTooltip.setValue(newValue))
            .build()
        );

        // TaxFreeLevels compatibility toggle
        general.addEntry(configEntryBuilder.startBooleanToggle(Component.translatable("improvedgrindstone.config.general.tax_free_levels_compatibility"),
                config.taxFreeLevelsCompatibility.getValue())
            .setTooltip(Component.translatable("improvedgrindstone.config.general.tax_free_levels_compatibility.tooltip"))
            .setDefaultValue(config.taxFreeLevelsCompatibility.getDefaultValue())
            .setSaveConsumer(newValue -> config.taxFreeLevelsCompatibility.setValue(newValue))
            .build()
        );

        // Build and return the complete config screen
        return builder.build();
    }
}
