/*
 * Adds enchantment selection to the grindstone screen when one input is enchanted and the other is
 * a plain book. Two invisible buttons cycle a selected index stored on the menu through the
 * SelectedEnchantment cast. Each change places the matching result in output slot 2 and sends the
 * index and source slot to the server. Before each background draw it resets the index when the
 * source changes or stops qualifying, then clamps it. After the draw it paints the cost, arrow
 * textures and an enchantment tooltip when the output is an enchanted book.
 */
package com.ralriro.improvedgrindstone.mixin;

import com.ralriro.improvedgrindstone.handler.HandlerConfig;
import com.ralriro.improvedgrindstone.handler.HandlerImprovedGrindstone;
import com.ralriro.improvedgrindstone.network.server.UpdateEnchantmentSP;
import com.ralriro.improvedgrindstone.network.server.UpdateSelectedEnchantmentSP;
import com.ralriro.improvedgrindstone.util.EnchantmentEntry;
import com.ralriro.improvedgrindstone.util.SelectedEnchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extends AbstractContainerScreen so the mixin body can use leftPos, topPos, imageWidth, menu,
 * font and minecraft; the constructor only satisfies the superclass signature.
 */
@Mixin(GrindstoneScreen.class)
public abstract class MixGrindstoneScreen extends AbstractContainerScreen<GrindstoneMenu> {
    /**
     * Arrow textures are drawn at 18 by 11 pixels over the invisible buttons, and the highlighted
     * variants are drawn on top while the mouse is inside a button's area.
     */
    @Unique
    private final Identifier downButtonTexture =
            Identifier.fromNamespaceAndPath("improvedgrindstone", "textures/gui/button_down.png");
    @Unique
    private final Identifier downButtonHighlightedTexture =
            Identifier.fromNamespaceAndPath("improvedgrindstone", "textures/gui/button_down_highlighted.png");
    @Unique
    private final Identifier upButtonTexture =
            Identifier.fromNamespaceAndPath("improvedgrindstone", "textures/gui/button_up.png");
    @Unique
    private final Identifier upButtonHighlightedTexture =
            Identifier.fromNamespaceAndPath("improvedgrindstone", "textures/gui/button_up_highlighted.png");

    /**
     * Created in init; clicking calls changeEnchant with -1, and the down button calls it with +1.
     */
    @Unique
    private Button upWidget;
    @Unique
    private Button downWidget;

    /**
     * Offsets from leftPos and topPos; each button starts 2 pixels above its arrow and is 15
     * pixels tall, while the arrow texture is 11 pixels tall.
     */
    @Unique
    private final int xPos = 128;
    @Unique
    private final int yPosUp = 20;
    @Unique
    private final int yPosDown = 53;

    /**
     * Last stack seen as the grind source, compared by identity in extractBackgroundBefore;
     * starting as EMPTY means the first real source is recorded without a reset.
     */
    @Unique
    private ItemStack currentStack = ItemStack.EMPTY;


    public MixGrindstoneScreen(GrindstoneMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @SuppressWarnings({"DataFlowIssue", "InstantiationOfUtilityClass"})
    @Override
    protected void init() {
        super.init();
        // Each time the screen is built, the selection restarts at 0 on both client and server.
        getAccessor().setSelectedEnchantment(0);
        UpdateSelectedEnchantmentSP.send(0);
        upWidget = Button.builder(Component.empty(), button -> changeEnchant(-1))
                .pos(leftPos + xPos, topPos + yPosUp - 2)
                .size(18, 15)
                .build();
        // Alpha 0 hides the vanilla button look, so only the textures from drawButtons show, while
        // clicks still register whenever the button is visible.
        upWidget.setAlpha(0f);
        addRenderableWidget(upWidget);
        downWidget = Button.builder(Component.empty(), button -> changeEnchant(1))
                .pos(leftPos + xPos, topPos + yPosDown - 2)
                .size(18, 15)
                .build();
        downWidget.setAlpha(0f);
        addRenderableWidget(downWidget);
    }

    @Unique
    private void changeEnchant(int amount) {
        // The source is slot 0 if it is enchanted and slot 1 is a book; otherwise slot 1 with a
        // book in slot 0; otherwise -1, and the click does nothing.
        int selected = HandlerImprovedGrindstone.hasEnchantments(slotStack(0)) && slotStack(1).is(Items.BOOK) ? 0 :
                HandlerImprovedGrindstone.hasEnchantments(slotStack(1)) && slotStack(0).is(Items.BOOK) ? 1 : -1;

        if (selected != -1) {
            int total = HandlerImprovedGrindstone.getEnchantments(slotStack(selected)).entrySet().size();

            if (total == 0) return;

            // Java's % keeps the dividend's sign: with 3 enchantments, going up from 0 gives -1 %
            // 3 = -1, corrected to 2, and going down from 2 gives 3 % 3 = 0, so the selection
            // wraps both ways.
            int nIdx = (getAccessor().getSelectedEnchantment() + amount) % total;
            if (nIdx < 0) nIdx += total;

            getAccessor().setSelectedEnchantment(nIdx);
            // The result for the new index is put into output slot 2 on the client right away, and
            // then the server gets the index and which input slot holds the source.
            menu.getSlot(2)
                    .set(getAccessor().getEnchantment(Objects.requireNonNull(minecraft).level, slotStack(selected)));

            UpdateSelectedEnchantmentSP.send(nIdx);
            UpdateEnchantmentSP.send(selected);
        }
    }

    /**
     * Replaces the third Slot.hasItem call in the background draw with mayPickup for the local
     * player, so the branch it guards depends on whether the player may take the item, not just on
     * whether one is present.
     */
    @Redirect(method = "extractBackground", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/inventory/Slot;hasItem()Z", ordinal = 2))
    public boolean extractBackground(Slot slot) {
        return slot.mayPickup(Objects.requireNonNull(Objects.requireNonNull(minecraft).player));
    }

    @Inject(method = "extractBackground", at = @At("HEAD"))
    public void extractBackgroundBefore(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo info) {
        // Same source choice as changeEnchant, returning the stack itself, or EMPTY when the pair
        // does not qualify.
        final ItemStack stack = HandlerImprovedGrindstone.hasEnchantments(slotStack(0)) && slotStack(1).getItem().equals(Items.BOOK) ? slotStack(0) :
                HandlerImprovedGrindstone.hasEnchantments(slotStack(1)) && slotStack(0).getItem().equals(Items.BOOK) ? slotStack(1) : ItemStack.EMPTY;
        ClientLevel level = Objects.requireNonNull(Objects.requireNonNull(minecraft).level);

        if (stack != currentStack) {
            // The index is reset only when both stacks are non-empty and the new source's
            // enchantments differ from the old source with its selected enchantment removed; a new
            // stack that matches that stripped copy keeps its index.
            if (!stack.isEmpty() && !currentStack.isEmpty() && !HandlerImprovedGrindstone.enchantmentList(level, stack).equals(HandlerImprovedGrindstone.enchantmentList(level, removeEnchantment(level, currentStack)))) {
                getAccessor().setSelectedEnchantment(0);
                UpdateSelectedEnchantmentSP.send(0);
                UpdateEnchantmentSP.send(stack == slotStack(0) ? 0 : 1);
            }

            currentStack = stack;
        }

        // With an empty input, or with both inputs enchanted, no single-enchantment grind applies,
        // so a non-zero index goes back to 0; the != 0 test stops a packet being sent every frame.
        if ((slotStack(0).isEmpty() || slotStack(1).isEmpty() || (HandlerImprovedGrindstone.hasEnchantments(slotStack(0)) &&
                HandlerImprovedGrindstone.hasEnchantments(slotStack(1)))) && getAccessor().getSelectedEnchantment() != 0) {
            getAccessor().setSelectedEnchantment(0);
            UpdateSelectedEnchantmentSP.send(0);
        }

        fixTakeItem(slotStack(0), slotStack(1));
    }

    @Unique
    private ItemStack removeEnchantment(Level world, ItemStack source) {
        final List<EnchantmentEntry> list = HandlerImprovedGrindstone.enchantmentList(world, source);
        final ItemStack stack = source.copy();
        final int selected = getAccessor().getSelectedEnchantment();

        if (selected >= 0 && selected < list.size())
            EnchantmentHelper.updateEnchantments(stack, b -> b.removeIf(e -> e.equals(list.get(selected).entry())));

        return stack;
    }

    @Inject(method = "extractBackground", at = @At("TAIL"))
    public void extractBackgroundAfter(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo info) {
        // Cost and arrows are drawn only when the output is an enchanted book.
        if (slotStack(2).is(Items.ENCHANTED_BOOK)) {
            drawCost(graphics, slotStack(0), slotStack(1));
            drawButtons(graphics, slotStack(0), slotStack(1), mouseX, mouseY);
        }
    }

    @Unique
    private void fixTakeItem(ItemStack first, ItemStack second) {
        // Uses first when it is enchanted and second is a book, and otherwise uses second even if
        // the pair does not qualify; with 2 enchantments an index of 3 becomes 1, and with none it
        // becomes 0.
        final int size = HandlerImprovedGrindstone.getEnchantments(
                HandlerImprovedGrindstone.hasEnchantments(first) && second.is(Items.BOOK) ? first : second).entrySet().size();

        if (getAccessor().getSelectedEnchantment() >= size)
            getAccessor().setSelectedEnchantment(Math.max(0, size - 1));
    }

    @Unique
    private void drawButtons(GuiGraphicsExtractor graphics, ItemStack first, ItemStack second,
                             int mouseX, int mouseY) {
        // Arrows show only when the enchanted source has more than one enchantment; setting
        // visible to false also stops the hidden buttons taking clicks.
        final boolean show = (HandlerImprovedGrindstone.hasEnchantments(first) &&
                HandlerImprovedGrindstone.getEnchantments(first).entrySet().size() > 1 && second.is(Items.BOOK)) ||
                (HandlerImprovedGrindstone.hasEnchantments(second) &&
                        HandlerImprovedGrindstone.getEnchantments(second).entrySet().size() > 1 && first.is(Items.BOOK));

        upWidget.visible = show;
        downWidget.visible = show;

        if (show) {
            // button up
            graphics.blit(RenderPipelines.GUI_TEXTURED, upButtonTexture,
                    leftPos + xPos, topPos + yPosUp, 0f, 0f, 18, 11, 18, 11);
            // The hover test matches the button bounds, 18 wide and from 2 above to 13 below the
            // arrow's top, rather than the 11-pixel texture.
            if (mouseX >= leftPos + xPos && mouseX < leftPos + xPos + 18 && mouseY >= topPos + yPosUp - 2 && mouseY < topPos + yPosUp + 13) {
                graphics.blit(RenderPipelines.GUI_TEXTURED, upButtonHighlightedTexture, leftPos + xPos, topPos + yPosUp,
                        0f, 0f, 18, 11, 18, 11);
                // The enchantment tooltip is left out while an item is held on the cursor.
                if (menu.getCarried().isEmpty())
                    graphics.setComponentTooltipForNextFrame(font, textList(
                            HandlerImprovedGrindstone.hasEnchantments(first) && second.is(Items.BOOK) ? first : second),
                            mouseX, mouseY);
            }
            // button down
            graphics.blit(RenderPipelines.GUI_TEXTURED, downButtonTexture,
                    leftPos + xPos, topPos + yPosDown, 0f, 0f, 18, 11, 18, 11);
            if (mouseX >= leftPos + xPos && mouseX < leftPos + xPos + 18 && mouseY >= topPos + yPosDown - 2 && mouseY < topPos + yPosDown + 13) {
                graphics.blit(RenderPipelines.GUI_TEXTURED, downButtonHighlightedTexture, leftPos + xPos, topPos + yPosDown,
                        0f, 0f, 18, 11, 18, 11);
                if (menu.getCarried().isEmpty())
                    graphics.setComponentTooltipForNextFrame(font, textList(
                            HandlerImprovedGrindstone.hasEnchantments(first) && second.is(Items.BOOK) ? first : second),
                            mouseX, mouseY);
            }
        }
    }

    @SuppressWarnings("DataFlowIssue")
    @Unique
    private void drawCost(GuiGraphicsExtractor graphics, ItemStack first, ItemStack second) {
        final LocalPlayer player = Objects.requireNonNull(Objects.requireNonNull(minecraft).player);
        final int cost;

        // The cost comes from the source stack and the selected index; nothing is drawn when it is
        // zero, when the player is in creative mode, or when the output is empty.
        cost = HandlerImprovedGrindstone.getCost(minecraft.level,
                HandlerImprovedGrindstone.hasEnchantments(first) && second.is(Items.BOOK) ? first : second,
                getAccessor().getSelectedEnchantment());

        if (cost > 0 && !player.isCreative() && !slotStack(2).isEmpty()) {
            Component txt = Component.translatable("container.repair.cost", cost);
            // Right-aligns the text 10 pixels inside the right edge, an 8-pixel margin plus 2 of
            // padding, and the backdrop starts 2 pixels left of the text.
            int x = leftPos + imageWidth - 8 - font.width(txt) - 2;

            graphics.fill(x - 2, topPos + 67, leftPos + imageWidth - 8, topPos + 79, 0x4F000000);
            // The cost shows green when the player may take the output and red otherwise.
            graphics.text(font, txt, x, topPos + 69, menu.getSlot(2).mayPickup(player) ?
                    0xFF80FF20 : 0xFFFF6060, true);
        }
    }

    @Unique
    private List<Component> textList(ItemStack source) {
        Player player = Objects.requireNonNull(Objects.requireNonNull(minecraft).player);
        List<EnchantmentEntry> entries = HandlerImprovedGrindstone.enchantmentList(player.level(), source);
        List<Component> list = new ArrayList<>();
        // Initialize text
        list.add(Component.translatable("screen.improvedgrindstone.keys").withStyle(ChatFormatting.YELLOW));
        // Add enchantments info
        for (int i = 0; i < entries.size(); i++) {
            EnchantmentEntry entry = entries.get(i);
            boolean isSelected = getAccessor().getSelectedEnchantment() == i;
            MutableComponent text = (MutableComponent) Enchantment.getFullname(entry.entry(), entry.level());
            MutableComponent line = Component.literal("→ ").withStyle(isSelected ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY);

            // The cost prefix is added only when the cost is above zero, the player is not in
            // creative mode and the config enables it.
            if (HandlerImprovedGrindstone.getCost(entry) > 0 && !player.isCreative() &&
                    HandlerConfig.COMMON.showExperienceCostTooltip.getValue())
                line.append(cost(player, entry));

            line.append(text.withStyle(isSelected ? ChatFormatting.YELLOW :
                    entry.entry().is(EnchantmentTags.CURSE) ? ChatFormatting.RED : ChatFormatting.GRAY));

            list.add(line);
        }

        return list;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @Unique
    private boolean canPickUp(Player player, EnchantmentEntry entry) {
        return player.experienceLevel >= HandlerImprovedGrindstone.getCost(entry) && (
                HandlerConfig.COMMON.allowGrindCurses.getValue() || !entry.entry().is(EnchantmentTags.CURSE));
    }

    @Unique
    private MutableComponent cost(Player player, EnchantmentEntry entry) {
        int cost = HandlerImprovedGrindstone.getCost(entry);

        return Component.literal(cost + "⏺ ").withStyle(canPickUp(player, entry) ?
                ChatFormatting.GREEN : ChatFormatting.RED);
    }

    @Unique
    private ItemStack slotStack(int slot) {
        return menu.getSlot(slot).getItem();
    }

    @Unique
    private SelectedEnchantment getAccessor() {
        return (SelectedEnchantment) menu;
    }

}
