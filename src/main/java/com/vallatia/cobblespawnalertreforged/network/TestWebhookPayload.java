/*
 * Carries a single short target string as a network payload, encoded with a 32 limit that both the
 * read and write calls share.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TestWebhookPayload(String target) implements class_8710 {
    public static final class_8710.class_9154<TestWebhookPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblespawnalertreforged", "test_webhook"));

    public static final class_9139<class_9129, TestWebhookPayload> CODEC = class_9139.method_56438(
            (value, buf) -> value.write(buf),
            TestWebhookPayload::read
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    private static TestWebhookPayload read(class_9129 buf) {
        // The limit of 32 here matches the one passed in write, so the two values have to change
        // together.
        return new TestWebhookPayload(buf.method_10800(32));
    }

    private void write(class_9129 buf) {
        // A null target goes out as an empty string, so the receiving side always decodes a
        // non-null value and never gets null back.
        buf.method_10788(this.target == null ? "" : this.target, 32);
    }
}
