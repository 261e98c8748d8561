// Stand-in for Brigadier's Message: text of an error message.
package com.mojang.brigadier;

@FunctionalInterface
public interface Message {
    String getString();
}
