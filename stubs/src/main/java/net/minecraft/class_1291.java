// Stand-in for Minecraft 1.21.1 StatusEffect (intermediary net.minecraft.class_1291): a kind of status effect.
package net.minecraft;

public class class_1291 {
}
