// Stand-in for Minecraft 1.21.1 LanguageManager (intermediary net.minecraft.class_1076): the client's chosen language code.
package net.minecraft;

public class class_1076 {
    private String language = "en_us";

    /** getLanguage: e.g. "en_us", "fr_fr". */
    public String method_4669() {
        return language;
    }

    /** setLanguage (the host picks the language). */
    public void method_4667(String language) {
        this.language = language;
    }
}
