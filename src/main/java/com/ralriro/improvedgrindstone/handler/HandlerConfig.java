package com.ralriro.improvedgrindstone.handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Configuration handler class that manages mod settings.
 * Handles loading, saving, and providing access to all configuration options.
 * Configuration is stored in a JSON file and can be edited through the in-game config GUI.
 */
public class HandlerConfig {

    /**
     * Not final because load replaces the whole instance; code that kept a reference to an earlier
     * instance keeps reading the old values.
     */
    public static Common COMMON = new Common();

    /**
     * Generic configuration option wrapper.
     * Stores a value with metadata (description, default value, available values for enums).
     *
     * @param <T> The type of the configuration value
     */
    public static class ConfigOption<T> {
        /**
         * Gson writes every non-transient field, so description, availableValues and defaultValue
         * appear in the JSON next to value and document the file for hand editing.
         */
        protected String description;
        protected String availableValues;
        private final T defaultValue;
        private T value;

        public ConfigOption(String description, T defaultValue) {
            this.description = description;
            this.defaultValue = defaultValue;
            this.value = defaultValue;

            // Computed only here. For costType this gives "NO_COST, SPECIFIC_COST, VANILLA_COST"
            // in declaration order. Non-enum options keep null, and Gson skips null fields by
            // default, so their entries have no availableValues key.
            if (defaultValue != null && defaultValue.getClass().isEnum()) {
                T[] constants = (T[]) defaultValue.getClass().getEnumConstants();
                this.availableValues = Arrays.stream(constants)
                    .map(Object::toString)
                    .collect(Collectors.joining(", "));
            } else {
                this.availableValues = null;
            }
        }

        public void reset() {
            this.value = defaultValue;
        }

        public T getValue() {
            return this.value;
        }

        public T getDefaultValue() {
            return this.defaultValue;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }

    /**
     * Main configuration class containing all mod settings.
     */
    public static class Common {
        /**
         * Enum defining available cost types for disenchanting.
         */
        public enum costType {
            /**
             * Gson stores these by name, so renaming a constant changes what existing files must
             * contain.
             */
            NO_COST, SPECIFIC_COST, VANILLA_COST
        }

        public ConfigOption<costType> xpCostType = new ConfigOption<>("Choose between cost types: -VANILLA_COST: the costs of the levels will be similar to the anvil -SPECIFIC_COST: determine a specific cost to disenchant items -NO_COST: there will be no cost to disenchant items",
            costType.VANILLA_COST);
        /**
         * Read only when xpCostType is SPECIFIC_COST. The same number is charged whatever the
         * enchantment or its level.
         */
        public ConfigOption<Integer> specificCostValue = new ConfigOption<>("Specifies the value of SPECIFIC_COST, the type must be selected for this value can work",
            3);
        /**
         * Percent of the item's maximum durability added as damage per grind. Zero or less
         * disables damage, and 100 destroys the item.
         */
        public ConfigOption<Integer> damagePercentageWhenGrind = new ConfigOption<>("Specifies the value of the damage percent for the item when you use the grindstone",
            10);
        public ConfigOption<Boolean> allowGrindCurses = new ConfigOption<>("Defines whether to allow transferring curses by using the grindstone",
            false);
        public ConfigOption<Boolean> allowReduceRepairCost = new ConfigOption<>("Defines whether it is allowed to reduce the repair cost by using the grindstone",
            true);
        public ConfigOption<Boolean> showExperienceCostTooltip = new ConfigOption<>("Defines whether the choose enchantment tooltip displays experience levels (this only works with VANILLA_COST type)",
            true);
        public ConfigOption<Boolean> taxFreeLevelsCompatibility = new ConfigOption<>("Defines compatibility with the TaxFreeLevels mod (will work only if installed)",
            true);
    }

    /**
     * Loads configuration from file.
     * Creates the config file with default values if it doesn't exist.
     *
     * @param configFolder The directory where the config file should be located
     */
    public static void load(File configFolder) {
        File configFile = new File(configFolder, "improved_grindstone_common.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        if (configFile.exists()) {
            try (FileReader fileReader = new FileReader(configFile)) {
                // Gson builds Common through its no-arg constructor, so an option missing from the
                // file keeps its default from the field initializer. An empty file gives null, and
                // an unknown cost type name a null value; both fall back to the defaults.
                COMMON = Objects.requireNonNullElseGet(gson.fromJson(fileReader, Common.class), Common::new);
                if (COMMON.xpCostType.getValue() == null) {
                    COMMON.xpCostType = new Common().xpCostType;
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            // On first run the defaults are written out so a file exists for hand editing.
            COMMON = new Common();
            save(configFolder);
        }
    }

    /**
     * Saves current configuration to file.
     *
     * @param configFolder The directory where the config file should be saved
     */
    public static void save(File configFolder) {
        File configFile = new File(configFolder, "improved_grindstone_common.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        try {
            // FileWriter replaces any existing file content.
            FileWriter fileWriter = new FileWriter(configFile);
            fileWriter.write(gson.toJson(COMMON));
            fileWriter.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
