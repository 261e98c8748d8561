// Stand-in for Minecraft 1.21.1 ClientPlayerEntity (intermediary net.minecraft.class_746): the client's player, which shows chat it is given.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_746 {
    private final List<class_2561> messages = new ArrayList<>();

    /** sendMessage: prints the text (chat, or the action bar when overlay) and keeps it. */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
        System.out.println((overlay ? "[client actionbar] " : "[client chat] ") + message.getString());
    }

    /** Host: the messages shown so far, oldest first. */
    public List<class_2561> messages() {
        return Collections.unmodifiableList(messages);
    }
}
