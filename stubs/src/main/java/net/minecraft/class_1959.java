// Stand-in for Minecraft 1.21.1 Biome (intermediary net.minecraft.class_1959): only a type; the mod reads a biome's registry key.
package net.minecraft;

public final class class_1959 {
}
