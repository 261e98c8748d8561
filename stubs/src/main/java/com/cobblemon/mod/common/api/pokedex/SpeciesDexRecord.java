// Stand-in for Cobblemon's SpeciesDexRecord: a player's Pokédex record of one species, with a record per form.
package com.cobblemon.mod.common.api.pokedex;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SpeciesDexRecord {
    private final Map<String, FormDexRecord> forms = new ConcurrentHashMap<>();

    /** Null when the player has no record of that form. */
    public FormDexRecord getFormRecord(String formName) {
        return formName == null ? null : forms.get(formName.toLowerCase(Locale.ROOT));
    }

    /** The highest knowledge over the species' forms. */
    public PokedexEntryProgress getKnowledge() {
        PokedexEntryProgress best = PokedexEntryProgress.NONE;
        for (FormDexRecord form : forms.values()) {
            if (form.getKnowledge().compareTo(best) > 0) {
                best = form.getKnowledge();
            }
        }
        return best;
    }

    void raiseForm(String formName, PokedexEntryProgress progress) {
        forms.computeIfAbsent(formName.toLowerCase(Locale.ROOT), name -> new FormDexRecord()).raiseTo(progress);
    }
}
