// Stand-in for Minecraft 1.21.1 ResourceManager (intermediary net.minecraft.class_3300): finds resources by identifier.
package net.minecraft;

import java.util.Optional;

public interface class_3300 {
    /** getResource: empty when no resource has this id. */
    Optional<class_3298> method_14486(class_2960 id);
}
