// Stand-in for the game's GuiGraphicsExtractor: the renderer is not rebuilt; each call is recorded as
// a readable line. A texture outside the minecraft namespace that is not on the class path is
// recorded as missing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final List<String> lines = new ArrayList<>();

    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean missing = !texture.namespace().equals("minecraft")
                && getClass().getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) == null;
        lines.add("blit " + texture + (missing ? " (missing)" : "") + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + " colour " + Integer.toHexString(color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        lines.add("text \"" + text.getString() + "\" at " + x + "," + y + " colour " + Integer.toHexString(color));
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> tooltip, int x, int y) {
        lines.add("tooltip at " + x + "," + y + " " + tooltip);
    }
}
