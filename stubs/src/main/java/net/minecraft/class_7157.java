// Stand-in for Minecraft 1.21.1 CommandRegistryAccess (intermediary net.minecraft.class_7157): registry access given to command registration.
package net.minecraft;

public interface class_7157 {
}
