// Stand-in for the game's RenderPipelines: named only, as the renderer is not rebuilt.
package net.minecraft.client.renderer;

public class RenderPipelines {
    public static final String GUI_TEXTURED = "gui_textured";
}
