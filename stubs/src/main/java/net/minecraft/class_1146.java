// Stand-in for Minecraft 1.21.1 WeightedSoundSet (intermediary net.minecraft.class_1146): the sounds registered under one id.
package net.minecraft;

/** The mod only checks that an id has one. */
public class class_1146 {
}
