package com.vallatia.cobblespawnalertreforged.history;

/**
 * Types d'alertes affichées dans l'onglet "Historique" du menu utilisateur.
 */
public enum AlertHistoryType {

    /**
     * Both the constant name and sourceKind are sent to clients, so renaming either changes what
     * clients receive.
     */
    POKEMON("spawn"),
    /** Alerte raid en mode info seule. */
    RAID("raid"),

    SAFARI("safari_portal"),
    RAID_DENS("raid_den"),
    MASS_OUTBREAK("outbreak");

    private final String sourceKind;

    AlertHistoryType(String sourceKind) {
        this.sourceKind = sourceKind;
    }

    /**
     * Identifiant technique stocké dans le payload réseau.
     */
    public String sourceKind() {
        return sourceKind;
    }
}
