// Stand-in for Cloth Config's ConfigEntryBuilder: the three kinds of field the mod uses, each with
// the way a typed value is read.
package me.shedaniel.clothconfig2.api;

import java.util.Arrays;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public <T extends Enum<?>> FieldBuilder<T> startEnumSelector(Component title, Class<T> type, T value) {
        return new FieldBuilder<>(title, value, text -> Arrays.stream(type.getEnumConstants())
                .filter(constant -> constant.name().equals(text)).findFirst().orElseThrow());
    }

    public FieldBuilder<Integer> startIntField(Component title, int value) {
        return new FieldBuilder<>(title, value, Integer::valueOf);
    }

    public FieldBuilder<Boolean> startBooleanToggle(Component title, boolean value) {
        return new FieldBuilder<>(title, value, Boolean::valueOf);
    }
}
