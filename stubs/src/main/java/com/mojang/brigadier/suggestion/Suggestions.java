// Stand-in for Brigadier's Suggestions: the sorted, de-duplicated completions for one position.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    public static Suggestions merge(String command, Collection<Suggestions> input) {
        List<Suggestion> all = new ArrayList<>();
        input.forEach(s -> all.addAll(s.getList()));
        return create(command, all);
    }

    static Suggestions create(String command, Collection<Suggestion> suggestions) {
        Map<String, Suggestion> unique = new LinkedHashMap<>();
        suggestions.forEach(s -> unique.putIfAbsent(s.getText(), s));
        List<Suggestion> sorted = new ArrayList<>(unique.values());
        sorted.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        return new Suggestions(sorted);
    }

    @Override
    public String toString() {
        return suggestions.toString();
    }
}
