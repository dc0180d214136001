// Stand-in for Cloth Config's ConfigBuilder. The screen it builds shows each entry with its value;
// saving hands each entry's value to its save consumer, then runs the saving runnable.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private Screen parent;
    private Component title = Component.empty();
    private Runnable savingRunnable = () -> {};

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(Component name) {
        return categories.computeIfAbsent(name.getString(), key -> new ConfigCategory(name));
    }

    public Screen build() {
        return new ConfigScreen(this);
    }

    public static class ConfigScreen extends Screen {
        private final ConfigBuilder builder;

        private ConfigScreen(ConfigBuilder builder) {
            super(builder.title);
            this.builder = builder;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
            int y = 8;
            graphics.text(font, title, 8, y, -1, true);
            for (ConfigCategory category : builder.categories.values()) {
                graphics.text(font, category.name, 8, y += 12, -1, true);
                for (FieldBuilder.Entry<?> entry : category.entries) {
                    graphics.text(font, Component.literal(entry.title.getString() + ": " + entry.getValue()), 16, y += 12, -1, true);
                }
            }
        }

        /** The user types a new value into the entry with this title. */
        public void edit(String title, String text) {
            builder.categories.values().stream().flatMap(category -> category.entries.stream())
                    .filter(entry -> entry.title.getString().equals(title)).findFirst().orElseThrow().edit(text);
        }

        /** The user presses "Save". */
        public void save() {
            builder.categories.values().forEach(category -> category.entries.forEach(FieldBuilder.Entry::save));
            builder.savingRunnable.run();
        }
    }
}
