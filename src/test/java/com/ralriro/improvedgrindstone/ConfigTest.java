/*
 * Checks the config's round trip through the JSON file in the loader's config folder. Values
 * written before startup steer the grindstone, a missing or empty file gives the defaults, and
 * edits made on the Mod Menu screen survive a save and a reload. start() reruns every "main"
 * entrypoint, and that is how the file gets reread. After each test the defaults are written back
 * over the file and the in-memory config is reset, so the next test starts from defaults.
 */
package com.ralriro.improvedgrindstone;

import static com.ralriro.improvedgrindstone.TestWorld.enchanted;
import static com.ralriro.improvedgrindstone.TestWorld.grindstone;
import static net.minecraft.world.item.enchantment.Enchantments.MENDING;
import static net.minecraft.world.item.enchantment.Enchantments.SHARPNESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralriro.improvedgrindstone.handler.HandlerConfig;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final Path FOLDER = FabricLoader.getInstance().getConfigDir();
    private static final Path FILE = FOLDER.resolve("improved_grindstone_common.json");

    /**
     * The defaults are saved to the file first; resetConfig then turns the TaxFreeLevels option
     * off in memory only, leaving the file's value as the default.
     */
    @AfterEach
    void restoreDefaults() {
        HandlerConfig.COMMON = new HandlerConfig.Common();
        HandlerConfig.save(FOLDER.toFile());
        TestWorld.resetConfig();
    }

    private static void start() {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    @Test
    void theFileAtStartRulesTheGrindstone() throws IOException {
        // The file sets only three keys, yet damagePercentageWhenGrind reads 10 afterwards, so
        // keys missing from the file keep their defaults.
        Files.writeString(FILE, "{\"xpCostType\": {\"value\": \"SPECIFIC_COST\"}, \"specificCostValue\": {\"value\": 5},"
                + " \"taxFreeLevelsCompatibility\": {\"value\": false}}");
        start();
        assertEquals(10, HandlerConfig.COMMON.damagePercentageWhenGrind.getValue());
        ServerPlayer player = grindstone(10, enchanted(Items.DIAMOND_SWORD, SHARPNESS, 1, MENDING, 1), new ItemStack(Items.BOOK));
        player.containerMenu.clicked(2, 0, ClickType.PICKUP, player);
        // With SPECIFIC_COST at 5, taking the book costs 5 whatever the enchantment: 10 − 5 = 5.
        assertEquals(5, player.experienceLevel);
    }

    @Test
    void theFirstStartWritesTheDefaults() throws IOException {
        // With the file gone, startup must write the defaults, and the file then holds
        // VANILLA_COST.
        Files.delete(FILE);
        start();
        assertTrue(Files.readString(FILE).contains("\"value\": \"VANILLA_COST\""));

        // An empty file must still load as VANILLA_COST rather than stop the startup.
        Files.writeString(FILE, "");
        start();
        assertEquals(HandlerConfig.Common.costType.VANILLA_COST, HandlerConfig.COMMON.xpCostType.getValue());
    }

    @Test
    void modMenuOpensTheConfigScreenAndSavingWritesTheFile() {
        ConfigBuilder.ConfigScreen screen = (ConfigBuilder.ConfigScreen) FabricLoader.getInstance()
                .getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory().create(null);
        screen.init(Minecraft.getInstance(), 400, 300);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.render(graphics, 0, 0, 0);
        // Nine recorded lines come from the default config; the fourth shows the default specific
        // cost of 3, and no raw translation key may appear anywhere.
        assertEquals(9, graphics.lines.size());
        assertTrue(graphics.lines.get(3).startsWith("text \"Specific cost value: 3\""), graphics.lines.get(3));
        assertFalse(graphics.lines.toString().contains("improvedgrindstone.config"));

        screen.edit("Cost type", "SPECIFIC_COST");
        screen.edit("Specific cost value", "5");
        screen.save();
        // A fresh Common is made before loading, so the asserted values come from the file and not
        // from the object the screen edited.
        HandlerConfig.COMMON = new HandlerConfig.Common();
        HandlerConfig.load(FOLDER.toFile());
        assertEquals(HandlerConfig.Common.costType.SPECIFIC_COST, HandlerConfig.COMMON.xpCostType.getValue());
        assertEquals(5, HandlerConfig.COMMON.specificCostValue.getValue());
    }
}
