// Stand-in for Minecraft 1.21.1 CommandManager (intermediary net.minecraft.class_2170): the server's command dispatcher and /say.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/**
 * Holds the dispatcher, registers the vanilla {@code /say} and then fires Fabric's
 * CommandRegistrationCallback, as the game does when the server starts.
 */
public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment, class_7157 registryAccess) {
        // /say <message> (op level 2, as in the game): "[name] message" to every player.
        dispatcher.register(method_9247("say").requires(src -> src.method_9259(2))
                .then(method_9244("message", StringArgumentType.greedyString()).executes(ctx -> {
                    class_2168 src = ctx.getSource();
                    String message = StringArgumentType.getString(ctx, "message");
                    src.method_9211().method_3760().method_43514(
                            class_2561.method_43470("[" + src.method_9214() + "] " + message), false);
                    return 1;
                })));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, environment);
    }

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** executeWithPrefix: runs the command (a leading "/" is dropped); errors go to the source in red. */
    public void method_44252(class_2168 source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                String before = e.getInput().substring(Math.max(0, cursor - 10), cursor);
                source.method_9213(class_2561.method_43470((cursor > 10 ? "..." : "") + before
                        + e.getInput().substring(cursor) + "<--[HERE]"));
            }
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
            e.printStackTrace();
        }
    }

    /** RegistrationEnvironment (the host's server is integrated). */
    public enum class_5364 {
        /** INTEGRATED */
        field_25421
    }
}
