// Stand-in for the game's Enchantments and their registry: a few with their anvil costs, the curse
// tag and the tooltip-order tag, which a level's registry access holds.
package net.minecraft.world.item.enchantment;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;

public class Enchantments {
    public static final Holder<Enchantment> SHARPNESS = new Holder<>(new Enchantment("sharpness", 1, 5), Set.of());
    public static final Holder<Enchantment> UNBREAKING = new Holder<>(new Enchantment("unbreaking", 2, 3), Set.of());
    public static final Holder<Enchantment> MENDING = new Holder<>(new Enchantment("mending", 4, 1), Set.of());
    public static final Holder<Enchantment> VANISHING_CURSE =
            new Holder<>(new Enchantment("vanishing_curse", 8, 1), Set.of(EnchantmentTags.CURSE));

    private static final HolderSet.Named<Enchantment> TOOLTIP_ORDER =
            new HolderSet.Named<>(EnchantmentTags.TOOLTIP_ORDER, List.of(SHARPNESS, UNBREAKING, MENDING, VANISHING_CURSE));

    public static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> HolderLookup<T> lookupOrThrow(ResourceKey<T> registry) {
            if (!registry.equals(Registries.ENCHANTMENT)) throw new IllegalStateException("Missing registry: " + registry);
            // Only tooltip_order resolves; curse and every other tag give empty, though the game's
            // registry binds curse as well.
            return tag -> Optional.ofNullable(tag.equals(EnchantmentTags.TOOLTIP_ORDER) ? (HolderSet.Named<T>) (Object) TOOLTIP_ORDER : null);
        }
    };
}
