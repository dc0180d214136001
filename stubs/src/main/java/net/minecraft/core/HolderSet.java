// Stand-in for the game's HolderSet: an ordered set of holders; Named is a tag's.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    boolean contains(Holder<T> holder);

    static <T> HolderSet<T> empty() {
        return new Named<>(null, List.of());
    }

    record Named<T>(TagKey<T> key, List<Holder<T>> holders) implements HolderSet<T> {
        @Override
        public Iterator<Holder<T>> iterator() {
            return holders.iterator();
        }

        @Override
        public boolean contains(Holder<T> holder) {
            return holders.contains(holder);
        }
    }
}
