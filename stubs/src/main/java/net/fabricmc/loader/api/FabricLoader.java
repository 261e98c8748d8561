// Stand-in for Fabric Loader's FabricLoader: config folder and the mods the host says are present.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Optional;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    Path getConfigDir();

    boolean isModLoaded(String id);

    Optional<ModContainer> getModContainer(String id);

    Collection<ModContainer> getAllMods();
}
