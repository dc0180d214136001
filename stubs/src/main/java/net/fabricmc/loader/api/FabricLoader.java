// Stand-in for Fabric Loader's public API, answered by the Knot stand-in.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.Knot;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Knot.INSTANCE;
    }

    <T> List<T> getEntrypoints(String key, Class<T> type);

    Path getConfigDir();

    boolean isModLoaded(String id);
}
