/*
 * Describes Discord webhook delivery: a master switch and a fallback URL, one AlertWebhook for
 * each alert kind (spawn, capture, outbreak, safari, raid den), and shared message styling. The
 * master switch starts off, while each AlertWebhook starts enabled with an empty URL.
 */
package com.vallatia.cobblespawnalertreforged.config;

public class WebhookConfig {
    public String configVersion = "2.6.1";

    public Discord discord = new Discord();

    public static class Discord {
        public boolean enabled = false;
        public String defaultWebhookUrl = "";

        public AlertWebhook spawnAlerts = new AlertWebhook();
        public AlertWebhook captureAlerts = new AlertWebhook();
        public AlertWebhook outbreakAlerts = new AlertWebhook();
        public AlertWebhook safariAlerts = new AlertWebhook();
        public AlertWebhook raidDensAlerts = new AlertWebhook();

        public String username = "CobbleSpawnAlert";
        public String avatarUrl = "";
        public String serverName = "Cobblemon Server";
        public String footerText = "CobbleSpawnAlert Reforged";
        public boolean useEmbeds = true;
        public boolean useThumbnail = true;
        public String nameDisplayMode = "EN_ONLY";
        public boolean fullBilingualLayout = false;
        public String thumbnailUrlTemplate = "https://img.pokemondb.net/sprites/home/{variant}/{species}.png";
    }

    /**
     * Each alert kind has its own instance, so changing the flag or URL of one kind leaves the
     * other four unchanged.
     */
    public static class AlertWebhook {
        public boolean enabled = true;
        public String webhookUrl = "";
    }
}
