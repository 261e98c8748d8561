// Stand-in for Cobblemon's Priority: the order in which observable subscribers are called (the two the mod names).
package com.cobblemon.mod.common.api;

public enum Priority {
    NORMAL,
    LOWEST
}
