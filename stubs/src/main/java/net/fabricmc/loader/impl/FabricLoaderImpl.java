// Stand-in for Fabric Loader's FabricLoaderImpl: the host sets the config folder and which mods are present.
package net.fabricmc.loader.impl;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private Path configDir = Path.of("config").toAbsolutePath();

    private FabricLoaderImpl() {
        // Present from the start: the mod itself (root holding fabric.mod.json) and Cobblemon
        // (root holding data/cobblemon/, none if that is not on the classpath).
        addMod("cobblespawnalertreforged", classpathRoot("fabric.mod.json"));
        addMod("cobblemon", classpathRoot("data/cobblemon"));
    }

    /** Host: the folder {@code getConfigDir()} answers (set before the mod's classes load). */
    public void setConfigDir(Path dir) {
        this.configDir = dir.toAbsolutePath();
    }

    /** Host: marks a mod present, with its root paths (may be none); replaces one of the same id. */
    public void addMod(String id, Path... roots) {
        List<Path> rootList = new ArrayList<>();
        for (Path root : roots) {
            if (root != null) {
                rootList.add(root);
            }
        }
        List<Path> fixed = List.copyOf(rootList);
        mods.put(id, () -> fixed);
    }

    /** The classpath root (folder or jar) that holds {@code resource}, or null if none does. */
    private static Path classpathRoot(String resource) {
        URL url = FabricLoaderImpl.class.getClassLoader().getResource(resource);
        if (url == null) {
            return null;
        }
        try {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
                } catch (FileSystemAlreadyExistsException e) {
                    return FileSystems.getFileSystem(uri).getPath("/");
                }
            }
            Path path = Path.of(uri);
            for (int depth = resource.split("/").length; depth > 0; depth--) {
                path = path.getParent();
            }
            return path;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Path getConfigDir() {
        return configDir;
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods.values());
    }
}
