// Stand-in for the game's MutableComponent. A translatable one reads assets/<id>/lang/en_us.json of the
// game and the loaded mods, and falls back to its key; toString shows the styles as format codes.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static Map<String, String> language;

    private final String key;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    /**
     * Replaces any style set before, so only the last format stays; the game's withStyle merges
     * formats, so bold then red stays bold and red.
     */
    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(contents());
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(style == null ? "" : style.toString()).append(contents());
        siblings.forEach(out::append);
        return out.toString();
    }

    private String contents() {
        if (key == null) return text;
        String pattern = language().get(key);
        if (pattern == null) return key;
        return String.format(pattern, Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray());
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            TreeSet<String> namespaces = new TreeSet<>(Knot.INSTANCE.modIds());
            namespaces.add("minecraft");
            for (String namespace : namespaces) {
                try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                    if (in == null) continue;
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }
}
