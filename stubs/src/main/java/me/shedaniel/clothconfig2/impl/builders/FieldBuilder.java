// Stand-in for Cloth Config's field builders and the entries they build.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    private final Component title;
    private final T value;
    private final Function<String, T> parser;
    private Component[] tooltip = {};
    private T defaultValue;
    private Consumer<T> saveConsumer = value -> {};

    public FieldBuilder(Component title, T value, Function<String, T> parser) {
        this.title = title;
        this.value = value;
        this.parser = parser;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public Entry<T> build() {
        return new Entry<>(this);
    }

    public static class Entry<T> {
        public final Component title;
        private final FieldBuilder<T> builder;
        private T value;

        private Entry(FieldBuilder<T> builder) {
            this.title = builder.title;
            this.builder = builder;
            this.value = builder.value;
        }

        public T getValue() {
            return value;
        }

        public void edit(String text) {
            value = builder.parser.apply(text);
        }

        public void save() {
            builder.saveConsumer.accept(value);
        }
    }
}
