// Stand-in for the Bukkit API's objective: a title, a display slot and a score for each entry.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Objective {

    private final Map<String, Score> scores = new LinkedHashMap<>();
    private String displayName;
    private DisplaySlot displaySlot;

    public Objective(String name) {
        displayName = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        displaySlot = slot;
    }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, Score::new);
    }

    /** The entries as a client lists them: highest score first. */
    public List<String> getEntriesInOrder() {
        List<Score> list = new ArrayList<>(scores.values());
        list.sort((a, b) -> b.getScore() != a.getScore() ? Integer.compare(b.getScore(), a.getScore()) : a.getEntry().compareTo(b.getEntry()));
        List<String> entries = new ArrayList<>();
        for (Score score : list)
            entries.add(score.getEntry());
        return entries;
    }
}
