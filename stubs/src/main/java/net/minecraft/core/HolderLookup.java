// Stand-in for the game's HolderLookup: a registry's tags, and the registries a level holds.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup<T> {
    Optional<HolderSet.Named<T>> get(TagKey<T> tag);

    interface Provider {
        <T> HolderLookup<T> lookupOrThrow(ResourceKey<T> registry);
    }
}
