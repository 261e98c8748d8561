// Stand-in for Fabric Loader's ModContainer: a loaded mod and the roots its files live under.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

public interface ModContainer {
    /** The roots of the mod's files (here: the classpath root holding its data). */
    List<Path> getRootPaths();
}
