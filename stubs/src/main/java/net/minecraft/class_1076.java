// Stand-in for Minecraft 1.21.1 LanguageManager (intermediary net.minecraft.class_1076): the client's chosen language code.
package net.minecraft;

public class class_1076 {
    /** getLanguage: the host's client runs in English. */
    public String method_4669() {
        return "en_us";
    }
}
